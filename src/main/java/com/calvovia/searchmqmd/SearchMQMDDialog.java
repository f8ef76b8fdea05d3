/*
 * Builds a dialog where the user ticks which search fields to use and enters a value for each:
 * three ids as 48-digit hex, plus user id, application identity data, application origin data and
 * format as text, with a case-sensitive option. Checkbox actions and setSearchMQMDObject make each
 * field editable only while its box is ticked, and enable OK only while at least one box is
 * ticked. showDialog disables the owner frame. OK then checks that every ticked field has text,
 * re-enables the owner, hides the dialog and fires FIND_OK_DIALOG; Cancel, Escape and closing fire
 * FIND_CANCEL_DIALOG instead. Saved searches move in and out through SearchMQMDObject.
 */
package com.calvovia.searchmqmd;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Search MQMD options dialog class.
 * 
 */
public class SearchMQMDDialog extends JDialog implements ActionListener {
	@SuppressWarnings("unused")
	private final String dialogName = "SearchMQMDDialog";
	private Class  resourceOwnerClass;
	/**
	 * Receives FIND_OK_DIALOG once OK passes validation; when null, OK only hides the dialog.
	 */
	private ActionListener callBackListener;
	/**
	 * Package-private so the key and window listeners can fire FIND_CANCEL_DIALOG through it; may
	 * be null.
	 */
	ActionListener cancelCallBackListener;
	
	private JCheckBox msgIdCheckBox;
	/**
	 * Read-only display of the bytes decoded from msgIdHexField; only that field's hex verifier
	 * writes it, and this class never reads it back.
	 */
	private JTextField msgIdBytesField;
	/**
	 * Holds the 48 hex digits the getters and getSearchMQMDObject return as typed.
	 */
	private JTextField msgIdHexField;
	
	private JCheckBox correlIdCheckBox;
	private JTextField correlIdBytesField;
	private JTextField correlIdHexField;
	
	private JCheckBox groupIdCheckBox;
	private JTextField groupIdBytesField;
	private JTextField groupIdHexField;
	
	private JCheckBox userIdCheckBox;
	private JTextField userIdField;
	
	private JCheckBox applIdDataCheckBox;
	private JTextField applIdDataField;
	
	private JCheckBox applOriginDataCheckBox;
	private JTextField applOriginDataField;
	
	private JCheckBox formatCheckBox;
	private JTextField formatField;
	
	private JCheckBox caseSensitiveCheckBox;
	
	/**
	 * Package-private so DialogKeyListener can tell which button a key was typed on.
	 */
	JButton okButton;
	JButton cancelButton;
	 
	private ResourceBundle resourceBundle = null;
	
	/**
	 * Creates the dialog as non-modal; showDialog gets modal-like behaviour by disabling the owner
	 * instead. Every bundle key used below must exist, or getString throws
	 * MissingResourceException.
	 */
	public SearchMQMDDialog(Class owningClass, ResourceBundle rb, Frame owner, String windowTitle) {
		super (owner, windowTitle, false);
		resourceOwnerClass = owningClass;
		resourceBundle = rb;
		DebugLog.trace(dialogName, "<init>", "");
		
		// The title from the bundle replaces the windowTitle argument given to super.
		setTitle(resourceBundle.getString("menu.searchmqmd"));
		GuiPreferences tempPrefs = new GuiPreferences(owningClass);
		if (tempPrefs.isLargeFont()) {
			// This size is in effect when setLocationRelativeTo places the dialog; the final
			// pack() then resizes it to the layout's preferred size.
			setSize(600,350);
		}
		else {
			setSize(570,320);
		}
		
		// One GridBagConstraints is reused for every add. addToPanel sets only position and span,
		// so anchor, fill, weights and insets carry over until a block resets them.
		GridBagConstraints gbc = new GridBagConstraints();
		getContentPane().setLayout(new GridBagLayout());

		// Both buttons share one width: the wider label plus 55 pixels, with a 90-pixel floor.
		// E.g. labels of 30 and 40 pixels give 40 + 55 = 95, which is kept, while a widest label
		// of 30 gives 85, raised to 90.
		int buttonWidth = ButtonSizer.getButtonWidth(resourceBundle.getString("button.ok"), new JButton());
		    
		int buttonWidth2 = ButtonSizer.getButtonWidth(resourceBundle.getString("button.cancel"), new JButton());

		if (buttonWidth2 > buttonWidth) {
			buttonWidth = buttonWidth2;
		}
		
		buttonWidth += 55;
		if (buttonWidth < 90) {
			buttonWidth = 90;
		}
		// Height is fixed at 25 pixels whatever the font.
		Dimension dimStoreButton = new Dimension(buttonWidth, 25);
		
		//
		// Top Panel
		//
		
		// Even though the orientation is done at the top container level, 
		// this is used to control the orientation here for the sub-panel label
		// and checkbox placement
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() ) {
			gbc.anchor = GridBagConstraints.WEST;
		} else {
			gbc.anchor = GridBagConstraints.EAST;
		}				
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		
		JPanel topPanel = new JPanel(new GridBagLayout());
		
		gbc.insets = new Insets(0, 0, 0, 0);
		msgIdCheckBox = new JCheckBox(resourceBundle.getString("tp.messageid"));
		msgIdCheckBox.addActionListener(this);
		// The top panel is a 20-column grid: checkboxes span columns 0-4, the bytes field 5-17,
		// the hex label 0-1 and the hex field 2-19, so each id takes two rows.
		addToPanel(topPanel, msgIdCheckBox, gbc, 0, 1, 5, 1);

		gbc.insets = new Insets(0, 0, 0, 10);
		msgIdBytesField = new JTextField("", 31);
		msgIdBytesField.setEditable(false);
		addToPanel(topPanel, msgIdBytesField, gbc, 5, 1, 13, 1);
		
		gbc.insets = new Insets(5, 5, 0, 0);
		addToPanel(topPanel, new JLabel(resourceBundle.getString("tp.tabs.hexdata") + ":"), gbc, 0, 2, 2, 1);
		gbc.insets = new Insets(5, 2, 0, 10);
		msgIdHexField = new JTextField("", 37);
		// The verifier demands exactly 48 hex digits, or an empty field, and copies the decoded
		// bytes into msgIdBytesField.
		msgIdHexField.setInputVerifier(new PatternVerifierHexNumeric(this, 48, msgIdBytesField, resourceBundle.getString("statusline.stringfieldlength"), 
				                           resourceBundle.getString("popup.invalidhexnumber") + "\n" + resourceBundle.getString("popup.validhexnumbers")));
		// Starts read-only; ticking msgIdCheckBox in actionPerformed, or loading a search in
		// setSearchMQMDObject, makes it editable.
		msgIdHexField.setEditable(false);
		addToPanel(topPanel, msgIdHexField, gbc, 2, 2, 18, 1);
		
		gbc.insets = new Insets(10, 0, 0, 0);
		correlIdCheckBox = new JCheckBox(resourceBundle.getString("tp.correlid"));
		correlIdCheckBox.addActionListener(this);
		addToPanel(topPanel, correlIdCheckBox, gbc, 0, 3, 5, 1);

		gbc.insets = new Insets(10, 0, 0, 10);
		correlIdBytesField = new JTextField("", 31);
		correlIdBytesField.setEditable(false);
		addToPanel(topPanel, correlIdBytesField, gbc, 5, 3, 13, 1);
		
		gbc.insets = new Insets(5, 5, 0, 0);
		addToPanel(topPanel, new JLabel(resourceBundle.getString("tp.tabs.hexdata") + ":"), gbc, 0, 4, 2, 1);
		gbc.insets = new Insets(5, 2, 0, 10);
		correlIdHexField = new JTextField("", 37);
		correlIdHexField.setInputVerifier(new PatternVerifierHexNumeric(this, 48, correlIdBytesField, resourceBundle.getString("statusline.stringfieldlength"), 
                resourceBundle.getString("popup.invalidhexnumber") + "\n" + resourceBundle.getString("popup.validhexnumbers")));
		correlIdHexField.setEditable(false);
		addToPanel(topPanel, correlIdHexField, gbc, 2, 4, 18, 1);

		gbc.insets = new Insets(10, 0, 0, 0);
		groupIdCheckBox = new JCheckBox(resourceBundle.getString("tp.groupid"));
		groupIdCheckBox.addActionListener(this);
		addToPanel(topPanel, groupIdCheckBox, gbc, 0, 5, 5, 1);

		gbc.insets = new Insets(10, 0, 0, 10);
		groupIdBytesField = new JTextField("", 31);
		groupIdBytesField.setEditable(false);
		addToPanel(topPanel, groupIdBytesField, gbc, 5, 5, 13, 1);
		
		gbc.insets = new Insets(5, 5, 0, 0);
		addToPanel(topPanel, new JLabel(resourceBundle.getString("tp.tabs.hexdata") + ":"), gbc, 0, 6, 2, 1);
		gbc.insets = new Insets(5, 2, 0, 10);
		groupIdHexField = new JTextField("", 37);
		groupIdHexField.setInputVerifier(new PatternVerifierHexNumeric(this, 48, groupIdBytesField, resourceBundle.getString("statusline.stringfieldlength"), 
                resourceBundle.getString("popup.invalidhexnumber") + "\n" + resourceBundle.getString("popup.validhexnumbers")));
		groupIdHexField.setEditable(false);
		addToPanel(topPanel, groupIdHexField, gbc, 2, 6, 18, 1);

		// Insets are not reset here, so the text rows keep (5, 2, 0, 10) from the group-id hex
		// field. Checkboxes span columns 0-6 and fields 7-19.
		userIdCheckBox = new JCheckBox(resourceBundle.getString("tp.userid"));
		userIdCheckBox.addActionListener(this);
		addToPanel(topPanel, userIdCheckBox, gbc, 0, 7, 7, 1);
		userIdField = new JTextField("", 14);
		// Up to 12 characters pass; longer text beeps and holds focus.
		userIdField.setInputVerifier(new PatternLengthVerifier(this, 12, resourceBundle.getString("statusline.stringfieldlength")));
		userIdField.setEditable(false);
		addToPanel(topPanel, userIdField, gbc, 7, 7, 13, 1);
		
		applIdDataCheckBox = new JCheckBox(resourceBundle.getString("tp.appliddata"));
		applIdDataCheckBox.addActionListener(this);
		addToPanel(topPanel, applIdDataCheckBox, gbc, 0, 8, 7, 1);
		applIdDataField = new JTextField("", 23);
		// Limit of 32 characters.
		applIdDataField.setInputVerifier(new PatternLengthVerifier(this, 32, resourceBundle.getString("statusline.stringfieldlength")));
		applIdDataField.setEditable(false);
		addToPanel(topPanel, applIdDataField, gbc, 7, 8, 13, 1);
		
		applOriginDataCheckBox = new JCheckBox(resourceBundle.getString("tp.applorigindata"));
		applOriginDataCheckBox.addActionListener(this);
		addToPanel(topPanel, applOriginDataCheckBox, gbc, 0, 9, 7, 1);
		applOriginDataField = new JTextField("", 14);
		// Limit of 4 characters.
		applOriginDataField.setInputVerifier(new PatternLengthVerifier(this, 4, resourceBundle.getString("statusline.stringfieldlength")));
		applOriginDataField.setEditable(false);
		addToPanel(topPanel, applOriginDataField, gbc, 7, 9, 13, 1);
		
		formatCheckBox = new JCheckBox(resourceBundle.getString("tp.format"));
		formatCheckBox.addActionListener(this);
		addToPanel(topPanel, formatCheckBox, gbc, 0, 10, 7, 1);
		formatField = new JTextField("", 10);
		// Limit of 8 characters.
		formatField.setInputVerifier(new PatternLengthVerifier(this, 8, resourceBundle.getString("statusline.stringfieldlength")));
		formatField.setEditable(false);
		addToPanel(topPanel, formatField, gbc, 7, 10, 13, 1);
		
		JPanel middlePanel = new JPanel(new GridBagLayout());
		middlePanel.setBorder(BorderFactory.createTitledBorder(" " + resourceBundle.getString("dialog.options") + " "));
		caseSensitiveCheckBox = new JCheckBox(resourceBundle.getString("dialog.findcasesensitive"));
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() ) { 
            gbc.anchor = GridBagConstraints.WEST;
        } else {
            gbc.anchor = GridBagConstraints.EAST;
        }       
		gbc.fill = GridBagConstraints.NONE;
		// Within the options panel the single checkbox gets all spare width and, anchored at the
		// leading edge, stays left in left-to-right locales.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		addToPanel(middlePanel, caseSensitiveCheckBox, gbc, 0, 0, 1, 1);
		
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() ) { 
			gbc.anchor = GridBagConstraints.WEST;
        } else {
            gbc.anchor = GridBagConstraints.EAST;
        }     
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 2, 0, 0);
		// The options panel spans all 20 columns under the last text row and fills its cell, so
		// its titled border runs the panel's full width.
		addToPanel(topPanel, middlePanel, gbc, 0, 11, 20, 1);

		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() ) { 
			gbc.anchor = GridBagConstraints.WEST;
        } else {
            gbc.anchor = GridBagConstraints.EAST;
        }     
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		// Row 9 is used for the buttons below; GridBagLayout gives the empty rows 1 to 8 no
		// height, so the buttons sit directly under this panel.
		addToContentPane(topPanel, gbc, 0, 0, 1, 1);

		//
		// Button Panel
		//
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		
		gbc.anchor = GridBagConstraints.CENTER; 
		gbc.insets = new Insets(0, 0, 0, 0);
		okButton = new ImageButton(
				resourceBundle.getString("button.ok"),
				this,
                "images/16/dialog-apply.png",
                dimStoreButton,
                false,
                "Ok");
		addToPanel(buttonPanel, okButton, gbc, 0, 0, 1, 1);

		gbc.insets = new Insets(0, 10, 0, 0);
		cancelButton = new ImageButton(
				resourceBundle.getString("button.cancel"),
				this,
			    "images/16/dialog-disable.png",
			    dimStoreButton,
			    true,
			    "Cancel");
		addToPanel(buttonPanel, cancelButton, gbc, 1, 0, 1, 1);

		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() ) { 
            // Buttons align to the trailing edge: east in left-to-right locales, west otherwise.
            gbc.anchor = GridBagConstraints.EAST;
        } else {
            gbc.anchor = GridBagConstraints.WEST;
        }				
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(15, 25, 10, 10);
		gbc.fill = GridBagConstraints.NONE;
		addToContentPane(buttonPanel, gbc, 0, 9, 1, 1);
		
		// The text fields and checkboxes get no key listener, so Escape and Enter act only while
		// the dialog itself or one of the two buttons has focus.
		DialogKeyListener dialogKeyListener = new DialogKeyListener(this);
		addKeyListener(dialogKeyListener);
		okButton.addKeyListener(dialogKeyListener);
		cancelButton.addKeyListener(dialogKeyListener);
		
		DialogWindowListener dialogWindowListener = new DialogWindowListener(this);
		addWindowListener(dialogWindowListener);
		
		if (owner != null)
			setLocationRelativeTo(owner);
		
		setResizable(false);
		// Applied after all children are added, because applyComponentOrientation walks the whole
		// component tree and mirrors each child in right-to-left locales.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    	pack();
	}

	/**
	 * Each getter reads the live control state, so callers read them after OK. The hex getters
	 * return the digits as typed, not the decoded bytes, and a text getter still returns text left
	 * in a field whose box is unticked.
	 */
	public boolean isMsgIdSelected() {
		DebugLog.trace(dialogName, "isMsgIDSelected", "");
		
		return msgIdCheckBox.isSelected();
	}
	
	public String getMsgIdHex() {
		DebugLog.trace(dialogName, "getMsgIDHex", "");
		
		return msgIdHexField.getText();
	}

	public boolean isCorrelIdSelected() {
		DebugLog.trace(dialogName, "isCorrelIDSelected", "");
		
		return correlIdCheckBox.isSelected();
	}
	
	public String getCorrelIdHex() {
		DebugLog.trace(dialogName, "getCorrelIDHex", "");
		
		return correlIdHexField.getText();
	}

	public boolean isGroupIdSelected() {
		DebugLog.trace(dialogName, "isGroupIDSelected", "");
		
		return groupIdCheckBox.isSelected();
	}
	
	public String getGroupIdHex() {
		DebugLog.trace(dialogName, "getGroupIDHex", "");
		
		return groupIdHexField.getText();
	}

	public boolean isUserIdSelected() {
		DebugLog.trace(dialogName, "isUserIdSelected", "");
		
		return userIdCheckBox.isSelected();
	}
	
	public String getUserId() {
		DebugLog.trace(dialogName, "getUserId", "");
		
		return userIdField.getText();
	}

	public boolean isApplIdDataSelected() {
		DebugLog.trace(dialogName, "isApplIdDataSelected", "");
		
		return applIdDataCheckBox.isSelected();
	}
	
	public String getApplIdData() {
		DebugLog.trace(dialogName, "getApplIdData", "");
		
		return applIdDataField.getText();
	}

	public boolean isApplOriginDataSelected() {
		DebugLog.trace(dialogName, "isApplOriginDataSelected", "");
		
		return applOriginDataCheckBox.isSelected();
	}
	
	public String getApplOriginData() {
		DebugLog.trace(dialogName, "getApplOriginData", "");
		
		return applOriginDataField.getText();
	}

	public boolean isFormatSelected() {
		DebugLog.trace(dialogName, "isFormatSelected", "");
		
		return formatCheckBox.isSelected();
	}
	
	public String getFormat() {
		DebugLog.trace(dialogName, "getFormat", "");
		
		return formatField.getText();
	}

	public boolean isCaseSensitive() {
		DebugLog.trace(dialogName, "isCaseSensitive", "");
		
		return caseSensitiveCheckBox.isSelected();
	}
	
	/**
	 * Loads a saved search into the controls; null leaves everything unchanged. Unticked entries
	 * clear their field so no stale text shows.
	 */
	public void setSearchMQMDObject(SearchMQMDObject so) {
		DebugLog.trace(dialogName, "setSearchMQMDObject", "");

		
		if (so != null) {
			msgIdCheckBox.setSelected(so.msgIdSelected);
			if (so.msgIdSelected) {
				msgIdHexField.setText(so.msgIdHex);
			}
			else {
				msgIdHexField.setText("");
			}
			
			correlIdCheckBox.setSelected(so.correlIdSelected);
			if (so.correlIdSelected) {
				correlIdHexField.setText(so.correlIdHex);
			}
			else {
				correlIdHexField.setText("");
			}
			
			groupIdCheckBox.setSelected(so.groupIdSelected);
			if (so.groupIdSelected) {
				groupIdHexField.setText(so.groupIdHex);
			}
			else {
				groupIdHexField.setText("");
			}
			
			userIdCheckBox.setSelected(so.userIdSelected);
			if (so.userIdSelected) {
				userIdField.setText(so.userId);
			}
			else {
				userIdField.setText("");
			}
			
			applIdDataCheckBox.setSelected(so.applIdDataSelected);
			if (so.applIdDataSelected) {
				applIdDataField.setText(so.applIdData);
			}
			else {
				applIdDataField.setText("");
			}
			
			applOriginDataCheckBox.setSelected(so.applOriginDataSelected);
			if (so.applOriginDataSelected) {
				applOriginDataField.setText(so.applOriginData);
			}
			else {
				applOriginDataField.setText("");
			}
			
			formatCheckBox.setSelected(so.formatSelected);
			if (so.formatSelected) {
				formatField.setText(so.format);
			}
			else {
				formatField.setText("");
			}
			
			// setSelected fires no ActionEvent, so the editable states and the OK button are
			// recomputed here rather than in actionPerformed. The bytes display fields are not
			// refreshed; only the hex verifiers write them.
			caseSensitiveCheckBox.setSelected(so.caseSensitive);
			
			msgIdHexField.setEditable(msgIdCheckBox.isSelected());
			correlIdHexField.setEditable(correlIdCheckBox.isSelected());
			groupIdHexField.setEditable(groupIdCheckBox.isSelected());
			userIdField.setEditable(userIdCheckBox.isSelected());
			applIdDataField.setEditable(applIdDataCheckBox.isSelected());
			applOriginDataField.setEditable(applOriginDataCheckBox.isSelected());
			formatField.setEditable(formatCheckBox.isSelected());
			
			if ( msgIdCheckBox.isSelected() ||
				 correlIdCheckBox.isSelected() ||
				 groupIdCheckBox.isSelected() ||
				 userIdCheckBox.isSelected() ||
				 applIdDataCheckBox.isSelected() ||
				 applOriginDataCheckBox.isSelected() ||
				 formatCheckBox.isSelected() )
			{
				okButton.setEnabled(true);				
			}
			else {
				okButton.setEnabled(false);
			}
		}			
	}
	
	/**
	 * Builds a new object from the controls. Unticked entries are left as the new object sets
	 * them, so text in an unticked field is dropped, while caseSensitive is always copied.
	 */
	public SearchMQMDObject getSearchMQMDObject() {
		DebugLog.trace(dialogName, "getSearchMQMDObject", "");
		SearchMQMDObject so = new SearchMQMDObject();
		
		if (msgIdCheckBox.isSelected()) {
			so.msgIdSelected = true;
			so.msgIdHex = msgIdHexField.getText();
		}
		
		if (correlIdCheckBox.isSelected()) {
			so.correlIdSelected = true;
			so.correlIdHex = correlIdHexField.getText();
		}
		
		if (groupIdCheckBox.isSelected()) {
			so.groupIdSelected = true;
			so.groupIdHex = groupIdHexField.getText();
		}
		
		if (userIdCheckBox.isSelected()) {
			so.userIdSelected = true;
			so.userId = userIdField.getText();
		}
		
		if (applIdDataCheckBox.isSelected()) {
			so.applIdDataSelected = true;
			so.applIdData = applIdDataField.getText();
		}
		
		if (applOriginDataCheckBox.isSelected()) {
			so.applOriginDataSelected = true;
			so.applOriginData = applOriginDataField.getText();
		}
		
		if ( formatCheckBox.isSelected() ) {
			so.formatSelected = true;
			so.format = formatField.getText();
		}
		
		so.caseSensitive = caseSensitiveCheckBox.isSelected();
		
		return so;
	}
	
	public void setCallBackListener(ActionListener l) {
		callBackListener = l;
		DebugLog.trace(dialogName, "setCallBackListener", "");
	}
	
	/**
	 * Set by the caller; read directly by the key and window listeners as well as by
	 * handleCancelButton.
	 */
	public void setCancelCallBackListener(ActionListener l) {
		cancelCallBackListener = l;
		DebugLog.trace(dialogName, "setCallBackListenerForCancel", "");
	}
	
	/**
	 * GridBagLayout copies the constraints on add, so changing the shared gbc afterwards does not
	 * move components already added.
	 */
	private void addToContentPane (Component c, GridBagConstraints gbc, int nX,
            int nY, int nW, int nH)
	{
	gbc.gridx = nX;
	gbc.gridy = nY;
	gbc.gridwidth = nW;
	gbc.gridheight = nH;
	getContentPane().add(c, gbc);
	}
	
	private void addToPanel(JPanel pnl, Component c, GridBagConstraints gbc,
			                  int nX, int nY, int nW, int nH) 
	{
		gbc.gridx = nX;
		gbc.gridy = nY;
		gbc.gridwidth = nW;
		gbc.gridheight = nH;
	
		pnl.add(c, gbc);
	}
	
	/**
	 * Disabling the owner first keeps the user on this dialog. dialogCleanUp re-enables it, and
	 * OK, Cancel, Escape and window close each go through dialogCleanUp.
	 */
	public void showDialog() {
		DebugLog.trace(dialogName, "showDialog", "");
		
		getOwner().setEnabled(false);
		setVisible(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
        DebugLog.trace(dialogName, "actionPerformed", "getActionCommand()=" + e.getActionCommand());
        
		// A failed OK leaves the dialog open; validInput has already shown the error box.
		if (source == okButton) {
			boolean isOK = handleOkButton();
			if (isOK) {

			}
		}
		else if (source == cancelButton) {
			handleCancelButton();
		}
		else if ( (source == msgIdCheckBox) ||
				  (source == correlIdCheckBox) ||
				  (source == groupIdCheckBox) ||
				  (source == userIdCheckBox) ||
				  (source == applIdDataCheckBox) ||
				  (source == applOriginDataCheckBox) ||
				  (source == formatCheckBox)  ) 
		{
			// Ticking a box makes its field editable; unticking makes it read-only but keeps its
			// text, which getSearchMQMDObject then ignores.
			if (source == msgIdCheckBox) {
				if (msgIdCheckBox.isSelected()) {
					msgIdHexField.setEditable(true);
				}
				else {
					msgIdHexField.setEditable(false);
				}
			}
			else if (source == correlIdCheckBox) {
				if (correlIdCheckBox.isSelected()) {
					correlIdHexField.setEditable(true);
				}
				else {
					correlIdHexField.setEditable(false);
				}
			}
			else if (source == groupIdCheckBox) {
				if (groupIdCheckBox.isSelected()) {
					groupIdHexField.setEditable(true);
				}
				else {
					groupIdHexField.setEditable(false);
				}
			}
			else if (source == userIdCheckBox) {
				if (userIdCheckBox.isSelected()) {
					userIdField.setEditable(true);
				}
				else {
					userIdField.setEditable(false);
				}
			}				
			else if (source == applIdDataCheckBox) {
				if (applIdDataCheckBox.isSelected()) {
					applIdDataField.setEditable(true);
				}
				else {
					applIdDataField.setEditable(false);
				}
			}
			else if (source == applOriginDataCheckBox) {
				if (applOriginDataCheckBox.isSelected()) {
					applOriginDataField.setEditable(true);
				}
				else {
					applOriginDataField.setEditable(false);
				}
			}
			else if (source == formatCheckBox) {
				if (formatCheckBox.isSelected()) {
					formatField.setEditable(true);
				}
				else {
					formatField.setEditable(false);
				}
			}
						
			// if at least one value is selected...
			if ( msgIdCheckBox.isSelected() ||
				 correlIdCheckBox.isSelected() ||
				 groupIdCheckBox.isSelected() ||
				 userIdCheckBox.isSelected() ||
				 applIdDataCheckBox.isSelected() ||
				 applOriginDataCheckBox.isSelected() ||
				 formatCheckBox.isSelected() )
			{
				// E.g. unticking the last ticked box disables OK, so an empty search can't be
				// confirmed by a click.
				okButton.setEnabled(true);			
			}
			else {
				okButton.setEnabled(false);
			}
		}
	}

	/**
	 * Package-private so Enter on OK takes the same path as a click. On valid input the owner is
	 * re-enabled and the dialog hidden before FIND_OK_DIALOG fires; otherwise it returns false and
	 * the dialog stays open.
	 */
	final boolean handleOkButton() {
		DebugLog.trace(dialogName, "handleOkButton", "");
        boolean result = false;
		if (validInput()) {
			result = true;
			dialogCleanUp();
		    	if (callBackListener != null) {
		    		callBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FIND_OK_DIALOG"));
		    	}
		}
		return result;
	}

    /**
     * Hides the dialog and re-enables the owner before notifying, matching the Escape and
     * window-close paths.
     */
    private void handleCancelButton() {
    	DebugLog.trace(dialogName, "handleCancelButton", "");
    	
    	dialogCleanUp();
    	
		if (cancelCallBackListener != null) {
			cancelCallBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FIND_CANCEL_DIALOG"));
		}    		
	}
    
    /**
     * Checks the ticked fields in a fixed order (message id, correlation id, group id, user id,
     * application identity data, application origin data, format) and stops at the first empty
     * one, showing a single error box. Only emptiness is checked here; hex form and length limits
     * are left to the fields' input verifiers.
     */
    private boolean validInput() {
    	DebugLog.trace(dialogName, "validInput", "");
    	boolean rc = true;
    	
    	// insure all entered data is valid...
		if ( msgIdCheckBox.isSelected() && ( (msgIdHexField.getText() == null) || ("".equals(msgIdHexField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
		                      resourceBundle.getString("popup.emptyfield"),
		                      resourceBundle.getString("popup.error"),
		                      JOptionPane.ERROR_MESSAGE, null);						
		}
		else if ( correlIdCheckBox.isSelected() && ( (correlIdHexField.getText() == null) || ("".equals(correlIdHexField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
					          resourceBundle.getString("popup.emptyfield"),
					          resourceBundle.getString("popup.error"),
					          JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( groupIdCheckBox.isSelected() && ( (groupIdHexField.getText() == null) || ("".equals(groupIdHexField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
					 resourceBundle.getString("popup.emptyfield"),
					 resourceBundle.getString("popup.error"),
					 JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( userIdCheckBox.isSelected() && ( (userIdField.getText() == null) || ("".equals(userIdField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
					 resourceBundle.getString("popup.emptyfield"),
					 resourceBundle.getString("popup.error"),
					 JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( applIdDataCheckBox.isSelected() && ( (applIdDataField.getText() == null) || ("".equals(applIdDataField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
					 resourceBundle.getString("popup.emptyfield"),
					 resourceBundle.getString("popup.error"),
					 JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( applOriginDataCheckBox.isSelected() && ( (applOriginDataField.getText() == null) || ("".equals(applOriginDataField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
					 resourceBundle.getString("popup.emptyfield"),
					 resourceBundle.getString("popup.error"),
					 JOptionPane.ERROR_MESSAGE, null);						
		}
		else if ( formatCheckBox.isSelected() && ( (formatField.getText() == null) || ("".equals(formatField.getText())) ) ) {
			rc = false;
			
			new MessageDialog(this,
					 resourceBundle.getString("popup.emptyfield"),
					 resourceBundle.getString("popup.error"),
					 JOptionPane.ERROR_MESSAGE, null);						
		}
    	
		return rc;
    }
    
    /**
     * Re-enables the owner before hiding so it can take focus back when the dialog disappears. The
     * dialog is hidden, not disposed, so it can be shown again with its state kept.
     */
    final void dialogCleanUp() {
    	DebugLog.trace(dialogName, "dialogCleanUp", "");
    	
		getOwner().setEnabled(true);
		setVisible(false);
    }
    
    /**
     * Converts a hex string (up to nLength characters) into bytes.
     */
    final byte[] hexToBytes(String hexString, int nLength) {
    	// The buffer always holds nLength/2 bytes; e.g. nLength 48 gives 24 bytes, and shorter
    	// input leaves the trailing bytes zero.
    	byte buffer[] = new byte[nLength / 2];
    	String s = hexString;

    	// Input longer than nLength is cut to its first nLength digits.
    	if (s.length() > nLength) {
    		s = s.substring(0, nLength);
    	}
    	
    	int temp = 0;
    	// i_end is length minus one, so a trailing odd digit is skipped; e.g. "ABC" converts only
    	// "AB" to one byte.
    	int i_end = s.length() - 1;
    	for (int i = 0, j = 0; i < i_end; i+=2, j++) {
    		// A non-hex pair throws NumberFormatException, which is why the hex verifier checks
    		// the digits first.
    		temp = Integer.parseInt(s.substring(i, i+2).trim(), 16);
    		if (temp < 0) temp += 256;
    		// Two hex digits parse to 0 to 255, and the cast keeps the low 8 bits; e.g. "FF" gives
    		// 255, stored as -1.
    		buffer[j] = (byte)temp;
    	}
    	
    	return buffer;
    }  
}

// EOF
