/*
 * Builds and runs a non-modal Swing dialog where the user ticks message-ID and/or correlation-ID
 * matching, types each ID as hex, and picks one of two match modes from a radio pair. showDialog
 * disables the owner window and shows the dialog. Each path that hides it (valid OK, Cancel,
 * Escape, window close) goes through dialogCleanUp, which re-enables the owner and hides the
 * dialog without disposing it. On a valid OK the registered callback gets an ActionEvent with
 * command FIND_OK_DIALOG, and the caller then reads the choices through the is/get accessors.
 * HexFieldVerifier checks each hex field and copies its decoded form into the read-only field
 * beside the checkbox.
 */
package com.calvovia.clearqueue.dialog;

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

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;

public class ClearQueueByIdDialog extends JDialog implements
								ActionListener
{
    /**
     * Tag passed to each DebugLog.trace call in this class, so trace lines show which dialog
     * logged them.
     */
    private final String dialogName    = "ClearQueueByIDDialog";

    private Class        ownerClass;

    /**
     * Notified only after OK passes validation; while it is null, OK just closes the dialog.
     */
    private ActionListener callBackListener;

    // widgets
    private JCheckBox     msgIdCheckBox;
    /**
     * Read-only display of the decoded message ID; HexFieldVerifier writes it when msgIdHexField
     * holds a valid hex string.
     */
    private JTextField    msgIdField;
    /**
     * Hex entry for the message ID; editable only while msgIdCheckBox is checked, and its raw text
     * is what getMsgIdHex returns.
     */
    private JTextField    msgIdHexField;

    private JCheckBox     correlIdCheckBox;
    /**
     * Same pairing as the message-ID fields: this one shows decoded text, and correlIdHexField
     * takes the hex input.
     */
    private JTextField    correlIdField;
    private JTextField    correlIdHexField;

    /**
     * Both are placed in one ButtonGroup, so selecting one clears the other; withStringRadio
     * starts selected.
     */
    private JRadioButton  withStringRadio;
    private JRadioButton  withoutStringRadio;

    /**
     * Package-private so DialogKeyHandler can compare key-event sources with them.
     */
    JButton               okButton;
    JButton               cancelButton;

    /**
     * Supplies every visible string; ResourceBundle.getString throws MissingResourceException for
     * an absent key, so construction fails if any key used here is missing.
     */
    private ResourceBundle resourceBundle = null;

    /**
     * Constructor
     * 
     * @param theOwnerClass - owner class
     * @param resBundle - resource bundle
     * @param parent - owner frame
     * @param title - Dialog's title
     */
    public ClearQueueByIdDialog(Class theOwnerClass,
    				ResourceBundle resBundle,
    				Frame parent,
    				String title)
    {

	// false makes the dialog non-modal; showDialog blocks the owner by disabling it instead, until
	// dialogCleanUp re-enables it.
	super(parent, title, false);
	this.ownerClass = theOwnerClass;
	this.resourceBundle = resBundle;

	DebugLog.trace(dialogName, "<init>", "");
	// Replaces the title given to the constructor with the bundle's popup.delete text.
	setTitle(resourceBundle.getString("popup.delete"));
	
	GuiPreferences prefs = new GuiPreferences(theOwnerClass);

	// Width grows with the wider radio label: with labels of 180 and 220 pixels, maxRadioW is 220
	// and minimalWidth becomes 570.
	int bw1       = ButtonSizer.textWidth(resourceBundle.getString("radio.removemessagesbymatchwithid"), new JButton());
	int bw2       = ButtonSizer.textWidth(resourceBundle.getString("radio.removemessagesbymatchwithoutid"), new JButton());
	int maxRadioW = (bw1 > bw2) ? bw1 : bw2;

	int minimalWidth = 350+maxRadioW;
	int dlgHeight = 320;
	
	// The large-font preference raises the height from 320 to 350.
	if (prefs.isLargeFont())
		dlgHeight = 350;

	setSize(minimalWidth, dlgHeight);

	Insets insets;
	// One constraints object is reused for every add; GridBagLayout copies constraints when a
	// component is added, so each add takes whatever anchor, insets, fill and weights were last
	// set, and later changes do not move components already placed.
	GridBagConstraints gbc = new GridBagConstraints();

	this.getContentPane().setLayout(new GridBagLayout());

	// Compute the button size
	String okText     = resourceBundle.getString("button.ok");
	String cancelText = resourceBundle.getString("button.cancel");

	// bw1 and bw2 are reused here for the button labels.
	bw1 = ButtonSizer.textWidth(okText, new JButton());
	bw2 = ButtonSizer.textWidth(cancelText, new JButton());
	int maxBtnWidth = (bw1 > bw2) ? bw1 : bw2;

	// The wider label plus 55, floored at 90: a 30-pixel label gives 85, raised to 90; a 70-pixel
	// label gives 125. Both buttons share this size.
	int buttonWidth = maxBtnWidth + 55;
	if (buttonWidth < 90) {
		buttonWidth = 90;
	}
	    
        Dimension buttonSize = new Dimension(buttonWidth, 25);

	// icon
	gbc.anchor  = GridBagConstraints.NORTH;
	gbc.weightx = 0;
	gbc.weighty = 0;
	gbc.fill = GridBagConstraints.NONE;
	insets = new Insets(20, 10, 0, 0);
	gbc.insets = insets;
	// The content pane has the icon at column 0, row 0, and the three panels in column 1 at rows
	// 0, 5 and 9; empty rows between them take no space.
	this.addToDialog(new JLabel(getOptionIcon(JOptionPane.QUESTION_MESSAGE)), gbc, 0, 0, 1, 1);

	// Leading-edge anchor: WEST for left-to-right locales, EAST otherwise. The choice is repeated
	// before later panels because gbc is shared.
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()){
		gbc.anchor  = GridBagConstraints.WEST;
	} else {
		gbc.anchor  = GridBagConstraints.EAST;
	}

	// top panel
        // ----------------------------------------------------------------------

	JPanel topPanel = new JPanel(new GridBagLayout());
	
	insets = new Insets(5, 0, 0, 0);
	gbc.insets = insets;

	// The heading spans 15 columns; each row below splits 20 columns between a checkbox or label
	// and its field.
	JLabel optionLabel = new JLabel(resourceBundle.getString("menu.clearqbyid")+" :");
	addToPanel(topPanel, optionLabel, gbc, 0, 0, 
			15, 1);

	insets = new Insets(10, 0, 0, 0);
	gbc.insets = insets;

	msgIdCheckBox = new JCheckBox(resourceBundle.getString("tp.messageid"));
	msgIdCheckBox.addActionListener(this);
	addToPanel(topPanel, msgIdCheckBox, gbc, 0, 1, 
			7, 1);

	insets = new Insets(10, 0, 0, 10);
	gbc.insets = insets;

	msgIdField = new JTextField("", 31);
	// The decoded display is never made editable; only the hex field below it toggles with the
	// checkbox.
	msgIdField.setEditable(false); // disable editing
	addToPanel(topPanel, msgIdField, gbc, 7, 1, 
			13, 1);

	insets = new Insets(5, 5, 0, 0);
	gbc.insets = insets;

	JLabel msgIdHexLabel = new JLabel(resourceBundle.getString("tp.tabs.hexdata")+":");
	addToPanel(topPanel, msgIdHexLabel, gbc, 0, 2, 
			2, 1);

	insets = new Insets(5, 2, 0, 10);
	gbc.insets = insets;

	msgIdHexField = new JTextField("", 37);
	// The verifier keeps focus in msgIdHexField until its text is empty or exactly 48 hex
	// characters, and on success fills msgIdField.
	HexFieldVerifier verifier5 = new HexFieldVerifier(this,
							48,
							msgIdField,
							resourceBundle.getString("statusline.stringfieldlength"),
							resourceBundle.getString("popup.invalidhexnumber")+"\n"+
							resourceBundle.getString("popup.validhexnumbers"));
	msgIdHexField.setInputVerifier(verifier5);
	// Starts read-only; actionPerformed makes it editable when msgIdCheckBox is checked.
	msgIdHexField.setEditable(false); // disable editing
	addToPanel(topPanel, msgIdHexField, gbc, 2, 2, 
			18, 1);

	insets = new Insets(15, 5, 0, 0);
	gbc.insets = insets;

	correlIdCheckBox = new JCheckBox(resourceBundle.getString("tp.correlid"));
	correlIdCheckBox.addActionListener(this);
	addToPanel(topPanel, correlIdCheckBox, gbc, 0, 3, 
			7, 1);

	insets = new Insets(10, 0, 0, 10);
	gbc.insets = insets;

	correlIdField = new JTextField("", 31);
	correlIdField.setEditable(false); // disable editing
	addToPanel(topPanel, correlIdField, gbc, 7, 3, 
			13, 1);

	insets = new Insets(5, 5, 0, 0);
	gbc.insets = insets;

	JLabel correlIdHexLabel = new JLabel(resourceBundle.getString("tp.tabs.hexdata")+":");
	addToPanel(topPanel, correlIdHexLabel, gbc, 0, 4, 
			2, 1);

	insets = new Insets(5, 2, 0, 10);
	gbc.insets = insets;

	correlIdHexField = new JTextField("", 37);
	// Same verifier setup as for the message ID, but it writes into correlIdField.
	HexFieldVerifier verifier6 = new HexFieldVerifier(this,
							48,
							correlIdField,
							resourceBundle.getString("statusline.stringfieldlength"),
							resourceBundle.getString("popup.invalidhexnumber")+"\n"+
							resourceBundle.getString("popup.validhexnumbers"));
	correlIdHexField.setInputVerifier(verifier6);
	correlIdHexField.setEditable(false); // disable editing
	addToPanel(topPanel, correlIdHexField, gbc, 2, 4, 18, 1);

	insets = new Insets(15, 5, 0, 0);
	gbc.insets = insets;

	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()){
		gbc.anchor  = GridBagConstraints.WEST;
	} else {
		gbc.anchor  = GridBagConstraints.EAST;
	}

	gbc.weightx = 0;
	gbc.weighty = 0;
	insets = new Insets(5, 20, 0, 0);
	gbc.insets = insets;
	gbc.fill = GridBagConstraints.NONE;
	// The top panel goes in column 1, row 0, beside the icon.
	this.addToDialog(topPanel, gbc, 1, 0, 1, 1);

        // -------------------------------------------------------------------
        // bottom panel
        // -------------------------------------------------------------------

	JPanel bottomPanel = new JPanel(new GridBagLayout());

	bottomPanel.setBorder(BorderFactory.createEtchedBorder());

	insets = new Insets(5, 5, 0, 5);
	gbc.insets = insets;

	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()){
		gbc.anchor  = GridBagConstraints.WEST;
	} else {
		gbc.anchor  = GridBagConstraints.EAST;
	}

	withStringRadio = new JRadioButton(resourceBundle.getString("radio.removemessagesbymatchwithid"));
	withoutStringRadio = new JRadioButton(resourceBundle.getString("radio.removemessagesbymatchwithoutid"));

	insets = new Insets(0, 0, 0, 0);
	gbc.insets = insets;

	// Add the radio buttons to a group
	ButtonGroup group = new ButtonGroup();
	group.add(withStringRadio);
	group.add(withoutStringRadio);

	insets = new Insets(0, 5, 0, 5);
	gbc.insets = insets;

	addToPanel(bottomPanel, withStringRadio, gbc, 0, 0, 
				1, 1);
	addToPanel(bottomPanel, withoutStringRadio, gbc, 0, 1, 
				1, 1);

	// Default match mode, so one of the pair is selected from the start.
	withStringRadio.setSelected(true);
	    
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()){
		gbc.anchor  = GridBagConstraints.WEST;
	} else {
		gbc.anchor  = GridBagConstraints.EAST;
	}

	gbc.weightx = 0;
	gbc.weighty = 0;
	
	insets = new Insets(15, 25, 0, 0);
	gbc.insets = insets;
	
	gbc.fill = GridBagConstraints.NONE;
	// The radio panel sits in column 1, row 5, below the top panel.
	this.addToDialog(bottomPanel, gbc, 1, 5, 1, 1);

        // -------------------------------------------------------------------
        // bottom panel buttons
        // -------------------------------------------------------------------

	JPanel buttonPanel = new JPanel(new GridBagLayout());

	gbc.anchor  = GridBagConstraints.CENTER;
	
	insets = new Insets(0, 0, 0, 0);
	gbc.insets = insets;

	// OK button
	okButton = new ImageButton(okText, this, "images/16/dialog-apply.png", 
					buttonSize, true, "Ok");
	addToPanel(buttonPanel, okButton, gbc, 0, 0,
			1, 1);

	// Cancel button
	insets = new Insets(0, 10, 0, 0);
	gbc.insets = insets;

	cancelButton = new ImageButton(cancelText, this, "images/16/dialog-disable.png",
					buttonSize, true, "Cancel");
	addToPanel(buttonPanel, cancelButton, gbc, 1, 0, 1, 1);

	// The button panel anchors to the trailing edge, opposite to the other panels: EAST for
	// left-to-right locales.
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()){
		gbc.anchor  = GridBagConstraints.EAST;
	} else {
		gbc.anchor  = GridBagConstraints.WEST;
	}

	gbc.weightx = 0;
	gbc.weighty = 0;
	
	insets = new Insets(15, 25, 10, 10);
	gbc.insets = insets;
	
	gbc.fill = GridBagConstraints.NONE;
	this.addToDialog(buttonPanel, gbc, 1, 9, 1, 1);


	// One handler serves the dialog and both buttons. Key events go to the focused component, so
	// Escape and Enter act only while one of these three has focus.
	DialogKeyHandler keyHandler = new DialogKeyHandler(this);

	this.addKeyListener(keyHandler);
	okButton.addKeyListener(keyHandler);
	cancelButton.addKeyListener(keyHandler);

	// Closing from the title bar goes through dialogCleanUp, so the owner is re-enabled.
	this.addWindowListener(new DialogWindowHandler(this));

	if (parent != null) {
		this.setLocationRelativeTo(parent);
	}

	this.setResizable(false); // disable resizing

	// Applied after all components are added so it reaches every child; in right-to-left mode
	// GridBagLayout also lays out columns from the right.
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()){
		this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	} else {
		this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}

	// pack() resizes the window to the preferred size of the finished layout, so it comes after
	// every component and the orientation are set.
	pack();


    } // end of constructor

    public boolean isMsgIdSelected()
    {
	DebugLog.trace(dialogName, "isMsgIDSelected", "");

	return (msgIdCheckBox.isSelected());

    } // end of isMsgIdSelected()

    /**
     * Returns the raw hex text, not the decoded form, even when the checkbox is unchecked; pair it
     * with isMsgIdSelected.
     */
    public String getMsgIdHex()
    {
	DebugLog.trace(dialogName, "getMsgIDHex", "");

	return (msgIdHexField.getText());

    } // end of getMsgIdHex()

    public boolean isCorrelIdSelected()
    {
	DebugLog.trace(dialogName, "isCorrelIDSelected", "");

	return (correlIdCheckBox.isSelected());

    } // end of isCorrelIdSelected()

    public String getCorrelIdHex()
    {
	DebugLog.trace(dialogName, "getCorrelIDHex", "");

	return (correlIdHexField.getText());

    } // end of getCorrelIdHex()

    /**
     * false means withoutStringRadio is the chosen mode.
     */
    public boolean isWithStringSelected()
    {
    	DebugLog.trace(dialogName, "isWithStringSelected", "");

    	if (withStringRadio.isSelected())
    	   return true;
    	
        return false;
    	
    } // end of isWithStringSelected

    /**
     * Let the caller know what button was pushed
     * @param al - ActionListener to update of which button was pushed
     */
    public void setCallBackListener(ActionListener al)
    {
	DebugLog.trace(dialogName, "setCallBackListener", "");

        this.callBackListener = al;

    } // end of setCallBackListener

    /**
     * Utility method to add a component to the dialog at a specific position
     * and with a specific size.
     * 
     * @param component
     * @param gbc
     * @param x - x position
     * @param y - y position
     * @param w - width
     * @param h - height
     */
    private void addToDialog(Component component, GridBagConstraints gbc,
	    int x, int y, int w, int h)
    {
	// Only the grid cell and span are overwritten on the shared gbc; anchor, insets, fill and
	// weights stay as the caller last set them.
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = w;
	gbc.gridheight = h;
	this.getContentPane().add(component, gbc);

    } // end of addToDialog

    /**
     * Utility method to add a component to the panel at a specific position
     * and with a specific size.
     * 
     * @param panel
     * @param component
     * @param gbc
     * @param x - x position
     * @param y - y position
     * @param w - width
     * @param h - height
     */
    private void addToPanel(JPanel panel, Component component, GridBagConstraints gbc,
	    int x, int y, int w, int h)
    {
	// Same as addToDialog, but adds to the given panel's grid instead of the content pane.
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = w;
	gbc.gridheight = h;
	panel.add(component, gbc);

    } // end of addToPanel

    /**
     * Show the Dialog
     */
    public void showDialog() {

        DebugLog.trace(dialogName, "showDialog", "");

	// The owner is disabled first: the dialog is non-modal, so setVisible returns at once, and
	// this is what blocks the owner until dialogCleanUp.
	this.getOwner().setEnabled(false);
	this.setVisible(true);

    } // end of showDialog

    /**
     * Handle all action events from our widgets
     * @param ae - ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
	Object eventSource = ae.getSource();

	DebugLog.trace(dialogName, "actionPerformed", 
	    "getActionCommand()="+ae.getActionCommand());

	// handleOkButton closes the dialog itself on success and leaves it open when validation fails.
	if (eventSource == okButton) {
		boolean rc = handleOkButton();
		if (rc) {
			rc = true;
		}
	}
	else if (eventSource == cancelButton) {
		dialogCleanUp();
	}
	else if ((eventSource == msgIdCheckBox) || (eventSource == correlIdCheckBox)) {
		if (eventSource == msgIdCheckBox) {
			if (msgIdCheckBox.isSelected()) {
				msgIdHexField.setEditable(true); // enable editing
			}
			else {
				msgIdHexField.setEditable(false); // disable editing
			}
		}
		else if (eventSource == correlIdCheckBox) {
			if (correlIdCheckBox.isSelected()) {
				correlIdHexField.setEditable(true); // enable editing
			}
			else {
				correlIdHexField.setEditable(false); // disable editing
			}
		}

		if ((msgIdCheckBox.isSelected()) || 
			(correlIdCheckBox.isSelected())) {
			okButton.setEnabled(true);
		}
		else {
			okButton.setEnabled(false);
		}
	}

    } // end of actionPerformed

    final boolean handleOkButton()
    {
        DebugLog.trace(dialogName, "handleOkButton", "");

	boolean rc = false;
			
	if (validInput()) {
		rc = true;
		// Closing before notifying means the owner is already enabled when the callback runs. The
		// dialog is only hidden, so the callback can still read the accessors.
		dialogCleanUp();
		            
		// inform caller that the OK button was pressed
		if (callBackListener != null) {
			// The listener gets this dialog as source and FIND_OK_DIALOG as command.
			callBackListener.actionPerformed(new ActionEvent(this,
			    ActionEvent.ACTION_PERFORMED, "FIND_OK_DIALOG"));
		}
	}

	return (rc);

    } // end of handleOkButton

    /**
     * Validate the dialog's input fields.
     * @return true = input fields valid
     *         false = input fields invalid
     */
    private boolean validInput() 
    {
        DebugLog.trace(dialogName, "validInput", "");

        // Checks run in order and stop at the first failure, each showing the same empty-field
        // error: checked message ID with blank hex, then checked correlation ID with blank hex,
        // then neither box checked. Example: correlation checked with text and message unchecked
        // passes all three.
        boolean rc = true;
        
        //--------------------------------------------------------------
        // Make sure the contents of the fields are valid.
        //--------------------------------------------------------------
        if ((msgIdCheckBox.isSelected()) &&
	    ((null == msgIdHexField.getText()) ||
	     ("".equals(msgIdHexField.getText())))) {

			rc = false;
			new MessageDialog (this, resourceBundle.getString("popup.emptyfield"), 
					       resourceBundle.getString("popup.error"), 
					       0, null);
		}
	else if ((correlIdCheckBox.isSelected()) &&
		 ((null == correlIdHexField.getText()) ||
		  ("".equals(correlIdHexField.getText())))) {

			rc = false;
			new MessageDialog (this, resourceBundle.getString("popup.emptyfield"), 
					       resourceBundle.getString("popup.error"), 
					       0, null);
		}
	else if ((!msgIdCheckBox.isSelected()) &&
		 (!correlIdCheckBox.isSelected())) {

			rc = false;
			new MessageDialog (this, resourceBundle.getString("popup.emptyfield"), 
					       resourceBundle.getString("popup.error"), 
					       0, null);
	       
		}
	     return rc;
	     
	} // end of validInput

    /**
     * Clean up the dialog
     */
    final void dialogCleanUp() {

        DebugLog.trace(dialogName, "dialogCleanUp", "");

        // The owner is re-enabled before hiding; since each close path comes here, skipping this
        // would leave the owner disabled.
        this.getOwner().setEnabled(true);
	this.setVisible(false);

    } // end of dialogCleanUp

    /**
     * Get the icon for the dialog
     * @param messageType
     *        JOptionPane.ERROR_MESSAGE
     *        JOptionPane.INFORMATION_MESSAGE
     *        JOptionPane.WARNING_MESSAGE
     *        JOptionPane.QUESTION_MESSAGE
     *        JOptionPane.PLAIN_MESSAGE
     * @return Icon
     */
    private Icon getOptionIcon(int messageType) {

        DebugLog.trace(dialogName, "getIcon", "");

        Icon icon = null;
        
        // Maps a JOptionPane message type to the matching look-and-feel icon key; any other type
        // gets the information icon. The constructor asks only for the question icon.
        switch(messageType) {
        case JOptionPane.ERROR_MESSAGE:
            icon = UIManager.getIcon("OptionPane.errorIcon");
            break;
        case JOptionPane.INFORMATION_MESSAGE:
            icon = UIManager.getIcon("OptionPane.informationIcon");
            break;
        case JOptionPane.WARNING_MESSAGE:
            icon = UIManager.getIcon("OptionPane.warningIcon");
            break;
        case JOptionPane.QUESTION_MESSAGE:
            icon = UIManager.getIcon("OptionPane.questionIcon");
            break;
        case JOptionPane.PLAIN_MESSAGE:
            icon = UIManager.getIcon("OptionPane.plainIcon");
            break;
        default:
            icon = UIManager.getIcon("OptionPane.informationIcon");
            break;
        }
        
        return icon;
        
    } // end of getOptionIcon

} // end of class ClearQueueByIdDialog
