package com.calvovia.dialog;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.ImageButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class-child of Java JDialog class to perform Find functionality.<p>
 * 
 */
public class FindDialog extends JDialog implements ActionListener {
	/**
	 * A compile-time constant, so it already holds its value when dialogInit logs from inside the
	 * super constructor, before the other field initializers have run.
	 */
	private final String logTag = "FindDialog";
	
	private ActionListener callBackListener;
	private ActionListener cancelCallBackListener;
	
	/**
	 * Stored only for the caller; nothing in this class reads it.
	 */
	private Dimension currentPtrLocation;
	
/**
 * Written by validInput on a successful find. getSearchString reads the text field instead.
 */
private String searchString = "";
	
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JLabel findLabel;
	JTextField searchField;
	private javax.swing.JCheckBox caseSensitiveBox;
	
	JButton findButton;
	JButton cancelButton;

/**
 * Localized texts for the dialog
 */
private ResourceBundle bundle = null;

	/**
	 * Constructor for centered dialog<p>
	 * @param parent Frame
	 * @param title String
	 */
	public FindDialog(Frame parent, String title) {
		// The dialog is not modal. showDialog gets the same effect by disabling the owner.
		super(parent, title, false);
		DebugLog.log(logTag, "<init>", "from Frame");
		
		// The bundle field initializer runs after super() returns and wipes the bundle that
		// dialogInit loaded, so it is loaded again here.
		loadBundle(Locale.getDefault());

		// The title argument is replaced by the localized title.
		setTitle(bundle.getString("dialog.findtitle"));

		/* Places the dialog in center of parent window */
		if (parent != null) {
			setLocationRelativeTo(parent);
		}
		setResizable(false);
	}
	
	/**
	 * Same setup as the Frame constructor, for an owner that is itself a dialog.
	 */
	public FindDialog(Dialog parent, String title) {
		super(parent, title, false);
		DebugLog.log(logTag, "<init>", "from Dialog");
		
		loadBundle(Locale.getDefault());

		setTitle(bundle.getString("dialog.findtitle"));

		/* Places the dialog in center of parent window */
		if (parent != null) {
			setLocationRelativeTo(parent);
		}
		setResizable(false);
	}

	
	/**
	 * Method to run setup for Find dialog<p>
	 * 
	 * @see javax.swing.JDialog#dialogInit()
	 */
	@Override
	protected void dialogInit() {
		super.dialogInit();
		DebugLog.log(logTag, "dialogInit", "");
		
		// When called from the JDialog constructor, this class's field initializers have not run
		// yet, so bundle is still null here.
		if (bundle == null){
			loadBundle(Locale.getDefault());
		}
		
		searchString = "";
		
		java.awt.GridBagConstraints gridBagConstraints;
		getContentPane().setLayout(new java.awt.GridBagLayout());

        // Both buttons share one size: the wider label plus 55 pixels, at least 100 wide and 25
        // high. Labels 48 and 40 wide give 103; a widest label of 30 gives 85, which is raised to
        // 100.
        int buttonSize = ButtonSizer.getTextWidth(bundle.getString("button.find"), new javax.swing.JButton());
        int temp1 = ButtonSizer.getTextWidth(bundle.getString("button.cancel"), new javax.swing.JButton());
        if (temp1 > buttonSize)
        	buttonSize = temp1;
        buttonSize = buttonSize + 55;
        if (buttonSize < 100)
        	buttonSize = 100;
        
        Dimension dimension = new Dimension(buttonSize, 25);

		/**-----------------------------------------------------------*/
		gridBagConstraints = new java.awt.GridBagConstraints();
		// One constraints object is reused for every component. Each later component inherits
		// anchor, insets, weights and fill unless they are set again, so the order of these blocks
		// matters.
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		findLabel = new JLabel(bundle.getString("dialog.findwhat") + " ");
		findLabel.setForeground(Color.black);
		addComponent(findLabel, gridBagConstraints, 0, 0, 1, 1);
		
		/**-----------------------------------------------------------*/
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 10);
		searchField = new JTextField(searchString, 30);
		addComponent(searchField, gridBagConstraints, 1, 0, 3, 1);
		
		/**-----------------------------------------------------------*/
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			// WEST and EAST are absolute anchors, so they are swapped by hand to keep the box at
			// the leading edge in right-to-left locales.
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		} else {
			gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		}
		gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 0);
		caseSensitiveBox = new javax.swing.JCheckBox(bundle.getString("dialog.findcasesensitive"));
		addComponent(caseSensitiveBox, gridBagConstraints, 1, 1, 3, 1);
		
		/**-----------------------------------------------------------*/
        buttonPanel = new JPanel( new GridBagLayout() );
		// The same constraints object is used inside buttonPanel, so the grid positions here are
		// relative to that panel.
		gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
		findButton = new ImageButton(bundle.getString("button.find"), this,
				"images/16/find.gif", 
				dimension, true, "Find");		
		addComponentToPanel(buttonPanel, findButton, gridBagConstraints, 0, 0, 1, 1);
		
		/**-----------------------------------------------------------*/
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		cancelButton = new ImageButton(bundle.getString("button.cancel"), this,
				"images/16/dialog-disable.png", 
				dimension, true, "Cancel");		
		addComponentToPanel(buttonPanel, cancelButton, gridBagConstraints, 1, 0, 1, 1);
		
		/**-----------------------------------------------------------*/
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		// Columns 2 and 3 under the field, which spans columns 1 to 3, so the buttons sit at the
		// trailing end.
		addComponent(buttonPanel, gridBagConstraints, 2, 2, 2, 1);
		
		/**-----------------------------------------------------------*/
		FindDialogKeyListener kListener = new FindDialogKeyListener(this);
		addKeyListener(kListener);
		searchField.addKeyListener(kListener);
		findButton.addKeyListener(kListener);
		cancelButton.addKeyListener(kListener);
		// Closing the window takes the cancel path, so the owner is re-enabled and the cancel
		// callback fires.
		addWindowListener(new FindDialogWindowListener(this));

		// Applied after all children are added, because it only reaches components already in the
		// hierarchy.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		pack();
	}
	
	/**
	 * @return the searchString
	 */
	public String getSearchString() {
		DebugLog.log(logTag, "getSearchString", "");
		// Returns the live field text, not the cached searchString.
		return searchField.getText();
	}

	/**
	 * @param searchString the searchString to set
	 */
	public void setSearchString(String searchString) {
		DebugLog.log(logTag, "setSearchString", "");
		searchField.setText(searchString);
	}
	
	/**
	 * @return true if the search is case sensitive
	 */
	public boolean isCaseSensitive() {
		DebugLog.log(logTag, "isCaseSensitive", "");
		return caseSensitiveBox.isSelected();
	}

	/**
	 * @param findDocumentPtrLocation the findDocumentPtrLocation to set
	 */
	public void setCurrentPtrLocation(Dimension findDocumentPtrLocation) {		
		DebugLog.log(logTag, "setCurrentPtrLocation", "");
		this.currentPtrLocation = findDocumentPtrLocation;
	}

	/**
	 * @return the findDocumentPtrLocation
	 */
	public Dimension getCurrentPtrLocation() {
		DebugLog.log(logTag, "getCurrentPtrLocation", "");
		return currentPtrLocation;
	}

	/**
	 * @param callBackListener the callBackListener to set
	 */
	public void setCallBackListener(ActionListener callBackListener) {
		DebugLog.log(logTag, "setCallBackListener", "");
		this.callBackListener = callBackListener;
	}
	
	public void setCancelCallBackListener(ActionListener cancelCallBackListener) {
		DebugLog.log(logTag, "setCallBackListenerForCancel", "");
		this.cancelCallBackListener = cancelCallBackListener;
	}
	
	/**
	 * Method to add components to the dialog's content panel.
	 * 
	 * @param component Component Java Component to add to content panel.
	 * @param gridBagConstraints GridBagConstraints Layout manager for content panel.
	 * @param xPos int X Coordinate for layout manager.
	 * @param yPos int Y Coordinate for layout manager.
	 * @param width int Element's width.
	 * @param height int Element's height.
	 */
	private void addComponent( Component component, 
							   GridBagConstraints gridBagConstraints,
							   int xPos, 
							   int yPos, 
							   int width, 
							   int height ) {

		gridBagConstraints.gridx = xPos;
		gridBagConstraints.gridy = yPos;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.gridheight = height;
		getContentPane().add(component, gridBagConstraints);
	}
	
	private void addComponentToPanel(JPanel panel, Component component, 
			GridBagConstraints gridBagConstraints,
			int xPos, 
			int yPos, 
			int width, 
			int height) {

		gridBagConstraints.gridx = xPos;
		gridBagConstraints.gridy = yPos;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.gridheight = height;
		panel.add(component, gridBagConstraints);
	}
	
	/**
	 * Method to show dialog on screen.<p>
	 * Disables the parent frame and sets visibility to true.
	 * 
	 */
	public void showDialog() {
		// Needs an owner, which stays disabled until dialogCleanUp. Orientation is applied again
		// in case the default locale changed since construction.
		DebugLog.log(logTag, "showDialog", "");
		getOwner().setEnabled(false);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		setVisible(true);
	}
	
	/**
	 * Class implemented to handle button press in 
	 * Find Dialog<p>
	 * 
	 * @param event ActionEvent Selected button
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Only the two buttons are handled; events from any other source are ignored.
		Object source = event.getSource();
		
		DebugLog.log(logTag, "actionPerformed", "getActionCommand()=" + event.getActionCommand());
		
		/* Determine which button was pressed */
		if (source == findButton) {
			if (handleOkButton()) {
			}
		} else if (source == cancelButton) {
			handleCancelButton();
		}
	}
	
	/**
	 * Method to handle tasks for OK button<p>
	 * This re-enables the parent frame.
	 */
	final boolean handleOkButton() {
		// With empty input nothing happens: the dialog stays open, the owner stays disabled and no
		// callback fires. Cleanup runs before the callback, so the callback sees the owner enabled
		// and this dialog hidden.
		DebugLog.log(logTag, "handleOkButton", "");
		boolean success = false;
		if (validInput()) {
			success = true;
			dialogCleanUp();
		
			/* If there is a callback, report the OK click */
			if (callBackListener != null) {
				// 1001 is ActionEvent.ACTION_PERFORMED.
				callBackListener.actionPerformed(new ActionEvent(this, 
													  1001,
													  "FIND_OK_DIALOG"));
			}
		}
		return success;
	}
	
	/**
	 * Method to handle task for CANCEL panel button.
	 */
	final void handleCancelButton() {
		DebugLog.log(logTag, "handleCancelButton", "");
		// Cancel always hides the dialog and re-enables the owner, whether or not a callback is
		// set.
		dialogCleanUp();
		
        if (cancelCallBackListener != null){
        	cancelCallBackListener.actionPerformed(new ActionEvent(this, 1001, "FIND_CANCEL_DIALOG"));
        }
	}
	
	/**
	 * Method to validate dialog input (when OK button in dialog pressed)
	 * <p>
	 * The search text is retrieved and checked for being non-empty.
	 * 
	 * @return True if valid input exists; else false.
	 */
	private boolean validInput() {
		DebugLog.log(logTag, "validInput", "");
		
		boolean retVal = true; 		
		searchString = searchField.getText();
		
		// Only the empty string is rejected; text of only spaces counts as a valid search.
		if ((searchString == null) || (searchString.equals(""))) {
			retVal = false;
		}

		return retVal;
	}
	
	/**
	 * Method to perform operations on dialog before exiting, like
	 * modality and visibility.
	 */
	private void dialogCleanUp() {
		DebugLog.log(logTag, "dialogCleanUp", "");	
		
        // The owner is re-enabled before this dialog hides so that it can take focus back.
        getOwner().setEnabled(true);
		setVisible(false);
	}		
	
	private void loadBundle(Locale locale){
		// Throws MissingResourceException if no bundle matches. Each getString in this class also
		// throws on a missing key.
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}

}
// End of FindDialog
