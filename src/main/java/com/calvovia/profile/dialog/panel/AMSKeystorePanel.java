package com.calvovia.profile.dialog.panel;

import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.swing.PanelUtil;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * This class represents the AMS keystore panel.
 */

public class AMSKeystorePanel extends JPanel implements ActionListener
{
	/**
	 * Tag passed to every DebugLog.trace call from this panel.
	 */
	private final String panelName = "AMSKeystoreQMAPPanel";
	/**
	 * Package-private, like fileChooser, so AMSKeystoreBrowseListener can write the chosen path
	 * into it.
	 */
	JTextField keystoreField;
	private JButton browseButton;
	private JDialog dialog;
	FileChooserDialog fileChooser;
    private ResourceBundle messages = null;
    
	/**
     * This constructor creates an instance of the AMSKeystorePanel object.
     * 
     * @param parent a JDialog object
     * @param msgs a ResourceBundle for language support
     * @param toolbarKeyListener a KeyListener added to the panel's input components
     */
	public AMSKeystorePanel(JDialog parent, ResourceBundle msgs, KeyListener toolbarKeyListener)
	{
		super();
		dialog = parent;
        messages = msgs;

		DebugLog.trace(panelName, "<init>", "");
		
    	// The action buttons sit at 96% of the panel height, or at 98% on macOS. Both values are
    	// MigLayout alignment fractions.
    	boolean Mac = System.getProperty("os.name").toLowerCase().startsWith("mac");

		String buttonVGap = "0.96al";
		if (Mac)
		{
			buttonVGap = "0.98al";
		}

		Dimension buttonDimension = new Dimension();
		Dimension fieldDimension = new Dimension();
		// Sizes depend only on the JVM language. English gets 70x25 buttons and any other language
		// gets 80x25, leaving room for longer translated text.
		if ("en".equals(System.getProperty("user.language")))
		{
			buttonDimension.setSize(70, 25);
			fieldDimension.setSize(85, 25);
		}
		else
		{
			buttonDimension.setSize(80, 25);
			fieldDimension.setSize(110, 25);
		}
		
		LC lc = new LC();
		AC ac = new AC();
		AC ar = new AC();
		
		this.setLayout(new MigLayout(lc, ac, ar));	
        this.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("dialog.ams.advancedmessagesecurity") + " "));

        PanelUtil.addSeparator(this, messages.getString("dialog.ams.keystoreconfigurationfile"));
    	
        this.add(new JLabel(messages.getString("dialog.keystore") + ": "));
    	
    	// The 35 columns set the preferred width. "span 2, growx" lets the field fill two cells
    	// and widen with the panel.
    	keystoreField = new JTextField("", 35);
        // Pressing Enter in the field also reaches actionPerformed, which ignores every source
        // except the browse button.
        keystoreField.addActionListener(this);
        this.add(keystoreField, "span 2, growx");

        browseButton = new JButton(messages.getString("button.browse"));
        browseButton.setToolTipText(messages.getString("button.browse"));
        browseButton.setPreferredSize(buttonDimension);
        browseButton.addActionListener(this);
        this.add(browseButton, "wrap para");
        
        // add the action buttons panel
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	// The panel is right-aligned in left-to-right locales and left-aligned otherwise,
        	// matching the mirroring applied at the end.
        	this.add(new ActionButtonsPanel(parent, this, messages, toolbarKeyListener), "pos 1.0al " + buttonVGap);
		}
        else
        {
        	this.add(new ActionButtonsPanel(parent, this, messages, toolbarKeyListener), "pos 0.0al " + buttonVGap);
        }
        
        // add the key listener to the input components
        keystoreField.addKeyListener(toolbarKeyListener);
        browseButton.addKeyListener(toolbarKeyListener);

		// This runs after every child is added, so the orientation reaches all of them, including
		// the action buttons panel.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
        else
        {
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}
	
	/**
     * This method sets the AMS keystore field.
     * 
     * @param props a QueueSettings instance
     */
	public void setAMSKeystore(QueueSettings props)
	{
		DebugLog.trace(panelName, "setQMgrProfileValues", "");
		
		keystoreField.setText(props.messageSelector);
	}

	/**
     * This method returns the AMS keystore value.
     * 
     * @return String AMS keystore value
     */
	public String getAMSKeystore()
	{
		DebugLog.trace(panelName, "getAMSKeystore", "");
		// Surrounding blanks are dropped, so "  x  " is returned as "x".
		return keystoreField.getText().trim();
	}
	
	/**
     * This method validates the user entry.
     * 
     * @return boolean if the user input is valid or not.
     */
	public boolean validInput()
	{
		// This always returns true because the keystore entry has no checks.
		DebugLog.trace(panelName, "validInput", "");
		boolean valid = true;
		
		return valid;
	}
	
	/**
     * This method handles the button actions for this dialog.
     * 
     * @param event an ActionEvent object
     */
	@Override
	public void actionPerformed(ActionEvent event) 
    {
    	Object source = event.getSource();
    	String actionCmd = event.getActionCommand();
    	DebugLog.trace(panelName, "actionPerformed", "actionCmd=" + actionCmd);

    	if (source == browseButton)
        {
    		// Each click replaces the previous chooser. The browse listener reads whichever
    		// chooser this field holds when the selection fires.
    		fileChooser = new FileChooserDialog(dialog, new AMSKeystoreBrowseListener(this)); 

    		// start at the current keystore location
    		fileChooser.setCurrentDirectory(new File(keystoreField.getText().trim()));
        }
    }
}
