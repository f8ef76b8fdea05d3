/*
 * Builds a non-modal Swing dialog that asks for a whole number and an hours-or-days unit, and
 * reports the result to a listener the caller supplies. The constructor lays out an icon, an input
 * panel and a button row through one shared GridBagConstraints and attaches the package's key and
 * window listeners. showDialog disables the owner and shows the dialog. Cancel, Escape, closing
 * the window and a valid OK all go through dialogCleanUp, which re-enables the owner and hides the
 * dialog. A valid OK fires the callback, after which the caller reads the values through the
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
 * The <code>ClearQueueByTimeDialog</code> class is the dialog for selecting options when
 * removing messages older than a given number of hours or days.
 *
 */
@SuppressWarnings("serial")
public class ClearQueueByTimeDialog extends JDialog implements ActionListener
{
	/**
	 * Tag passed as the first argument of every DebugLog call in this class.
	 */
	private final String dialogName = "ClearQueueByTimeDialog";
	
    private		Class			resourceClass = null;
    
    /**
     * Receives the OK event. It stays null until setCallBackListener is called, and while null a
     * valid OK only hides the dialog.
     */
    private     ActionListener  callBackListener;
    
    private		JTextField		numberField;
    private		JRadioButton	hoursButton;
    private		JRadioButton	daysButton;
    
    /**
     * Package-private so the key listener can compare key event sources against these two buttons.
     */
    JButton		okButton;
    JButton		cancelButton;  
    
    private		ResourceBundle	resourceBundle = null;
    
    public ClearQueueByTimeDialog(Class				resourceClass,
								  ResourceBundle	resourceBundle, 
								  Frame 			parent, 
								  String 			title) 
    {
        // Passes false, so the dialog is not modal; showDialog disables the owner instead.
        super(parent, title, false);
        
        this.resourceClass  = resourceClass;
        this.resourceBundle = resourceBundle;
        
        DebugLog.log(dialogName, "<init>", "");
        
        // Replaces the title argument passed to super with the bundle's delete title.
        setTitle(resourceBundle.getString("popup.delete"));
        
        GuiPreferences guiPrefs = new GuiPreferences(resourceClass);
      
		// The initial size depends only on the large-font preference; no label is measured here.
		if (guiPrefs.isLargeFont())
			this.setSize(360, 200);
		else
			this.setSize(330, 180);
		GridBagConstraints gbc = new GridBagConstraints();
        getContentPane().setLayout(new GridBagLayout());
                                                                
        // Both buttons share one width: the larger label width plus 55, never below 90. For
        // example, 45 gives 100, while 30 gives 85, which is raised to 90.
        int buttonSize = ButtonSizer.getTextWidth(resourceBundle.getString("button.ok"), new JButton());
        int buttonSize2 = ButtonSizer.getTextWidth(resourceBundle.getString("button.cancel"), new JButton());
        if (buttonSize2 > buttonSize)		buttonSize = buttonSize2;
        buttonSize += 55;
        if (buttonSize < 90)				buttonSize = 90;
        
        Dimension buttonDim = new Dimension(buttonSize, 25);
        
        // first column
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	gbc.anchor = GridBagConstraints.WEST;
        else
        	gbc.anchor = GridBagConstraints.EAST;
        // Zero weights and no fill keep every cell at its preferred size.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 10, 0, 0);
        // Question icon from the current look and feel, alone in cell (0,0) of the content pane.
        JLabel label = new JLabel(getMessageIcon(JOptionPane.QUESTION_MESSAGE));
        addComponent(label, gbc, 0, 0, 1, 1);

        JPanel panel = new JPanel(new GridBagLayout());
        
        // The same gbc is reused for every add. GridBagLayout copies the constraints on add, so
        // each insets change applies only to components added after it.
        gbc.insets = new Insets(0, 0, 0, 0);
        label = new JLabel(resourceBundle.getString("popup.removemessagesolderthan"));
        label.setForeground(Color.black);
        addToPanel(panel, label, gbc, 0, 0, 4, 1);

        gbc.insets = new Insets(25, 20, 0, 0);
        // Four columns sets only the preferred width; longer text can be typed and is then checked
        // by validInput.
        numberField = new JTextField(4);
        // Preloaded with 8, so pressing OK at once passes validation with 8 and the default hours
        // unit.
        numberField.setText("8");
        // Digits sit against the trailing edge: right-aligned in left-to-right locales,
        // left-aligned otherwise.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	numberField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	numberField.setHorizontalAlignment(JTextField.LEFT);
        addToPanel(panel, numberField, gbc, 0, 1, 1, 1);
        
        JPanel rbPanel = new JPanel(new GridBagLayout());
        rbPanel.setBorder(BorderFactory.createEtchedBorder());
                
        gbc.insets = new Insets(5, 0, 0, 0);
        
        // The anchor follows the locale's orientation because WEST and EAST are absolute positions
        // that are not mirrored for right-to-left layouts.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	gbc.anchor = GridBagConstraints.WEST;
        else
        	gbc.anchor = GridBagConstraints.EAST;

        hoursButton = new JRadioButton(resourceBundle.getString("radio.hoursrb"));
        daysButton = new JRadioButton(resourceBundle.getString("radio.daysrb"));
                
       	gbc.insets 	= new Insets(5, 0, 0, 0);
        
        // Grouping makes hours and days exclusive; with hours preselected below, the user cannot
        // clear both.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(hoursButton);
        buttonGroup.add(daysButton);
        
        gbc.insets = new Insets(0, 10, 0, 0);
        addToPanel(rbPanel, hoursButton, gbc, 0, 0, 1, 1);
        gbc.insets = new Insets(0, 10, 0, 0);
        addToPanel(rbPanel, daysButton, gbc, 0, 1, 1, 1);
        
        // set default
        hoursButton.setSelected(true);
        
        gbc.insets = new Insets(10, 5, 0, 0);
        // The bordered radio panel sits beside the number field in row 1, spanning two columns and
        // two rows.
        addToPanel(panel, rbPanel, gbc, 1, 1, 2, 2);
        
        // second column
        gbc.insets = new Insets(10, 10, 0, 15);
        // The input panel goes to the right of the icon, spanning four columns and three rows,
        // with the insets set just above.
        addComponent(panel, gbc, 1, 0, 4, 3);
        
        // Button row panel; the anchor and insets set next replace those left over from the input
        // panel.
        JPanel panel4 = new JPanel(new GridBagLayout());
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        // The ImageButton is given this dialog, an icon path, the shared size and an action
        // command; actionPerformed tells the buttons apart by source.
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
        // The button row goes at column 2, row 3, below the input panel, anchored to the trailing
        // side.
        gbc.insets = new Insets(15, 15, 10, 10);
        gbc.fill = GridBagConstraints.NONE;  
        addComponent(panel4, gbc, 2, 3, 2, 1);
        
        // One listener instance serves the dialog and both buttons, because it tells them apart by
        // the event source.
        ClearQueueByTimeKeyListener keyListener = new ClearQueueByTimeKeyListener(this);
        
        addKeyListener(keyListener);
        okButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);
        
        // Routes the window's close request through dialogCleanUp so the owner is re-enabled.
        addWindowListener(new ClearQueueByTimeWindowListener(this));        
        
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
     * Parses the field on every call and throws NumberFormatException on text that validInput
     * rejects. Read it after a valid OK, when the text is known to parse. Zero and negative values
     * are returned as they are.
     */
    public int getNumber()
    {
    	DebugLog.log(dialogName, "getNumber", ""); 
    	
    	return Integer.parseInt(numberField.getText());
    }
    
    /**
     * True when the hours button is selected, which is the default.
     */
    public boolean isHoursSelected ()
	{
    	DebugLog.log(dialogName, "isHoursSelected", ""); 
    	
		return hoursButton.isSelected();
	}
    
    /**
     * The opposite of isHoursSelected, since the two buttons are grouped and one starts selected.
     */
    public boolean isDaysSelected ()
	{
    	DebugLog.log(dialogName, "isDaysSelected", ""); 
    	
		return daysButton.isSelected();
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
	 * owner re-enabled before the callback fires, and hiding keeps the field state for getNumber.
	 * Returns false and leaves the dialog open when validation fails.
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
		
		try
		{
			// Accepts what Integer.parseInt accepts: digits with an optional minus sign, within
			// int range. So 0 and -5 pass, while empty text, surrounding spaces, 1.5 and
			// 3000000000 are rejected.
			Integer.parseInt(numberField.getText());			
		}
		catch (NumberFormatException nfe)
		{
			okValidation = false;
			
			// Shows the invalid-number error with this dialog as parent, then returns false.
			new MessageDialog(this, resourceBundle.getString("popup.invalidnumber"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return okValidation;			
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
