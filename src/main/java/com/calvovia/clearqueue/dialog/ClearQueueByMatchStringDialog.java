/*
 * Builds a non-modal Swing dialog that asks for a search string, a case-sensitivity flag and a
 * choice between two radio buttons, and reports the result to a listener the caller supplies. The
 * constructor lays out an icon column, an input panel and a button row on the content pane. It
 * uses one shared GridBagConstraints for all of them and attaches the package's key and window
 * listeners. showDialog disables the owner window and shows the dialog. Cancel, Escape, closing
 * the window and a valid OK all end in dialogCleanUp, which re-enables the owner and hides the
 * dialog. After a valid OK the callback fires, and the caller reads the entries back through the
 * getters.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

/**
 * The <code>ClearQueueByMatchStringDialog</code> class is the dialog for selecting options when
 * removing messages by a match string.
 *
 */
@SuppressWarnings("serial")
public class ClearQueueByMatchStringDialog extends JDialog implements ActionListener
{
	/**
	 * Tag passed as the first argument of every DebugLog call in this class.
	 */
	private final String dialogName = "ClearQueueByMatchStringDialog";
	
    private		Class			resourceClass = null;
    
    /**
     * Receives the OK event. It stays null until setCallBackListener is called, and while null a
     * valid OK only hides the dialog.
     */
    private     ActionListener  callBackListener;

    private		JTextField		matchStringField;
    private		JCheckBox		caseSensitiveBox;
    private		JRadioButton	withStringButton;
    private		JRadioButton	withoutStringButton;
    
    /**
     * Package-private so the key listener can compare key event sources against these two buttons.
     */
    JButton		okButton;
    JButton		cancelButton;  
    
    /**
     * Source of every visible string, looked up by key; a missing key makes getString throw during
     * construction.
     */
    private		ResourceBundle	resourceBundle = null;
    
    public ClearQueueByMatchStringDialog(Class			resourceClass,
    									 ResourceBundle resourceBundle, 
    				                     Frame 			parent, 
    				                     String 		title) 
    {
        // Passes false, so the dialog is not modal; showDialog gets the same blocking effect by
        // disabling the owner instead.
        super(parent, title, false);
        
        this.resourceClass   = resourceClass;
        this.resourceBundle  = resourceBundle;
        
        DebugLog.log(dialogName, "<init>", "");
        
        // Replaces the title argument passed to super with the bundle's delete title.
        setTitle(resourceBundle.getString("popup.delete"));
        
        GuiPreferences guiPrefs = new GuiPreferences(resourceClass);
        
		// Takes ButtonSizer widths for both radio labels and keeps the larger; for example, 200
		// and 240 give maxSize 240 and an initial width of 590.
		int withSize 	  = ButtonSizer.getTextWidth(resourceBundle.getString("radio.removemessagesbymatchwithstring"), new JButton());
		int withoutSize   = ButtonSizer.getTextWidth(resourceBundle.getString("radio.removemessagesbymatchwithoutstring"), new JButton());		
		int maxSize       = withSize;		
		if (withoutSize > maxSize)		maxSize = withoutSize;
      
		// add 350 to cover the text box and the radio buttons
		if (guiPrefs.isLargeFont())
			this.setSize(maxSize+350, 270);
		else
			this.setSize(maxSize+350, 240);
		GridBagConstraints gbc = new GridBagConstraints();
        getContentPane().setLayout(new GridBagLayout());
                                                                
        // Both buttons share one width: the larger label width plus 55, never below 90. For
        // example, 45 gives 100, while 30 gives 85, which is raised to 90.
        int buttonSize = ButtonSizer.getTextWidth(resourceBundle.getString("button.ok"), new JButton());
        int buttonSize2 = ButtonSizer.getTextWidth(resourceBundle.getString("button.cancel"), new JButton());
        if (buttonSize2 > buttonSize)		buttonSize = buttonSize2;
        buttonSize += 55;
        if (buttonSize < 90)				buttonSize = 90;
        
        // Height is fixed at 25 for both buttons.
        Dimension buttonDim = new Dimension(buttonSize, 25);
        
        // first column
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	gbc.anchor = GridBagConstraints.WEST;
        else
        	gbc.anchor = GridBagConstraints.EAST;
        // Zero weights and no fill keep every cell at its preferred size, so extra space is not
        // shared out among cells.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 10, 0, 5);
        // Question icon from the current look and feel, alone in cell (0,0) of the content pane.
        JLabel label = new JLabel(getMessageIcon(JOptionPane.QUESTION_MESSAGE));
        addComponent(label, gbc, 0, 0, 1, 1);

        // Inner panel with its own GridBagLayout holds the prompt, text field, checkbox and radio
        // group, and goes into the content pane as one component.
        JPanel panel = new JPanel(new GridBagLayout());
                
        gbc.insets 	= new Insets(0, 5, 0, 5);
        label 		= new JLabel(resourceBundle.getString("popup.searchstring"));
        label.setForeground(Color.black);
        // The same gbc is reused for every add. GridBagLayout copies the constraints on add, so
        // later changes to insets or anchor affect only components added afterwards.
        addToPanel(panel, label, gbc, 0, 0, 4, 1);

        gbc.insets = new Insets(5, 5, 0, 5);        
        // 32 columns sets the field's preferred width, not a length limit.
        matchStringField = new JTextField(32);
        addToPanel(panel, matchStringField, gbc, 0, 1, 4, 1);
        
        gbc.insets 				= new Insets(5, 2, 0, 5);
        caseSensitiveBox 		= new JCheckBox(resourceBundle.getString("dialog.findcasesensitive"));
        addToPanel(panel, caseSensitiveBox, gbc, 0, 2, 2, 1);

        JPanel rbPanel = new JPanel(new GridBagLayout());
        rbPanel.setBorder(BorderFactory.createEtchedBorder());
                
        gbc.insets = new Insets(5, 5, 0, 5);
        
        // The anchor is chosen from the default locale's orientation because WEST and EAST are
        // absolute positions that are not mirrored for right-to-left layouts.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	gbc.anchor = GridBagConstraints.WEST;
        else
        	gbc.anchor = GridBagConstraints.EAST;

        withStringButton = new JRadioButton(resourceBundle.getString("radio.removemessagesbymatchwithstring"));
        withoutStringButton = new JRadioButton(resourceBundle.getString("radio.removemessagesbymatchwithoutstring"));
                
       	gbc.insets 	= new Insets(0, 0, 0, 0);
        
        // Grouping makes the two choices exclusive; with the default set below, the user cannot
        // end up with neither selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(withStringButton);
        buttonGroup.add(withoutStringButton);
        
        gbc.insets = new Insets(0, 5, 0, 5);
        addToPanel(rbPanel, withStringButton, gbc, 0, 0, 1, 1);
        addToPanel(rbPanel, withoutStringButton, gbc, 0, 1, 1, 1);       
        
        // set default
        withStringButton.setSelected(true);
        
        gbc.insets = new Insets(10, 0, 5, 5);
        // The bordered radio panel sits in row 3 of the inner panel, below the checkbox, spanning
        // four columns and two rows.
        addToPanel(panel, rbPanel, gbc, 0, 3, 4, 2);

        // second column
        addComponent(panel, gbc, 1, 0, 4, 3);
        
        // Button row panel; the anchor and insets set next replace those left over from the input
        // panel.
        JPanel panel4 = new JPanel(new GridBagLayout());
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        
        // The ImageButton is given this dialog, an icon path, the shared size and an action
        // command; actionPerformed tells the two buttons apart by source, not by command.
        okButton = new ImageButton(resourceBundle.getString("button.ok"), this, "images/16/dialog-apply.png", buttonDim, true, "Ok");
        addToPanel(panel4, okButton, gbc, 0, 0, 1, 1);
        
        gbc.insets = new Insets(0, 10, 0, 0);
        cancelButton = new ImageButton(resourceBundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonDim, true, "Cancel");
        addToPanel(panel4, cancelButton, gbc, 1, 0, 1, 1);

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	gbc.anchor = GridBagConstraints.EAST;
        else
        	gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The 85-pixel left inset moves the button row away from the icon column. It goes at
        // column 2, row 3, under the input panel, anchored to the trailing side.
        gbc.insets = new Insets(10, 85, 10, 0);
        gbc.fill = GridBagConstraints.NONE;  
        addComponent(panel4, gbc, 2, 3, 2, 1);
        
        // One listener instance serves the dialog and both buttons, because it tells them apart by
        // the event source.
        ClearQueueByMatchStringKeyListener keyListener = new ClearQueueByMatchStringKeyListener(this);
        
        addKeyListener(keyListener);
        okButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);
        
        // Routes the window's close request through dialogCleanUp so the owner is re-enabled.
        addWindowListener(new ClearQueueByMatchStringWindowListener(this));        
        
        // With no parent, the position is left at the default.
        if (parent != null) 
        {
			setLocationRelativeTo(parent);
		}
        
        setResizable(false);
		
		// Applied after all components are added so the whole component tree takes the locale's
		// direction.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);	
		
        // As the last step, pack sizes the window to the preferred sizes of the laid-out
        // components.
        this.pack();
    }

    /**
     * Returns the raw, untrimmed text, which is non-empty after a valid OK.
     */
    public String getMatchString()
    {
    	DebugLog.log(dialogName, "getMatchString", ""); 
    	
    	return matchStringField.getText();
    }
    
    /**
     * True when the first radio button is selected, which is the default.
     */
    public boolean isWithStringSelected ()
	{
    	DebugLog.log(dialogName, "isWithStringSelected", ""); 
    	
		return withStringButton.isSelected();
	}
    
    /**
     * Reflects the checkbox, which starts unchecked.
     */
    public boolean isCaseSensitive ()
	{
    	DebugLog.log(dialogName, "isCaseSensitive", ""); 
    	
		return caseSensitiveBox.isSelected();
	}
    
    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setCallBackListener(ActionListener listener)
    {
    	DebugLog.log(dialogName, "setCallBackListener", ""); 
    	
        callBackListener = listener;
    }
	/**
	 * Sets the cell and span on the shared constraints and adds the component to the content pane;
	 * the other gbc fields keep whatever the caller last set.
	 */
	private void addComponent(Component component,
							  GridBagConstraints gbc, 
							  int gridx, int gridy,
							  int gridwidth, int gridheight) 
	{		
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        this.getContentPane().add(component, gbc);
    }
	
	/**
	 * Same as addComponent but adds to the given panel instead of the content pane.
	 */
	private void addToPanel(JPanel panel,
							Component component,
							GridBagConstraints gbc, 
							int gridx, int gridy,
							int gridwidth, int gridheight) 
	{
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        panel.add(component, gbc);
	}
	
	/**
	 * Disables the owner before showing, so the owner takes no input while the non-modal dialog is
	 * up; dialogCleanUp undoes this on each close path.
	 */
	public void showDialog() 
    {
		DebugLog.log(dialogName, "showDialog", ""); 
		
		getOwner().setEnabled(false);
        this.setVisible(true);
    }	
		
	/**
	 * Handles button clicks by event source; events from other sources do nothing. A failed OK
	 * leaves the dialog open behind the error message.
	 */
	public void actionPerformed(ActionEvent ev) 
	{
        Object object = ev.getSource();
        
        DebugLog.log(dialogName, "actionPerformed", "getActionCommand()=" + ev.getActionCommand()); 
        
        if (object == okButton) 
        {
        	if (handleOkButton())
            {
            	
            }
        }  
        else if (object == cancelButton)
        {            	
            dialogCleanUp();
        }        	
    }
	
	/**
	 * Package-private so the key listener can run the same OK logic. The dialog is hidden and the
	 * owner re-enabled before the callback fires. Hiding keeps the field and button state, so the
	 * getters still return the entries. Returns false and leaves the dialog open when validation
	 * fails.
	 */
	final boolean handleOkButton()
	{					
		DebugLog.log(dialogName, "handleOkButton", ""); 		
		boolean success = false;
		if (validInput() == true)
		{
			success = true;
			dialogCleanUp();
			
			if (callBackListener != null)
            {
                // The event's source is this dialog and its command is FIND_OK_DIALOG.
                ActionEvent actionEvent = new ActionEvent(this, 
                										  ActionEvent.ACTION_PERFORMED,
                                                          "FIND_OK_DIALOG");
                
                callBackListener.actionPerformed(actionEvent);
            }
		}		
		return success;	
	}
	
	private boolean validInput()
	{
		DebugLog.log(dialogName, "validInput", ""); 
		
		boolean okValidation = true;				
		
		// Only empty text is rejected; whitespace-only text such as a single space passes.
		if (matchStringField.getText() == null || "".equals(matchStringField.getText()))
		{
			okValidation = false;
						
			// The error message dialog is given this dialog as its parent.
			new MessageDialog(this, resourceBundle.getString("popup.emptyfield"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		
		return okValidation;
	}

    /**
     * Shared close step: re-enables the owner disabled in showDialog, then hides the dialog
     * without disposing it, so it can be shown again with its last entries.
     */
    final void dialogCleanUp()
    {
    	DebugLog.log(dialogName, "dialogCleanUp", ""); 
    	
		getOwner().setEnabled(true);		
        this.setVisible(false);
    }
    
	/**
	 * Maps a JOptionPane message type to the look and feel's matching icon. Any unlisted value,
	 * such as INFORMATION_MESSAGE, gets the information icon.
	 */
	private Icon getMessageIcon(int messageType) 
	{
		DebugLog.log(dialogName, "getIcon", ""); 
		
		Icon tmpIcon = null;
		
		switch(messageType)
		{
		case JOptionPane.PLAIN_MESSAGE:			tmpIcon = UIManager.getIcon("OptionPane.plainIcon");			break;
		case JOptionPane.QUESTION_MESSAGE: 		tmpIcon = UIManager.getIcon("OptionPane.questionIcon");			break;
		case JOptionPane.WARNING_MESSAGE: 		tmpIcon = UIManager.getIcon("OptionPane.warningIcon");			break;
		case JOptionPane.ERROR_MESSAGE: 		tmpIcon = UIManager.getIcon("OptionPane.errorIcon");			break;			
		default: 	tmpIcon = UIManager.getIcon("OptionPane.informationIcon");			                            break;
		}
		return tmpIcon;
	}
}
