package com.calvovia.dialogs;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.diff.StringUtils;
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
import java.text.MessageFormat;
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

/**
 * Non-modal dialog for exporting messages. It collects the output file, one file per message or
 * all messages in one file, and optional trailer text. The owner frame is disabled while it is
 * open.
 */
public class ExportMessageDialog extends JDialog implements ActionListener
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	private final String	logName	= "ExportMessageDialog"; //$NON-NLS-1$

	private final boolean exportFlag;

	private JFrame			ownerFrame;
	
	private ActionListener	completionListener;

	private Class targetClass;

	GuiPreferences pathSettings;
	
	FileChooserDialog fileChooser;

	private JRadioButton  separateRadio;

	private JRadioButton  allMessagesRadio;

	/**
	 * Starts as true, but the constructor overwrites it from preferences and handleSaveButton
	 * refreshes it from the radio buttons.
	 */
	private boolean       separateFile	= true;

	private JCheckBox     trailerCheckBox;

	private JTextField    trailerField;

	JTextField            fileNameField;

	JButton               saveButton;

	JButton               cancelButton;

	JButton          	  browseButton;
	
	private ResourceBundle bundle = null;
	
	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------

	/**
	 * Construct an ExportMessageDialog on the specified ownerFrame.
	 * 
	 * @param ownerFrame the owner frame
	 * @param title the dialog title
	 */
	public ExportMessageDialog(boolean TorQflag, Class targetClass, ResourceBundle bundle, JFrame ownerFrame, String title)
	{
		// Non-modal, so the constructor returns at once. Blocking is imitated by disabling the
		// owner at the end of the constructor and re-enabling it in cleanUp.
		super(ownerFrame, title, false);

		this.exportFlag = TorQflag;
		this.targetClass = targetClass;
		this.ownerFrame = ownerFrame;
		this.bundle = bundle;
		
		DebugLog.trace(logName, "<init>", "");     //$NON-NLS-2$  //$NON-NLS-1$

		this.pathSettings = new GuiPreferences(targetClass);

		setSize(this.pathSettings.isLargeFont() ? 580 : 540, this.pathSettings.isLargeFont() ? 340 : 320);

		GridBagConstraints c = new GridBagConstraints();

		getContentPane().setLayout(new GridBagLayout());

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

        // One constraints object is reused for every placement. Anchor and insets carry over to
        // each later call until they are changed, while the helpers set grid position and span
        // every time. GridBagLayout copies the constraints on add, so later changes do not move
        // components already placed.
        c.anchor  		= GridBagConstraints.CENTER;
        c.weightx 		= 0;
        c.weighty		= 0;
        c.fill			= GridBagConstraints.NONE;
        
		// create the output file panel
		JPanel filePanel = new JPanel(new GridBagLayout());
		filePanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.outputfilenametitle") + " ")); //$NON-NLS-1$

		// top left
		c.insets = new Insets(5, 10, 0, 10);
		placeInPanel(filePanel, new JLabel(this.bundle.getString("dialog.filename") + " "), c, 0, 0, 1, 1); //$NON-NLS-1$

		// The default output is message.txt in the last used directory, with no doubled separator
		// when that directory already ends with one.
		String defaultFilePath = this.pathSettings.getLastUserDir() + System.getProperty("file.separator") + "message.txt"; //$NON-NLS-1$
		if (this.pathSettings.getLastUserDir().endsWith(System.getProperty("file.separator"))) //$NON-NLS-1$
		{
			defaultFilePath = this.pathSettings.getLastUserDir() + "message.txt";
		}
		// top left +1
		c.insets = new Insets(2, 10, 5, 10);
		this.fileNameField = new JTextField(defaultFilePath, 40);
		this.fileNameField.addActionListener(this);
		placeInPanel(filePanel, this.fileNameField, c, 0, 1, 2, 1);

		// top middle +1
		c.insets = new Insets(2, 5, 5, 5);
		this.browseButton = new ImageButton(this.bundle.getString("button.browse"), this, "images/16/tree.gif", buttonSize, true, "Browse");
		placeInPanel(filePanel, this.browseButton, c, 2, 1, 1, 1);

		// add output file panel on frame
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			c.anchor = GridBagConstraints.WEST;
		}
		else
		{
			c.anchor = GridBagConstraints.EAST;
		}
		c.insets 		= new Insets(5, 10, 0, 10);

		placeComponent(filePanel, c, 0, 0, 4, 3);

		// create the message/file handling panel
		JPanel messagePanel = new JPanel(new GridBagLayout());
		messagePanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.messageandfilehandlingtitle") + " ")); //$NON-NLS-1$

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			c.anchor = GridBagConstraints.WEST;
		}
		else
		{
			c.anchor = GridBagConstraints.EAST;
		}
		this.separateRadio = new JRadioButton(this.bundle.getString("radio.separatemsg2file"));
		this.allMessagesRadio = new JRadioButton(this.bundle.getString("radio.allmessages2file"));
		c.insets = new Insets(0, 0, 0, 0);

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.separateRadio);
		buttonGroup.add(this.allMessagesRadio);

		c.insets = new Insets(0, 10, 0, 0);
		placeInPanel(messagePanel, this.separateRadio, c, 0, 0, 1, 1);

		c.insets = new Insets(0, 10, 0, 0);
		placeInPanel(messagePanel, this.allMessagesRadio, c, 0, 1, 1, 1);

		c.anchor = GridBagConstraints.CENTER;
		this.separateRadio.setSelected(true);

		c.insets = new Insets(10, 10, 0, 10);
		placeComponent(messagePanel, c, 0, 3, 1, 2);

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		
		c.insets = new Insets(0, 0, 0, 0);

		this.saveButton = new ImageButton(this.bundle.getString("button.save"), this, "images/16/media-floppy-3.5-2.png", buttonSize, true, "SaveFile");
		placeInPanel(buttonPanel, this.saveButton, c, 0, 0, 1, 1);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			c.anchor = GridBagConstraints.EAST;
		}
		else
		{
			c.anchor = GridBagConstraints.WEST;
		}
		c.insets = new Insets(5, 0, 0, 0);
		this.cancelButton = new ImageButton(this.bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonSize, true, "Cancel");
		placeInPanel(buttonPanel, this.cancelButton, c, 0, 1, 1, 1);

		c.insets = new Insets(10, 40, 0, 15);
		placeComponent(buttonPanel, c, 3, 6, 1, 2);

		// create the trailer text panel
		JPanel trailerPanel = new JPanel(new GridBagLayout());
		trailerPanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.trailertexttitle") + " ")); //$NON-NLS-1$

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			c.anchor = GridBagConstraints.WEST;
		}
		else
		{
			c.anchor = GridBagConstraints.EAST;
		}
		c.insets = new Insets(0, 0, 0, 0);
		this.trailerCheckBox = new JCheckBox(this.bundle.getString("cb.appendtrailertext"));
		this.trailerCheckBox.addActionListener(this);//$NON-NLS-1$
		placeInPanel(trailerPanel, this.trailerCheckBox, c, 0, 0, 1, 1);

		c.insets = new Insets(5, 5, 0, 5);

		this.trailerField = new JTextField("", 35); //$NON-NLS-1$
		// Starts disabled. The constructor enables it only when the stored trailer preference is
		// on, and afterwards it follows the check box.
		this.trailerField.setEnabled(false);
		placeInPanel(trailerPanel, this.trailerField, c, 0, 1, 1, 1);

		// The argument is the literal text \n, the same two-character sequence that getTrailerText
		// turns into a line break.
		placeInPanel(trailerPanel, new JLabel(MessageFormat.format(this.bundle.getString("lbl.useslashn"), new String("'\\n'"))), c, 0, 2, 1, 1); //$NON-NLS-1$

		// add trailer text panel on frame
		c.insets 		= new Insets(10, 10, 10, 0);
		placeComponent(trailerPanel, c, 0, 5, 3, 3);

		// Listen to keys pressed in the dialog
		ExportDialogKeyListener keyListener = new ExportDialogKeyListener(this);
		addKeyListener(keyListener);
		this.saveButton.addKeyListener(keyListener);
		this.cancelButton.addKeyListener(keyListener);

		// Listen to window events in the dialog
		ExportDialogWindowListener windowListener = new ExportDialogWindowListener(this);
		addWindowListener(windowListener);

		// read preferences
		MQCommonPreferences messageSettings = new MQCommonPreferences(targetClass);
		if (messageSettings.isEachMessageSeparateFile())
		{
			this.separateRadio.setSelected(true);
			this.separateFile = true;
		}
		else
		{
			this.allMessagesRadio.setSelected(true);
			this.separateFile = false;
		}

		this.trailerCheckBox.setSelected(messageSettings.isAppendTrailerText());
		this.trailerField.setText(messageSettings.getTrailerText());

		// if trailer is on then enable the field...
		if (messageSettings.isAppendTrailerText())
		{
			this.trailerField.setEnabled(this.trailerCheckBox.isSelected());
		}

		// set the dialog title
		if (title == null)
		{
			setTitle(this.bundle.getString("dialog.exportmessagetitle")); //$NON-NLS-1$
		}

		// set the dialog location relative to its owner
		if (this.ownerFrame != null)
		{
			setLocationRelativeTo(this.ownerFrame);
		}

		// user shouldn't be able to resize it
		setResizable(false);

		// if left to right then set the component orientation
		boolean isLeftToRight = ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight();
		if (isLeftToRight)
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		this.pack();

		// Disable the owner while this dialog is open
		getOwner().setEnabled(false);
	}

	/**
	 * Retrieve the filename.
	 * 
	 * @return export filename
	 */
	public String getFileName()
	{
		return this.fileNameField.getText().trim();
	}

	/**
	 * Is separate file enabled?
	 * 
	 * @return true if each message is to be output to a separate file
	 */
	public boolean isSeparateFile()
	{
		return this.separateFile;
	}

	/**
	 * Is trailer enabled?
	 * 
	 * @return true if trailer text is to be written to an export file
	 */
	public boolean isTrailerEnabled()
	{
		return this.trailerCheckBox.isSelected();
	}

	/**
	 * Retrieves the trailer text
	 * 
	 * @return trailer text
	 */
	public String getTrailerText()
	{
		// Surrounding blanks are trimmed, and a blank field returns "". A typed \n becomes the
		// platform line separator, so "END\nX" yields END, a line break, then X.
		String trailerText = this.trailerField.getText().trim();
		if (!"".equals(trailerText)) //$NON-NLS-1$
		{
			trailerText = StringUtils.replaceAll(this.trailerField.getText().trim(), "\\n", System.getProperty("line.separator")); //$NON-NLS-1$
		}
 		return trailerText;
	}

	/**
	 * Sets the action listener...
	 * 
	 * @param listener add an ActionListener
	 */
	public void setCompletionListener(ActionListener listener)
	{
		this.completionListener = listener;
	}

	/**
	 * Place the specified component onto the frame.
	 * 
	 * @param comp GuiComponent to be added
	 * @param constraints layout constraints
	 * @param x x position
	 * @param y y position
	 * @param width GuiComponent width
	 * @param height GuiComponent height
	 */
	private void placeComponent(Component comp, GridBagConstraints constraints, int x, int y, int width, int height)
	{
		constraints.gridx		= x;
		constraints.gridy		= y;
		constraints.gridwidth	= width;
		constraints.gridheight	= height;

		getContentPane().add(comp, constraints);
	}

	/*
	 * Add a GuiComponent directly to a panel.
	 */
	private void placeInPanel(JPanel frame, Component comp, GridBagConstraints constraints, int x, int y, int width, int height)
	{
		constraints.gridx		= x;
		constraints.gridy		= y;
		constraints.gridwidth	= width;
		constraints.gridheight	= height;
		frame.add(comp, constraints);
	}

	/**
	 * Process the button action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final Object source = e.getSource();

		DebugLog.trace(logName, "actionPerformed", ""); //$NON-NLS-2$  //$NON-NLS-1$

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
		else if (source == this.trailerCheckBox)
		{
			// Keeps the trailer field editable only while the check box is ticked.
			this.trailerField.setEnabled(this.trailerCheckBox.isSelected());
		}
	}

	/*
	 * Save button was pushed in the main dialog
	 */
	final void handleSaveButton()
	{
		DebugLog.trace(logName, "handleSaveButton", ""); //$NON-NLS-2$  //$NON-NLS-1$

		// Do a quick determination of file-per-message outputs...
		if (this.separateRadio.isSelected())
		{
			// Read at save time so isSeparateFile reflects the choice made in the dialog. After
			// Cancel it keeps the value loaded from preferences.
			this.separateFile = true;
		}
		else
		{
			this.separateFile = false;
		}

		// Hidden before the listener fires. The components remain, so the getters still return the
		// user's input.
		cleanUp();

		// Fire off an event
		if (this.completionListener != null)
		{
			this.completionListener.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG")); //$NON-NLS-1$
		}
	}

	/*
	 * Browse for a file (Save option)
	 */
	final void handleBrowseButton()
	{
		DebugLog.trace(logName, "handleBrowseButton", ""); //$NON-NLS-2$  //$NON-NLS-1$

		this.fileChooser = new FileChooserDialog(this, new SaveFileAction2(this));

		this.fileChooser.setCurrentDirectory(new File(this.pathSettings.getLastUserDir())); //$NON-NLS-2$  //$NON-NLS-1$
		this.fileChooser.setDialogType(1);
		// Pre-selects the path currently in the field so the chooser opens on it.
		this.fileChooser.setSelectedFile(new File(this.fileNameField.getText()));
	}

	/*
	 * Close this dialog
	 */
	final void cleanUp()
	{
		DebugLog.trace(logName, "dialogCleanUp", ""); //$NON-NLS-2$  //$NON-NLS-1$

		// Re-enable the owner
		getOwner().setEnabled(true);

		// The owner is enabled before this dialog hides, so focus can return to it. The dialog is
		// only hidden, not disposed.
		setVisible(false);
	}
}
