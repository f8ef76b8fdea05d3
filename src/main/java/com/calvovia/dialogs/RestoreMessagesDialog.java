/*
 * Builds a restore dialog where the user picks a backup file and a put-message context code, then
 * reports the choice to a listener that can read getFilePath and getContextOption. The constructor
 * lays out three MigLayout panels, preselects the context from the queue or topic preference, and
 * disables the owner window until dialogCleanUp re-enables it. Buttons and the path field go
 * through actionPerformed, while RestoreKeyListener and RestoreWindowListener reach the same
 * handlers from the keyboard and the close button. Loading checks the extension and that the file
 * exists before closing the dialog and notifying the listener.
 */
package com.calvovia.dialogs;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class RestoreMessagesDialog extends JDialog implements ActionListener 
{
	private final String dialogName = "RestoreMessagesDialog";
	
	/**
	 * When true, only the context label is left out; the combo box is still shown and read.
	 */
	private final boolean contextHidden;

	private Class contextClass = null;
	private ActionListener listener;

	FileChooserDialog fileChooser;

	JTextField filePathField;
	
	JButton browseButton;
	
    JButton loadButton;
    JButton cancelButton;

    /**
     * Holds only LabelledCode items, so getContextOption can cast the selection back to read its
     * code.
     */
    private JComboBox contextCombo;
    private int optionCount;
    private LabelledCode[] options;
    
	GuiPreferences settings;
	/**
	 * Source of the stored queue and topic context codes used to preselect the combo.
	 */
	private MQCommonPreferences config;
	
    ResourceBundle bundle = null;
    
    /**
	 * Restore Messages Dialog constructor
	 * 
	 * @param contextHidden true to hide the context label
	 * @param contextClass  class used to load the preferences
	 * @param isQueue       true to preselect the queue context, else the topic context
	 * @param backupFile    initial backup file path
	 * @param bundle        resource bundle for the texts
	 * @param owner         owning frame
	 * @param dialogTitle   dialog title, or null for the default title
	 */
	public RestoreMessagesDialog(boolean contextHidden, Class contextClass, boolean isQueue, String backupFile, ResourceBundle bundle, JFrame owner, String dialogTitle) 
	{
		super(owner, dialogTitle, false);
		
		this.contextHidden = contextHidden;
		this.contextClass = contextClass;
		this.bundle = bundle;
		
		DebugLog.log(this.dialogName, "<init>", "");

		settings = new GuiPreferences(contextClass);
		config = new MQCommonPreferences(contextClass);
		
		// The large-font preference widens the starting size from 540x320 to 580x340.
		int prefDialogWidth = 540;
		int prefDialogHeight = 320;
		if (settings.isLargeFont()) {
			prefDialogWidth = 580;
			prefDialogHeight = 340;
		}
		setSize(prefDialogWidth, prefDialogHeight);
		
		String os = System.getProperty("os.name"); //$NON-NLS-1$
		// On macOS each panel's insets shrink from 5 to 2.
		boolean isMOSX = os.toLowerCase().startsWith("mac"); //$NON-NLS-1$
		
		LC lc = new LC();
		// These empty column and row constraint objects are shared by the dialog layout and all
		// three panel layouts.
		AC colSizes = new AC();
		AC rowSizes = new AC();
        
		setLayout(new MigLayout(lc, colSizes, rowSizes));  
		
		int buttonWidth = 10;
		int tmpWidth = 0;
		// Same sizing rule as the report dialog: the widest of the Browse, Load and Cancel labels
		// plus 55, with a minimum of 90.
		tmpWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.browse"), new JButton());
		buttonWidth = tmpWidth;	
		tmpWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.load"), new JButton());
		if (tmpWidth > buttonWidth) buttonWidth = tmpWidth;	
		tmpWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.cancel"), new JButton());
		if (tmpWidth > buttonWidth) buttonWidth = tmpWidth;		
		buttonWidth = buttonWidth + 55;
		if (buttonWidth < 90) buttonWidth = 90;
		Dimension buttonSize = new Dimension(buttonWidth, 25);

		LC lcBackupPanel = new LC();
		lcBackupPanel = new LC().insets("5"); //$NON-NLS-1$
		if (isMOSX) {
			lcBackupPanel = new LC().insets("2"); //$NON-NLS-1$
		}
		JPanel backupPanel = new JPanel(new MigLayout(lcBackupPanel, colSizes, rowSizes));
		backupPanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.backupfiletitle") + " "));
		
		// wrap ends the label's row, so the path field and Browse share the next row, with the
		// field spanning four cells.
		backupPanel.add(new JLabel(this.bundle.getString("dialog.filename") + " "), "wrap");
		filePathField = new JTextField("", 45);
		filePathField.addActionListener(this);
		backupPanel.add(filePathField, "span 4");
		
		browseButton = new ImageButton(this.bundle.getString("button.browse"), this, "images/16/tree.gif", buttonSize, true, "Browse");
		backupPanel.add(browseButton, "wrap");		
		
		// The backup panel spans five cells and ends its row, so the options panel and the button
		// panel sit side by side below it.
		add(backupPanel, "span 5, wrap");

		LC lcOptionsPanel = new LC();
		lcOptionsPanel = new LC().insets("5"); //$NON-NLS-1$
		if (isMOSX) {
			lcOptionsPanel = new LC().insets("2"); //$NON-NLS-1$
		}
		JPanel optionsPanel = new JPanel(new MigLayout(lcOptionsPanel, colSizes, rowSizes));
		optionsPanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.putoptionstitle") + " "));
		
		JLabel contextLabel = new JLabel(this.bundle.getString("dialog.context") + ": ");
		
		if (!this.contextHidden) {
			optionsPanel.add(contextLabel);    
		}

		contextCombo = new JComboBox();
		contextCombo.setEditable(false);
		
		// put-message context codes: 32 default, 16384 none, 2048 set all
		optionCount = 3;
		// The switch further down maps stored codes to these array positions, so reordering the
		// entries means updating that switch too.
		options = new LabelledCode[optionCount];
		options[0] = new LabelledCode(this.bundle.getString("cb.context.default_context"), 32); //$NON-NLS-1$
		options[1] = new LabelledCode(this.bundle.getString("cb.context.no_context"), 16384); //$NON-NLS-1$
		options[2] = new LabelledCode(this.bundle.getString("cb.context.set_all_context"), 2048); //$NON-NLS-1$
		
		for (int i = 0; i < optionCount; i++)
		{
			contextCombo.addItem(options[i]);
		}

		contextCombo.setPreferredSize(new Dimension(140, 25));
		contextCombo.setSelectedIndex(0);
		contextCombo.addActionListener(this);

        // The renderer is cast to JLabel to align the item text with the locale's reading
        // direction.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	((JLabel)contextCombo.getRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
        }
        else
        {
        	((JLabel)contextCombo.getRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
        }   		

        optionsPanel.add(contextCombo, "span 3");    	         
        
		this.add(optionsPanel);
		
		LC lcButtonPanel = new LC();
		lcButtonPanel = new LC().insets("5"); //$NON-NLS-1$
		if (isMOSX) {
			lcButtonPanel = new LC().insets("2"); //$NON-NLS-1$
		}
		JPanel buttonPanel = new JPanel(new MigLayout(lcButtonPanel, colSizes, rowSizes));

		loadButton = new ImageButton(this.bundle.getString("button.load"), this, "images/16/loadfromdisk.png", buttonSize, true, "LoadFile");
		buttonPanel.add(loadButton, "wrap");
		cancelButton = new ImageButton(this.bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonSize, true, "Cancel");
		buttonPanel.add(cancelButton, "wrap");
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
			// The buttons align to the trailing side: right for left-to-right locales, left
			// otherwise.
			this.add(buttonPanel, "align right, wrap"); //$NON-NLS-1$					
		}
		else
		{
			this.add(buttonPanel, "align left, wrap"); //$NON-NLS-1$										
		}	        
        
        // The shared key listener goes on the dialog and on the Load and Cancel buttons.
        RestoreKeyListener keyListener = new RestoreKeyListener(this);
        this.addKeyListener(keyListener);
        
        loadButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);
        
        // The caller's backup path replaces the empty initial text.
        filePathField.setText(backupFile);
        int ctx = 32;
        if (isQueue) {
        	ctx = config.getQueueContextRQ();
        }
        else {
        	ctx = config.getTopicContextRT();
        }
		// Maps the stored code to its combo index. Any other value, for example 0, falls back to
		// index 0, the code-32 entry.
		switch (ctx) {
		case 32:
			contextCombo.setSelectedIndex(0); 				
			break;
		case 2048:
			contextCombo.setSelectedIndex(2); 				
			break;
		case 16384:
			contextCombo.setSelectedIndex(1); 				
			break;
		default:
			contextCombo.setSelectedIndex(0); 				
		} 

        this.addWindowListener(new RestoreWindowListener(this));

		if (dialogTitle == null) {
			this.setTitle(this.bundle.getString("menu.restoreq"));
		}
		
		if (owner != null) {
			this.setLocationRelativeTo(owner);
		}
			
		this.setResizable(false);

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else {
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }      		
		this.pack();		
		
		// Blocks input to the owner while this non-modal dialog is open; dialogCleanUp enables it
		// again.
		Window w = this.getOwner();
		w.setEnabled(false);		
	}
	
	/**
	 * Set the listener for this dialog.
	 * 
	 * @param l The ActionListener.
	 */
	public void setListener(ActionListener l) {
		listener = l;
	}

	/**
	 * Trimmed in the same way as the load check, so the path the listener reads matches the one
	 * that was validated.
	 */
	public String getFilePath() {
		return filePathField.getText().trim();		
	}
	
	/**
	 *  Get the context
	 */
	public int getContextOption() {
		// The combo holds only the three LabelledCode entries, is not editable and always has an
		// index selected, so the result is 32, 16384 or 2048.
		LabelledCode code = (LabelledCode)contextCombo.getSelectedItem();
		return code.getCode();
	} 
	
	@Override
	public void actionPerformed(ActionEvent e) {
	    Object source = e.getSource();

	    DebugLog.log(this.dialogName, "actionPerformed", "getActionCommand()=" + e.getActionCommand());	        	    

	    // Enter in the path field acts like Load. Combo selection events also arrive here but
	    // match no branch.
	    if (source == browseButton) {
	    	handleBrowseButton();
	    } else if (source == loadButton || source == filePathField) {
	    	handleLoadButton();
	    } else if (source == cancelButton) {
	    	dialogCleanUp();
	    }
	}
	
    /**
     * Handle the Load button click
     */
    final void handleLoadButton() {
		DebugLog.log(this.dialogName, "handleLoadButton", "");

		// The trimmed name must end in .veq or .mqsdb in any case, and the file must exist.
		// On failure an error dialog shows and this dialog stays open. On success the listener
		// gets the same command string the report dialog sends.
		if (filePathField.getText().trim().toLowerCase(Locale.ROOT).endsWith(".veq") || filePathField.getText().trim().toLowerCase(Locale.ROOT).endsWith(".mqsdb")) {
			File fileCheck = new File(filePathField.getText().trim());
			if (fileCheck.exists()) {
				// Closing first means the owner is enabled again by the time the listener runs.
				dialogCleanUp();
				if (listener != null) {
					listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
				}			
			}
			else {
				new MessageDialog(this, this.bundle.getString("popup.findnofoundtitle") + " : " + filePathField.getText().trim(), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);											
			}
		}
		else {
			new MessageDialog(this, this.bundle.getString("dialog.invalidfileextension") + " " + filePathField.getText().trim() + "\n" + this.bundle.getString("dialog.itmustendwithveqormqsdb"), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);							
		}
    }

    final void handleBrowseButton() {
		DebugLog.log(this.dialogName, "handleBrowseButton", "");
		// Each browse creates a new single-selection chooser in the last user directory, limited
		// by BackupFileFilter to .veq and .mqsdb files plus directories.
		fileChooser = new FileChooserDialog(this, new RestoreBrowseAction(this));
		fileChooser.setCurrentDirectory(new File(settings.getLastUserDir()));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileFilter(new BackupFileFilter(this));
    }
    
    /**
     * Re-enables the owner and hides the dialog without disposing it, so getFilePath and
     * getContextOption still return the last choices.
     */
    final void dialogCleanUp() {
    	DebugLog.log(this.dialogName, "dialogCleanUp", "");
		Window w = this.getOwner();
		w.setEnabled(true);
		this.setVisible(false);
    }
	
} // end of RestoreMessagesDialog class
