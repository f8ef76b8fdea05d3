/*
 * Builds a report-export dialog where the user picks a file type, a message text form, optional
 * extra sections and an output path, and returns those choices as a ReportOptions object. The
 * constructor lays out the controls, fills in a timestamped default path and disables the owner
 * window; dialogCleanUp re-enables the owner and hides the dialog. Buttons, the path field and the
 * type radios all go through actionPerformed, while ReportKeyListener and ReportWindowListener
 * reach the same handlers from the keyboard and the close button. Saving hides the dialog first
 * and then notifies the listener given to setListener, which can then read getReportObject.
 */
package com.calvovia.dialogs;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.jms.ReportOptions;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ReportMessagesDialog extends JDialog implements ActionListener {
	/**
	 * Tag passed to each DebugLog call so the log entry names this dialog.
	 */
	private final String dialogName = "ReportMessagesDialog";
	
	@SuppressWarnings("unused")
	private final boolean reportMode;
	@SuppressWarnings("unused")
	private Class contextClass = null;
	/**
	 * Receives the EXPORTMESSAGEDIALOG event on save; while it is null, saving only closes the
	 * dialog.
	 */
	private ActionListener listener;

	/**
	 * Read for the font size and the last report directory; SaveFileAction writes the chosen
	 * directory back here.
	 */
	GuiPreferences settings;
    /**
     * Replaced on each browse; SaveFileAction reads the chosen file from it and then sets it to
     * null.
     */
    FileChooserDialog fileChooser;

    private JRadioButton pdfButton, rtfButton, htmlButton;
    private JRadioButton rawButton, hexButton, ebcdicButton;

    private JCheckBox includeMqmdBox;
    private JCheckBox includeNpBox;

	/**
	 * Package-visible, like the three buttons, so the key listener can compare event sources and
	 * SaveFileAction can write the chosen path.
	 */
	JTextField filePathField;
	
    JButton saveButton, cancelButton, browseButton;
		    
    /**
     * Supplies every visible label, so a missing key makes getString throw during construction.
     */
    protected ResourceBundle bundle;	

	/**
	 * Report Messages Dialog constructor
	 * 
	 * @param reportMode   report mode flag
	 * @param contextClass class used to load the preferences
	 * @param prefix       prefix of the default file name
	 * @param title        name put into the default file name
	 * @param bundle       resource bundle for the texts
	 * @param owner        owning frame
	 * @param dialogTitle  dialog title, or null for the default title
	 */
	public ReportMessagesDialog(boolean reportMode, Class contextClass, String prefix, String title, ResourceBundle bundle, JFrame owner, String dialogTitle) {
		// The dialog is non-modal; input to the owner is blocked instead by disabling the owner at
		// the end of the constructor.
		super(owner, dialogTitle, false);
		this.reportMode = reportMode;
		this.contextClass = contextClass;
		this.bundle = bundle;
		
		DebugLog.log(this.dialogName, "<init>", "");

		settings = new GuiPreferences(contextClass);
		
		// The large-font preference widens the starting size from 540x320 to 580x340.
		int prefDialogWidth = 540;
		int prefDialogHeight = 320;
		if (settings.isLargeFont()) {
			prefDialogWidth = 580;
			prefDialogHeight = 340;
		}
		setSize(prefDialogWidth, prefDialogHeight);
		
		MQCommonPreferences prefs = new MQCommonPreferences(contextClass);
		
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
		getContentPane().setLayout(new GridBagLayout());

		int buttonWidth = 10;
		int tmpWidth = 0;
		// Every button gets the width of the widest of the three labels plus 55, with a minimum of
		// 90. For example, label widths 60, 48 and 52 give 115, and a widest label of 30 gives 85,
		// which is raised to 90.
		tmpWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.browse"), new JButton());
		buttonWidth = tmpWidth;	
		tmpWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.save"), new JButton());
		if (tmpWidth > buttonWidth) buttonWidth = tmpWidth;	
		tmpWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.cancel"), new JButton());
		if (tmpWidth > buttonWidth) buttonWidth = tmpWidth;		
		buttonWidth = buttonWidth + 55;
		if (buttonWidth < 90) buttonWidth = 90;
		Dimension buttonSize = new Dimension(buttonWidth, 25);		
		
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		
		JPanel reportTypePanel = new JPanel(new GridBagLayout());
		reportTypePanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("pane.reporttype") + " "));

		// Anchors follow the default locale's reading direction: WEST for left-to-right, EAST
		// otherwise. The choice is repeated before each section because the shared constraints
		// keep whatever the previous add left in them.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}
		pdfButton = new JRadioButton(this.bundle.getString("radio.pdf"));
		rtfButton = new JRadioButton(this.bundle.getString("radio.rtf"));
		htmlButton = new JRadioButton(this.bundle.getString("radio.html"));

		pdfButton.addActionListener(this);
		rtfButton.addActionListener(this);
		htmlButton.addActionListener(this);

		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		// The group makes the three file types mutually exclusive; PDF is preselected below to
		// match the .pdf default path.
		ButtonGroup fileTypeButtonGroup = new ButtonGroup();
		fileTypeButtonGroup.add(pdfButton);
		fileTypeButtonGroup.add(rtfButton);
		fileTypeButtonGroup.add(htmlButton);
		
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		addToPanel(reportTypePanel, pdfButton, gridBagConstraints, 0, 0, 1, 1);
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		addToPanel(reportTypePanel, rtfButton, gridBagConstraints, 1, 0, 1, 1);
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		addToPanel(reportTypePanel, htmlButton, gridBagConstraints, 2, 0, 1, 1);

        pdfButton.setSelected(true);
		
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}
		// The type panel spans columns 0-2 of rows 0-1. The file panel starts at row 2, the format
		// panel at row 6, and the buttons at column 3, row 6.
		addToContentPane(reportTypePanel, gridBagConstraints, 0, 0, 3, 2);

		JPanel filenamePanel = new JPanel(new GridBagLayout());
		filenamePanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.outputfilenametitle") + " "));

		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		addToPanel(filenamePanel, new JLabel(this.bundle.getString("dialog.filename") + " "), gridBagConstraints, 0, 0, 1, 1);

		gridBagConstraints.insets = new Insets(2, 10, 5, 10);
		// Enter in this field fires an ActionEvent that actionPerformed treats like Save. The
		// initial text is replaced by the timestamped default further down.
		filePathField = new JTextField("report.pdf", 50);
		filePathField.addActionListener(this);
		addToPanel(filenamePanel, filePathField, gridBagConstraints, 0, 1, 2, 1);

		gridBagConstraints.insets = new Insets(2, 5, 5, 10);
		browseButton = new ImageButton(this.bundle.getString("button.browse"), this, "images/16/tree.gif", buttonSize, true, "Browse");
		addToPanel(filenamePanel, browseButton, gridBagConstraints, 2, 1, 1, 1);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		addToContentPane(filenamePanel, gridBagConstraints, 0, 2, 4, 3);
		
		JPanel reportPanel = new JPanel(new GridBagLayout());
		reportPanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("pane.reportformat") + " "));
		
		JPanel messageTextPanel = new JPanel(new GridBagLayout());
		messageTextPanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.messagetext") + " "));

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}		
		rawButton = new JRadioButton(this.bundle.getString("tp.tabs.rawdata"));
		hexButton = new JRadioButton(this.bundle.getString("tp.tabs.hexdata"));
		ebcdicButton = new JRadioButton(this.bundle.getString("tp.tabs.ebcdicdata"));

		// Raw text is preselected, so getReportObject yields 'R' unless the user changes it.
		rawButton.setSelected(true);		

		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rawButton);
		buttonGroup.add(hexButton);
		buttonGroup.add(ebcdicButton);

		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		addToPanel(messageTextPanel, rawButton, gridBagConstraints, 0, 0, 1, 1);
		
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		addToPanel(messageTextPanel, hexButton, gridBagConstraints, 0, 1, 1, 1);
		
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		addToPanel(messageTextPanel, ebcdicButton, gridBagConstraints, 0, 2, 1, 1);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}		
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		addToPanel(reportPanel, messageTextPanel, gridBagConstraints, 0, 0, 2, 4);
	
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}
		gridBagConstraints.insets = new Insets(5, 10, 0, 5);			
		includeMqmdBox = new JCheckBox(this.bundle.getString("pane.includemqmd"));
		addToPanel(reportPanel, includeMqmdBox, gridBagConstraints, 2, 0, 1, 1);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}
		gridBagConstraints.insets = new Insets(2, 10, 0, 5);			
		includeNpBox = new JCheckBox(this.bundle.getString("pane.includenp"));
		// The box is placed in the panel only when the preferences handle message properties.
		// Otherwise it is never shown, so it stays unselected and includeHeader comes out false.
		if (prefs.isHandlingMessageProperties()) {
			addToPanel(reportPanel, includeNpBox, gridBagConstraints, 2, 1, 1, 1);
		}
		
		gridBagConstraints.insets = new Insets(10, 10, 10, 0);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			gridBagConstraints.anchor = GridBagConstraints.WEST;
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.EAST;
		}
		addToContentPane(reportPanel, gridBagConstraints, 0, 6, 3, 4);

        JPanel buttonPanel = new JPanel(new GridBagLayout());

		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        saveButton = new ImageButton(this.bundle.getString("button.save"), this, "images/16/media-floppy-3.5-2.png", buttonSize, true, "SaveFile");
		addToPanel(buttonPanel, saveButton, gridBagConstraints, 0, 0, 1, 1);
        
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	        gridBagConstraints.anchor = GridBagConstraints.EAST;		
		}
		else {
			gridBagConstraints.anchor = GridBagConstraints.WEST;			
		}
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);		
        cancelButton = new ImageButton(this.bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonSize, true, "Cancel");
		addToPanel(buttonPanel, cancelButton, gridBagConstraints, 0, 1, 1, 1);
        
		gridBagConstraints.insets = new Insets(40, 0, 0, 15);
		addToContentPane(buttonPanel, gridBagConstraints, 3, 6, 1, 2);
		
        // One listener instance is shared by the dialog and the Save and Cancel buttons, so Escape
        // and Enter work whichever of them has focus.
        ReportKeyListener keyListener = new ReportKeyListener(this);
        this.addKeyListener(keyListener);
        
        saveButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);
        
        // assign a default filename
 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss"); 
 		// Slashes in the title become underscores so it cannot add directory levels. For example,
 		// prefix MSGS and title QM1/Q1 give MSGS_QM1_Q1_ followed by a yyyy-MM-dd_HH-mm-ss stamp
 		// and .pdf.
 		String sourceNameSanitized = StringUtils.replaceAll(title, "/", "_");
 		String outputFile = prefix + "_" + sourceNameSanitized + "_" + sdf.format(new Date()) + ".pdf";
 		String lrd = settings.getLastReportDir();
 		String tmpWithPath = lrd + System.getProperty("file.separator") + outputFile;
 		// The separator is added only when the stored directory lacks a trailing one, so the path
 		// never gets a doubled separator.
 		if (settings.getLastReportDir().endsWith(System.getProperty("file.separator"))) {
 			tmpWithPath = lrd + outputFile;
		}
 		filePathField.setText(tmpWithPath);

 		this.addWindowListener(new ReportWindowListener(this));

 		// The default title is used only when the caller passed null to the super constructor.
 		if (dialogTitle == null) {
			this.setTitle(this.bundle.getString("menu.report"));
		}
 		
		if (owner != null) {
			this.setLocationRelativeTo(owner);
		}
			
		this.setResizable(false);

        // Orientation is applied to the whole component tree after every control exists, so each
        // child follows the locale.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else {
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }      		
		this.pack();		
				
		// The owner stays disabled until dialogCleanUp runs, which blocks input to it while this
		// dialog is open.
		java.awt.Window w = this.getOwner();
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
	 * Build the report options from the dialog's selections
	 * 
	 * @return the report options
	 */ 
	public ReportOptions getReportObject() {
		// Each call builds a new object from the current state of the controls.
		DebugLog.log(this.dialogName, "getReportObject", "");
		ReportOptions report = new ReportOptions();
		
		// The file-type choice is stored in copies as 1 for PDF, 2 for RTF and 3 for HTML, with 1
		// as the fallback if no radio is selected.
		if (pdfButton.isSelected()) {
			report.copies = 1;
		}
		else if (rtfButton.isSelected()) {
			report.copies = 2;
		}
		else if (htmlButton.isSelected()) {
			report.copies = 3;
		}
		else {
			report.copies = 1;
		}

		report.landscape = includeMqmdBox.isSelected();
		report.includeHeader = includeNpBox.isSelected();
		// The message text form becomes a letter: 'R' for raw, 'H' for hex, 'E' for EBCDIC, with
		// 'R' as the fallback.
		if (rawButton.isSelected()) {
			report.reportType = 'R';
		}
		else if (hexButton.isSelected()) {
			report.reportType = 'H';
		}
		else if (ebcdicButton.isSelected()) {
			report.reportType = 'E';
		}
		else {
			report.reportType = 'R';
		}		

		// The path text is copied exactly as typed, with no trimming.
		report.fileName = filePathField.getText();

		return report;
	}	

	/**
	 * Sets the grid cell and span on the shared constraints, then adds the component. Because the
	 * same object is reused, anchor, insets and fill keep whatever the caller last set.
	 */
	private void addToContentPane(final Component c, GridBagConstraints gridBagConstraints, int x, int y, int width, int height) {
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.gridheight = height;
		getContentPane().add(c, gridBagConstraints);
	}
	
	/**
	 * Same placement as addToContentPane, but into the given panel.
	 */
	private void addToPanel(JPanel p, final Component c, GridBagConstraints gridBagConstraints, int x, int y, int width, int height) {
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.gridheight = height;
		p.add(c, gridBagConstraints);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    Object source = e.getSource();

	    DebugLog.log(this.dialogName, "actionPerformed", "getActionCommand()=" + e.getActionCommand());	        	    

	    // Dispatch compares source identity. The path field's ActionEvent from Enter saves, and
	    // each file-type radio rewrites the path's extension.
	    if (source == browseButton) {
	    	handleBrowseButton();
	    } else if (source == saveButton || source == filePathField) {
	    	handleSaveButton();
	    } else if (source == cancelButton) {
	    	dialogCleanUp();
	    } else if (source == pdfButton) {
	    	handleFileExtension("pdf");
	    } else if (source == rtfButton) {
	    	handleFileExtension("rtf");
	    } else if (source == htmlButton) {
	    	handleFileExtension("html");
	    }
	}
	
	private void handleFileExtension(String newExt) {
		DebugLog.log(this.dialogName, "handleFileExtension", "");
		String tmp = filePathField.getText();
		
		// if the path ends in an extension, change it
		int dot = tmp.lastIndexOf(".");
		// Only a dot after the last '/' or platform separator counts as an extension. For example,
		// /home/u/rep.pdf becomes /home/u/rep.rtf, but /tmp/v1.2/report becomes
		// /tmp/v1.2/report.rtf because its only dot (index 7) comes before the last slash (index
		// 9).
		if (dot > Math.max(tmp.lastIndexOf("/"), tmp.lastIndexOf(File.separator))) {
			String front = tmp.substring(0, dot);
			filePathField.setText(front + "." + newExt);
		}
		else {
			// otherwise, just append the extension
			filePathField.setText(tmp + "." + newExt);
		}
	}
	
    /**
     * Handle the Save button click
     */
    final void handleSaveButton() {
    	// The dialog is hidden and the owner re-enabled before the listener is notified, so the
    	// listener runs with the owner usable again.
    	DebugLog.log(this.dialogName, "handleSaveButton", "");		
		dialogCleanUp();
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
		}
    }

    final void handleBrowseButton() {
		DebugLog.log(this.dialogName, "handleBrowseButton", "");
		// Each browse creates a new chooser. It opens as a save dialog in the last report
		// directory, preselects the current path, and is given SaveFileAction for the confirmed
		// choice.
		fileChooser = new FileChooserDialog(this, new SaveFileAction(this));
		fileChooser.setCurrentDirectory(new File(settings.getLastReportDir()));
		fileChooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
		fileChooser.setSelectedFile(new File(filePathField.getText()));
    }
    
    /**
     * Undoes the owner disabling from the constructor and hides the dialog without disposing it,
     * so the controls can still be read afterwards.
     */
    final void dialogCleanUp() {
    	DebugLog.log(this.dialogName, "dialogCleanUp", "");
		java.awt.Window w = this.getOwner();
		w.setEnabled(true);
		this.setVisible(false);
    }
	
} // end of ReportMessagesDialog class
