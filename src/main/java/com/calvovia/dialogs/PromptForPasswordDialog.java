/*
 * Shows an application-modal dialog that asks for a user id and password, with the queue manager,
 * connection name and channel name shown read-only beside them. The caller builds it, fills it
 * with setData and shows it. Because it is modal, showing it blocks until OK with valid input or a
 * cancel hides it. Clicks arrive through actionPerformed and keys through PromptKeyListener, and
 * both end in handleOkButton or handleCancelButton, which set the shared result field. The caller
 * then reads getResult (1 after a confirmed entry, otherwise 0) and the trimmed getUserId and
 * getPassword.
 */
package com.calvovia.dialogs;

import com.calvovia.swing.ImageButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class PromptForPasswordDialog extends JDialog implements ActionListener
{	
	private final String logName = "PromptForPasswordDialog";
	
	/**
	 * These fields are package-visible so PromptKeyListener can compare key event sources against
	 * them and call the handlers.
	 */
	JTextField userIdField;
	JPasswordField passwordField;
	private JTextField queueManagerField;
	private JTextField connectionNameField;
	private JTextField channelNameField;
	JButton okButton;
	JButton cancelButton;
	
    // 1 when confirmed with OK, 0 otherwise
    private int result = 0;

    /**
     * Kept only to centre the dialog over its parent after pack.
     */
    private Window owner;

    private ResourceBundle bundle;

	/**
	 * Constructor used to create an PromptForPasswordDialog with the specified parent window.
	 * 
	 * @param parent	The parent window.
	 */
	public PromptForPasswordDialog(String message, ResourceBundle localeBundle, Window parent)
	{			     
	    // APPLICATION_MODAL blocks input to the application's other windows and makes
	    // setVisible(true) return only once the dialog is hidden.
	    super(parent, message, Dialog.ModalityType.APPLICATION_MODAL);
	    
	    this.owner 	= parent;
        this.bundle = localeBundle;
	    
        DebugLog.log(logName, "<init>", "");
           
		this.setTitle(message);
		// This size is provisional: pack() at the end of the constructor replaces it with the
		// layout's preferred size.
		this.setSize(500, 300);

		// Both buttons get one shared width taken from the wider localized label, so OK and Cancel
		// line up.
		int tempWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.ok"), new JButton());
        int width2 = ButtonSizer.getButtonWidth(this.bundle.getString("button.cancel"), new JButton());
        
        if (width2 > tempWidth)
        {
            tempWidth = width2;
        }

        if (width2 > tempWidth)
        {
            tempWidth = width2;
        }
        
        // For example, a widest label of 45 gives 45 + 55 = 100, while 20 gives 75, which the
        // floor raises to 90. The height is fixed at 25.
        tempWidth += 55;  // some slop for margin
        if (tempWidth < 90)
        {
            tempWidth = 90;
        }

        Dimension buttonSize = new Dimension(tempWidth, 25); 

        // On macOS the button panel gets 2-pixel insets instead of 5.
        boolean isNativeMac = System.getProperty("os.name").toLowerCase().startsWith("mac");

        // Component Sizes
        LC lc = new LC().debug(0);
        AC column = new AC();
        AC row = new AC();
  
        this.setLayout(new MigLayout(lc, column, row));
             
        LC lc2 = new LC();
        LC lc3 = new LC().insets("5");
        if (isNativeMac)
        {
            lc3 = new LC().insets("2");
        }

		JLabel userInfoLabel = new JLabel(this.bundle.getString("lbl.userinfo"), SwingConstants.LEADING);
		userInfoLabel.setForeground(new Color(0, 70, 213));
		// The section heading takes the whole row, split between the label and a separator that
		// grows to fill the rest.
		add(userInfoLabel, "gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");

		add(new JLabel(this.bundle.getString("dialog.userid") + ":"));
		userIdField = new JTextField(25);
		this.add(userIdField, "span 2, wrap");

		add(new JLabel(this.bundle.getString("pane.password") + ":"));
		passwordField = new JPasswordField(25);
		// "wrap para" ends the row with a paragraph-sized gap before the next section.
		this.add(passwordField, "span 2, wrap para");
		
		JLabel fromLabel = new JLabel(this.bundle.getString("lbl.qmgrinfo"), SwingConstants.LEADING);
		fromLabel.setForeground(new Color(0, 70, 213));
		add(fromLabel, "gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");
		
		add(new JLabel(this.bundle.getString("dialog.queuemanager") + ":"));
		queueManagerField = new JTextField(25);
		// The connection details are display-only context, filled by setData and never read back.
		queueManagerField.setEditable(false);
		this.add(queueManagerField, "span 2, wrap");
		
		add(new JLabel(this.bundle.getString("pane.connectionname") + ":"));
		connectionNameField = new JTextField(25);
		connectionNameField.setEditable(false);
		this.add(connectionNameField, "span 2, wrap");
		
		add(new JLabel(this.bundle.getString("dialog.channelname") + ":"));
		channelNameField = new JTextField(25);
		channelNameField.setEditable(false);
		this.add(channelNameField, "span 2, wrap para");
		
		JPanel buttonPanel = new JPanel(new MigLayout(lc3, new AC(), new AC()));

		okButton = new ImageButton(this.bundle.getString("button.ok"), this, "images/16/dialog-apply.png", buttonSize, true, "Ok");
		buttonPanel.add(okButton);
		
		cancelButton = new ImageButton(this.bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonSize, true, "Cancel");
		buttonPanel.add(cancelButton);
		// "skip" leaves the label column empty so the buttons sit under the fields, aligned to the
		// right.
		this.add(buttonPanel, "skip, right");
		
		// One listener is added to the dialog and to every field and button, because key events go
		// to whichever component has focus.
		PromptKeyListener aKeyListener = new PromptKeyListener(this);
		this.addKeyListener(aKeyListener);
		this.userIdField.addKeyListener(aKeyListener);
		this.passwordField.addKeyListener(aKeyListener);
		this.queueManagerField.addKeyListener(aKeyListener);
		this.connectionNameField.addKeyListener(aKeyListener);
		this.channelNameField.addKeyListener(aKeyListener);
		this.okButton.addKeyListener(aKeyListener);
		this.cancelButton.addKeyListener(aKeyListener);
		
		addWindowListener(new DialogWindowAdapter(this));
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
		
	    pack();
	    
	    // Without an owner the dialog keeps the default location.
	    if (owner != null)
	    {
	    	this.setLocationRelativeTo(owner);
	    }
	}

	public void setData(String aUserId, String aQueueManager, String aConnectionName, String aChannelName)
	{
		DebugLog.log(logName, "setData", "");
		
		this.userIdField.setText(aUserId);
		this.queueManagerField.setText(aQueueManager);
		this.connectionNameField.setText(aConnectionName);
		this.channelNameField.setText(aChannelName);
		
		// With a user id already supplied, focus moves to the password field so the user only has
		// to type the password.
		if (aUserId != null && !"".equals(aUserId))
		{
			this.passwordField.requestFocus();
		}
	}
	
	public int getResult()
	{
		return result;
	}

	public String getUserId()
	{
		return userIdField.getText().trim();
	}
	
	public String getPassword()
	{
		// The char array is turned into a String and trimmed, matching how isInputValid checked
		// it.
		return new String(passwordField.getPassword()).trim();
	}
	
    /**
     * Handle the button events
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
		Object src = e.getSource();
		
		DebugLog.log(logName, "actionPerformed", "");
		
		if (src == okButton)
		{
			if (handleOkButton())
			{
			}
		}
		else
		if (src == cancelButton)
		{
			handleCancelButton();
		}
    }
    
 	final boolean handleOkButton()
	{
		DebugLog.log(logName, "handleOkButton", "");
		boolean rc = false;
		
		// With invalid input the dialog stays open, result keeps its previous value and false is
		// returned.
		if (isInputValid())
		{
			rc = true;
			result = 1;
			cleanUpDialog();
		}
		
		return rc;
	}
	
	final void handleCancelButton()
	{
		DebugLog.log(logName, "handleCancelButton", "");
		
		result = 0;
		
		cleanUpDialog();
	}
	
	private boolean isInputValid() 
	{
		DebugLog.log(logName, "validInput", "");
		boolean rc = false;

		String password = new String(passwordField.getPassword());

		// Both the user id and the password must be non-empty after trimming. Spaces alone count
		// as empty.
		if (!"".equals(userIdField.getText().trim())
		&& !"".equals(password.trim()))
		{
			rc = true;
		}
		
		return rc;
	}
	
	private void cleanUpDialog()
	{
		DebugLog.log(logName, "dialogCleanUp", "");
		
		// The dialog is hidden, not disposed, so the getters still return the entered values after
		// the modal show returns.
		this.setVisible(false);
	}	
}
