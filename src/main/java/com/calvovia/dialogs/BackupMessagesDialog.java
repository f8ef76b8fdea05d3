package com.calvovia.dialogs;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.StringUtils;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Non-modal dialog that collects backup options: file format, file name, and whether to create a
 * new file or append. The owner frame is disabled while it is open. Callers read the choices
 * through the getters once the completion listener fires.
 */
public class BackupMessagesDialog extends JDialog implements ActionListener
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	private final String logName = "BackupMessagesDialog"; //$NON-NLS-1$

	private final boolean backupFlag;

	private ActionListener completionListener;

	private Class targetClass;

	FileChooserDialog fileChooser;

	JRadioButton mqsdbRadio;

	JRadioButton veqRadio;

	private JRadioButton createNewRadio;

	private JRadioButton appendRadio;
	
	JTextField fileNameField;

	JButton browseButton;

	JButton saveButton;

	JButton cancelButton;

	GuiPreferences pathSettings;
	
	private MQCommonPreferences messageSettings;
	
	ResourceBundle bundle = null;  

	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------

	/**
	 * Construct a BackupMessagesDialog on the specified Class.
	 */
	public BackupMessagesDialog(boolean backupFlag, Class targetClass, boolean queueFlag, String dsID, String objectName, ResourceBundle bundle, JFrame ownerFrame, String title)
	{
		// Non-modal, so the constructor returns at once. Modal behaviour is imitated by disabling
		// the owner at the end of the constructor and re-enabling it in cleanUp.
		super(ownerFrame, title, false);

		this.backupFlag = backupFlag;
		this.targetClass = targetClass;
		this.bundle = bundle;

		DebugLog.trace(logName, "<init>", ""); //$NON-NLS-2$  //$NON-NLS-1$

		this.pathSettings = new GuiPreferences(targetClass);
		this.messageSettings = new MQCommonPreferences(targetClass);
		setSize(this.pathSettings.isLargeFont() ? 580 : 540, this.pathSettings.isLargeFont() ? 340 : 320);

		boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");

		LC lm = new LC();
		AC xCC = new AC();
		AC yCC = new AC();

        // Use a MigLayout for the content pane
        getContentPane().setLayout(new MigLayout(lm, xCC, yCC));
		
        int browseW = ButtonSizer.computeWidth(this.bundle.getString("button.browse"), new JButton());
        int saveW = ButtonSizer.computeWidth(this.bundle.getString("button.save"), new JButton());
        int cancelW = ButtonSizer.computeWidth(this.bundle.getString("button.cancel"), new JButton());
        // All buttons share one width: the widest label width plus 55, never below 90. For
        // example, widths 40, 52 and 30 give 107, while 20, 25 and 30 give 85, which is raised to
        // 90.
        int buttonWidth = browseW;
        if (saveW > browseW)
        {
        	buttonWidth = saveW;
        }
        if (cancelW > buttonWidth)
        {
        	buttonWidth = cancelW;
        }
        buttonWidth += 55;
        if (buttonWidth < 90)
        {
        	buttonWidth = 90;
        }
        Dimension buttonSize = new Dimension(buttonWidth, 25);
        
		LC lmButtons = new LC();
		// This replaces the LC created just above. Button panels get insets of 5, or 2 on macOS.
		lmButtons = new LC().insets("5");
		if (isMac)
		{
			lmButtons = new LC().insets("2");
		}
		
        // create the file format panel
		JPanel buttonPanel1 = new JPanel(new MigLayout(lmButtons, xCC, yCC));
		buttonPanel1.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("lbl.fileformat") + " "));

		this.mqsdbRadio = new JRadioButton(this.bundle.getString("cb.backuptomqsdb"));
		this.veqRadio = new JRadioButton(this.bundle.getString("cb.backuptoveq"));
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.mqsdbRadio);
		bg.add(this.veqRadio);
		
		buttonPanel1.add(this.mqsdbRadio, "wrap");
		buttonPanel1.add(this.veqRadio);
		
		mqsdbRadio.addActionListener(this);		
		veqRadio.addActionListener(this);
		
		add(buttonPanel1, "span 4, wrap");

        // create the file name panel
		JPanel buttonPanel2 = new JPanel(new MigLayout(lmButtons, xCC, yCC));
		buttonPanel2.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.backupfiletitle") + " "));

		buttonPanel2.add(new JLabel(this.bundle.getString("dialog.filename") + " "), "wrap");

		this.fileNameField = new JTextField("", 45);
		this.fileNameField.addActionListener(this);
		
		buttonPanel2.add(this.fileNameField, "span 4");

		this.browseButton = new ImageButton(this.bundle.getString("button.browse"), this, "images/16/tree.gif", buttonSize, true, "Browse");
		buttonPanel2.add(this.browseButton, "wrap");

		// add the panel to the dialog
		add(buttonPanel2, "span 5, wrap");

        // create the file handling panel
		JPanel buttonPanel3 = new JPanel(new MigLayout(lmButtons, xCC, yCC));
		buttonPanel3.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("lbl.filehandling") + " "));

		this.createNewRadio = new JRadioButton(this.bundle.getString("cb.createnewbackupfile"));
		this.appendRadio = new JRadioButton(this.bundle.getString("cb.appendmessagestobackupfile"));
		
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(this.createNewRadio);
		bg2.add(this.appendRadio);
		
		buttonPanel3.add(this.createNewRadio, "wrap");
		buttonPanel3.add(this.appendRadio);
		
		// add the panel to the dialog
		add(buttonPanel3, "span 4");

        // create the button panel
		JPanel buttonPanel4 = new JPanel(new MigLayout(lmButtons, xCC, yCC));

		this.saveButton = new ImageButton(this.bundle.getString("button.save"), this, "images/16/media-floppy-3.5-2.png", buttonSize, true, "SaveFile");
		buttonPanel4.add(this.saveButton, "wrap");
		
		this.cancelButton = new ImageButton(this.bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonSize, true, "Cancel");
		buttonPanel4.add(this.cancelButton, "wrap");

		// add the button panel to the dialog
		boolean leftToRightOrientation = ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight();
		if (leftToRightOrientation)
		{
			add(buttonPanel4, "align right, wrap");
		}
		else
		{
			add(buttonPanel4, "align left, wrap");
		}
		
		// Listen to keys pressed in the dialog
		BackupDialogKeyListener keyListener = new BackupDialogKeyListener(this);
		this.addKeyListener(keyListener);
		this.saveButton.addKeyListener(keyListener);
		this.cancelButton.addKeyListener(keyListener);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		String fileExtension	= "mqsdb";
		// read preferences
		if (queueFlag)
		{
			// A stored format of 'S' selects .mqsdb, and any other value falls back to .veq. Queue
			// and topic backups keep separate preferences.
			if (this.messageSettings.getQueueBackupFileFormat() == 'S')
			{
				fileExtension = "mqsdb";
				this.mqsdbRadio.setSelected(true);
			}
			else
			{
				fileExtension = "veq";
				this.veqRadio.setSelected(true);
			}
			if (this.messageSettings.isQueueBackupNewFile())
			{
				this.createNewRadio.setSelected(true);
			}
			else
			{
				this.appendRadio.setSelected(true);
			}
		}
		else
		{
			if (this.messageSettings.getTopicBackupFileFormat() == 'S')
			{
				fileExtension = "mqsdb";
				this.mqsdbRadio.setSelected(true);
			}
			else
			{
				fileExtension = "veq";
				this.veqRadio.setSelected(true);
			}
			if (this.messageSettings.isTopicBackupNewFile())
			{
				this.createNewRadio.setSelected(true);
			}
			else
			{
				this.appendRadio.setSelected(true);
			}
		}
		// Slashes, backslashes, ';', ':' and runs of whitespace become '_' so the object name can
		// sit inside a file name. For example, "A/B C" becomes "A_B_C".
		objectName = StringUtils.replaceAll(objectName, "/", "_");
		objectName = StringUtils.replaceAll(objectName, "\\", "_");
		objectName = StringUtils.replaceAll(objectName, ";", "_");
		objectName = StringUtils.replaceAll(objectName, ":", "_");
		objectName = objectName.replaceAll("\\s+","_");
		
		// The default name is <dsID>_<objectName>_<yyyy-MM-dd>.<ext>, where the extension matches
		// the radio button selected from preferences.
		String backupFileName = dsID + "_" + objectName + "_" + dateFormat.format(new Date()) + "." + fileExtension;
		String backupFilePath = this.pathSettings.getLastUserDir() + System.getProperty("file.separator") + backupFileName; //$NON-NLS-1$
		// Avoids a doubled separator when the stored directory already ends with one.
		if (this.pathSettings.getLastUserDir().endsWith(System.getProperty("file.separator"))) //$NON-NLS-1$
		{
			backupFilePath = this.pathSettings.getLastUserDir() + backupFileName;
		}

		// Set the initial output file name
		this.fileNameField.setText(backupFilePath);

		// Listen to window events in the dialog
		BackupDialogWindowListener windowListener = new BackupDialogWindowListener(this);
		this.addWindowListener(windowListener);

		// set the dialog title
		if (title == null)
		{
			this.setTitle(this.bundle.getString("menu.backupq")); //$NON-NLS-1$
		}

		// set the dialog location relative to its owner
		if (ownerFrame != null)
		{
			this.setLocationRelativeTo(ownerFrame);
		}

		// user shouldn't be able to resize it
		this.setResizable(false);

		// if left to right then set the component orientation
		boolean isLeftToRight = ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight();
		// Applied after every panel has been added, so the orientation reaches all child
		// components.
		if (isLeftToRight)
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		this.pack();
		
		// Disable the owner while this dialog is open
		this.getOwner().setEnabled(false);
	}

	/**
	 * Sets the action listener.
	 * 
	 * @param listener add an ActionListener
	 */
	public void setCompletionListener(ActionListener listener)
	{
		this.completionListener = listener;
	}

	/**
	 * Is the .veq file format selected?
	 * 
	 * @return true if the .veq format is selected
	 */
	public boolean isVeqSelected()
	{
		return this.veqRadio.isSelected();
	}

	/**
	 * Is the .mqsdb file format selected?
	 * 
	 * @return true if the .mqsdb format is selected
	 */
	public boolean isMqsdbSelected()
	{
		return this.mqsdbRadio.isSelected();
	}

	/**
	 * Should a new backup file be created?
	 * 
	 * @return true if "create new backup file" is selected
	 */
	public boolean isCreateNewSelected()
	{
		return this.createNewRadio.isSelected();
	}

	/**
	 * Should messages be appended to the backup file?
	 * 
	 * @return true if "append messages to backup file" is selected
	 */
	public boolean isAppendSelected()
	{
		return this.appendRadio.isSelected();
	}

	/**
	 * Returns the file name specified.
	 * 
	 * @return file name Example: C:\temp\QBackup.veq
	 */
	public String getFileName()
	{
		// Trimmed, so blanks typed around the path are not part of the returned name.
		return this.fileNameField.getText().trim();
	}

	/**
	 * Process the button action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Selecting a format radio button rewrites the extension in the file name field to match.
		final Object source = e.getSource();

		if (source == this.browseButton)
		{
			handleBrowseButton();
		}
		else if (source == this.saveButton || source == this.fileNameField)
		{
			handleSaveButton();
		}
		else if (source == this.cancelButton)
		{
			cleanUp();
		}
		else if (source == this.veqRadio)
		{
			changeFileExtension("veq"); //$NON-NLS-1$
		}
		else if (source == this.mqsdbRadio)
		{
			changeFileExtension("mqsdb"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Replaces the extension of the file name with the given one.
	 * 
	 * @param newFileExtension
	 */
	private void changeFileExtension(String newFileExtension)
	{
		DebugLog.trace(logName, "handleFileExtension", ""); //$NON-NLS-2$  //$NON-NLS-1$

		String fileName = this.fileNameField.getText();
		// Everything after the last dot is replaced; for example, "QBackup.mqsdb" becomes
		// "QBackup.veq". A name with no dot just gets the new extension appended.
		int index = fileName.lastIndexOf(".");//$NON-NLS-1$
		
		if (index > Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar)))
		{
			String noExtFileName = fileName.substring(0, index);
			this.fileNameField.setText(noExtFileName + "." + newFileExtension);
		}
		else
		{
			this.fileNameField.setText(fileName + "." + newFileExtension);
		}
	}

	/**
	 * Save button was pushed in the main dialog
	 */
	final void handleSaveButton()
	{
		StringBuffer sb;
		
		DebugLog.trace(logName, "handleSaveButton", ""); //$NON-NLS-2$  //$NON-NLS-1$

		// Make sure that the extension is .veq or .mqsdb
		if (!this.fileNameField.getText().trim().toLowerCase(Locale.ROOT).endsWith(".veq") && !this.fileNameField.getText().trim().toLowerCase(Locale.ROOT).endsWith(".mqsdb"))
		{
			// On an invalid extension an error is shown and the dialog stays open so the name can
			// be corrected.
			sb = new StringBuffer();
			sb.append(this.bundle.getString("dialog.invalidfileextension"));
			sb.append(" ");
			sb.append(this.fileNameField.getText().trim());
			sb.append("\n");
			sb.append(this.bundle.getString("dialog.itmustendwithveqormqsdb"));
			new MessageDialog(this, sb.toString(), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
		}
		else
		{
			// The dialog is hidden and the owner re-enabled before the listener runs. The
			// components are only hidden, so the getters still return the user's choices.
			cleanUp();

			// Fire off an event
			if (this.completionListener != null)
			{
				this.completionListener.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG")); //$NON-NLS-1$
			}
		}
	}

	/*
	 * Browse for a file (Save option)
	 */
	final void handleBrowseButton()
	{
		DebugLog.trace(logName, "handleBrowseButton", ""); //$NON-NLS-2$  //$NON-NLS-1$

		// A new chooser is built on every click. BackupBrowseAction reads it from this field and
		// clears the field afterwards.
		this.fileChooser = new FileChooserDialog(this, new BackupBrowseAction(this));

		this.fileChooser.setCurrentDirectory(new File(this.pathSettings.getLastUserDir())); //$NON-NLS-2$  //$NON-NLS-1$
		this.fileChooser.setDialogType(1);
		this.fileChooser.setMultiSelectionEnabled(false);		
		// The filter matches .veq and .mqsdb in any letter case and always lets directories
		// through.
		BackupFileFilter2 veqFilter = new BackupFileFilter2(this);
		this.fileChooser.setFileFilter(veqFilter);
	}

	/*
	 * Close this dialog
	 */
	final void cleanUp()
	{
		DebugLog.trace(logName, "dialogCleanUp", ""); //$NON-NLS-2$  //$NON-NLS-1$

		// Re-enable the owner
		this.getOwner().setEnabled(true);

		// The owner is enabled before this dialog hides, so focus can return to it. The dialog is
		// hidden rather than disposed.
		this.setVisible(false);
	}
}
