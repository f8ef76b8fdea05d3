/*
 * Swing window that shows two texts side by side and colours the lines that differ. A file-to-file
 * or message-to-file menu command clears the stored paths and opens a file chooser. The chooser
 * actions write firstFilePath and secondFilePath back into the frame and re-enter actionPerformed
 * with follow-up commands. Finally "PerformCompareData" reads the texts, and computeDifferences
 * turns diff hunks into per-line flags. showComparison then replaces the logo split pane with two
 * scrolling lists built by createListModel. A language change rebuilds the whole content pane, and
 * every close path saves window size and position before disposing.
 */
package com.calvovia.visualdiff2;

import com.calvovia.AppResources;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.swing.ScrollBarSynchronizer;
import com.calvovia.diff.Change;
import com.calvovia.diff.DiffEngine;
import com.calvovia.diff.FileUtils;
import com.calvovia.diff.NormalDiffFormatter;
import com.calvovia.diff.StringUtils;
import com.calvovia.common.gui.render.DiffCellRenderer;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;
import com.calvovia.visualdiff.VisualDiffConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Graphical user interface (gui) for showing the differences between two things.
 */

public class VisualDiffFrame extends JFrame implements ActionListener {

	/**
	 * Tag passed to every DebugLog call in this class.
	 */
	private final String frameName = "VisualDiffFrame";
	
	/**
	 * Passed to the About dialog.
	 */
	private static final String  version       = "3.0.0";
	private static final String  releaseDate   = "2019/11/28";
	private static final String  copyrightYears= "2007-2019";

	/**
	 * Per-line flags stored in leftDiffFlags and rightDiffFlags: modeNone is unchanged, modeOne
	 * comes from an 'a' hunk, modeTwo from 'd' and modeThree from 'c'. createListModel draws them
	 * black, dark green, red and blue.
	 */
	private static final int modeNone  = 0;
	private static final int modeOne   = 1;
	private static final int modeTwo   = 2;
	private static final int modeThree = 3;


	private static final int defaultWidth = 800;			// default frame width
	private static final int defaultHeight = 600;			// default frame height

	//
	//  Application Preferences
	//

	GuiPreferences settings;

	//
	//	Data
	//
	private StringBuffer messageData = null;
	
	/**
	 * Absolute paths set by the chooser actions. Both are cleared when a new comparison starts,
	 * and a null firstFilePath at compare time selects the message-to-file comparison.
	 */
	String firstFilePath = null;
	String secondFilePath = null;

	//
	//  Swing GUI
	//

	private GridBagConstraints layoutConstraints;

	/**
	 * Replaced on each chooseFirstFile or chooseSecondFile call; the selection actions read the
	 * selected file and current directory back from this field.
	 */
	FileChooserDialog fileChooser;		// File chooser widget

	/**
	 * Holds the logo panels until a comparison is shown, then the two list panels; buildLogoPanel
	 * and showComparison both place it in content-pane cell (0,2).
	 */
	JSplitPane splitPane;

	/**
	 * One flag per line of each text, rebuilt by computeDifferences and read by createListModel.
	 * They keep the previous run's values when no differences are found.
	 */
	private int[] leftDiffFlags;
    private int[] rightDiffFlags;

    private JList leftList;
    private JList rightList;

	private JMenuItem helpMenuItem;

	protected ResourceBundle resourceBundle;
	
	/**
	 * Constructs a VisualDiffFrame object.
	 */
	public VisualDiffFrame() {
		super();
		DebugLog.log(frameName, "<init>", "{1}");
		initialize('F');
	}

	/**
	 * Constructs a VisualDiffFrame object.
	 * @param data the data
	 */
	public VisualDiffFrame(StringBuffer data) {
		super();
		// Only the Compare-message menu item depends on this: it gets messageData != null as its
		// last factory argument.
		messageData = data;
		DebugLog.log(frameName, "<init>", "{2}");
		initialize('M');
	}

	/**
	 * Initialize the VisualDiffFrame.
	 * 
	 * @param mode 'F' when comparing two files, 'M' when comparing message data with a file (not used)
	 */
	public void initialize(char mode) {

		DebugLog.log(frameName, "commonInit", "");

		// Preferences have to exist before setLanguage, which reads the saved locale from them.
		// The bundle in turn has to be loaded before any getString call below.
		settings = new GuiPreferences(VisualDiffConstants.class);
		setLanguage(settings.getLocale());

		UIManager.put("TabbedPane.selected", new Color(184,180,143));
		
		// The size starts at the defaults, and only the position is restored from preferences
		// here, although saveWindowSettings also stores the size.
		setSize(defaultWidth, defaultHeight);
		setLocation(settings.getMainWindowPosition(75, 0) );
		
		setTitle(resourceBundle.getString("jframe.visualdifference"));
		
		addWindowListener(new FrameCloseListener(this));

		//  Initialize widgets

		getContentPane().setLayout(new GridBagLayout());		// overall layout

		URL imgURL = AppResources.class.getResource("images/comparemsg.gif");
		setIconImage(new ImageIcon(imgURL).getImage());

		buildMenuBar();

		configureToolBarConstraints();

		buildLogoPanel();

		// Orientation follows the default locale that setLanguage has just set, so a right-to-left
		// language mirrors the whole frame.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		setVisible(true);

		validate();						// lay out widgets
	}
	
	/**
	 * Handles "NewLanguage": it hides the frame, drops all content and rebuilds the menus and the
	 * logo split pane. Any comparison on show is discarded and not redrawn.
	 */
	private void rebuildForLanguage() {

		DebugLog.log(frameName, "resetDisplayForLanguage", "");

		setVisible(false);
		
		getContentPane().removeAll();
		
		// Reloads the bundle for Locale.getDefault(), so the new language has to be the JVM
		// default before "NewLanguage" arrives.
		setLanguage(Locale.getDefault());
		
		setTitle(resourceBundle.getString("jframe.visualdifference"));
		
		getContentPane().setLayout(new GridBagLayout());		// overall layout

		// setJMenuBar replaces the old bar, so menu labels pick up the new language too.
		buildMenuBar();
		
		configureToolBarConstraints();

		buildLogoPanel();

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		setVisible(true);

		validate();						// lay out widgets
	}

	/**
	 * Build the menu bar for the frame.
	 */
	private void buildMenuBar() {
		
		DebugLog.log(frameName, "menuBar", "");

		JMenuBar   mb			= null;

		mb = new JMenuBar();
		setJMenuBar(mb);

		JMenu fileMenu = new JMenu(resourceBundle.getString("menu.file"));
		mb.add(fileMenu);

		JMenu viewMenu = new JMenu(resourceBundle.getString("menu.view"));
		mb.add(viewMenu);

		JMenu toolsMenu = new JMenu(resourceBundle.getString("menu.tools"));
		mb.add(toolsMenu);

		JMenu helpMenu = new JMenu(resourceBundle.getString("menu.help"));
		mb.add(helpMenu);

		//----------------------------------------------------
		// file menu
		//----------------------------------------------------

		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.msgtofile"),
				"images/16/comparemsg.gif", this, "CompareMsgToFile", 0, 0, messageData != null));

		// The command strings passed to the factory here match branches in actionPerformed.
		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.filetofile"),
				"images/16/comparefile.gif", this, "CompareFileToFile", 0, 0, true));

		fileMenu.addSeparator();

		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.exit"), "images/16/exit.gif",
				this, "Exit", 0, 0, true));

		//----------------------------------------------------
		// view menu
		//----------------------------------------------------

		final LanguageMenu2 langMenu = new LanguageMenu2(this, VisualDiffConstants.class);
		langMenu.addLanguageItems(viewMenu);

		//----------------------------------------------------
		// tools menu
		//----------------------------------------------------

		final ToolsMenuBuilder toolMenuBuilder = new ToolsMenuBuilder();
		toolMenuBuilder.addToolItems(toolsMenu, this);

		//----------------------------------------------------
		// Help Menu
		//----------------------------------------------------

		helpMenu.add(helpMenuItem = MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.help") + "...", "images/16/help.gif", this, "Help", 0, 0, true));
		// F1 triggers the help item, which actionPerformed answers by opening the user-guide
		// location read from a system property.
		helpMenuItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ) );

		helpMenu.addSeparator();

		helpMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.about") + "...", "images/16/comparemsg.gif", this, "About", 0, 0, true));
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			mb.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else {
			mb.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		setJMenuBar(mb);
	}
	
	/**
	 * Configure the tool bar constraints
	 */
	private void configureToolBarConstraints() {

		DebugLog.log(frameName, "addToolBars", "");

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.insets  = new Insets(0,0,0,0);
		layoutConstraints.anchor  = GridBagConstraints.WEST; 
		layoutConstraints.fill    = GridBagConstraints.HORIZONTAL;
		layoutConstraints.weightx = 1.0;
		layoutConstraints.weighty = 0;	
	}
	
	/**
	 * Build Logo Panel
	 */
	private void buildLogoPanel() {
		
		DebugLog.log(frameName, "setLogo", "");

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.anchor  = GridBagConstraints.CENTER; 
		layoutConstraints.fill    = GridBagConstraints.BOTH;
		layoutConstraints.gridwidth  = GridBagConstraints.REMAINDER;
		layoutConstraints.weightx = 1.0;
		layoutConstraints.weighty = 1.0;
		layoutConstraints.insets  = new Insets(0,0,0,0);

		// Each half starts as a white panel holding one image and stays until a successful
		// comparison replaces the split pane.
		JLabel  label = new JLabel(new ImageIcon(AppResources.class.getResource("images/shaggy.gif")));
		JLabel  label2= new JLabel(new ImageIcon(AppResources.class.getResource("images/shaggy2.gif")));
		
		JPanel panel1 = new JPanel();
        panel1.add(label);
        panel1.setBackground(Color.white);

        JPanel panel2 = new JPanel();
        panel2.add(label2);
        panel2.setBackground(Color.white);
        
        splitPane = new JSplitPane();
	    splitPane.setLeftComponent(panel1);
	    splitPane.setRightComponent(panel2);
	    // The divider starts at 400 pixels, and a resize weight of 0.5 shares extra width evenly
	    // between the halves when the frame grows.
	    splitPane.setDividerLocation(400);
		splitPane.setResizeWeight(0.5);
	    
	    layoutConstraints = new GridBagConstraints();
		layoutConstraints.anchor  = GridBagConstraints.CENTER; 
		layoutConstraints.weightx = 1.0;
		layoutConstraints.weighty = 1.0;
		layoutConstraints.fill    = GridBagConstraints.BOTH;

	    // Cell (0,2) with a 100 by 100 span; showComparison adds its replacement at the same cell
	    // and span.
	    addToFrame(splitPane, layoutConstraints, 0, 2, 100, 100);
	}

	/**
	 * Add item to panel.
	 * 
	 * @param panel the panel to add to
	 * @param component adding component
	 * @param c the GridBagConstraints
	 * @param x x position grid
	 * @param y y position grid
	 * @param rowSpan number of grid cells spanned horizontally (gridwidth)
	 * @param colSpan number of grid cells spanned vertically (gridheight)
	 */
	private void addToPanel(JPanel panel, Component component, GridBagConstraints c, int x, int y, int rowSpan, int colSpan) {

        // Changes the shared constraints object in place. GridBagLayout copies the constraints
        // when a component is added, so later edits for the next component leave earlier ones
        // untouched.
        c.gridx    = x;
        c.gridy    = y;
        c.gridwidth  = rowSpan;
        c.gridheight = colSpan;
        panel.add(component, c);
    }

	/**
	 * Add item to frame.
	 * 
	 * @param component the component to add to frame
	 * @param c the GridBagConstraints
	 * @param x x position grid
	 * @param y y position grid
	 * @param rowSpan number of grid cells spanned horizontally (gridwidth)
	 * @param colSpan number of grid cells spanned vertically (gridheight)
	 */
	private void addToFrame(Component component, GridBagConstraints c, int x, int y, int rowSpan, int colSpan) {

        // Same as addToPanel, but the target is the frame's content pane.
        c.gridx    = x;
        c.gridy    = y;
        c.gridwidth  = rowSpan;
        c.gridheight = colSpan;
        getContentPane().add(component, c);
    }

	/**
	 * Save the window settings.
	 */
	final void saveWindowSettings() {
		
		DebugLog.log(frameName, "saveWindowSettings", "");

		//  Save the window size

		Dimension    frameSize = (Dimension)getSize();
		// Size is cast to int and clamped at zero before saving.
		int width  = (int)frameSize.getWidth();
		int height = (int)frameSize.getHeight();

		if (width < 0) {
			width = 0;
		}

		if (height < 0) {
			height = 0;
		}

		settings.setMainWindowSize(width, height);

		//  Save the window position

		Point windowLoc = getLocation();

		// The same locals are reused for the x and y position. Negative coordinates are clamped,
		// e.g. a window at (-8,-8) is saved as (0,0), so it reopens at the screen corner.
		width  = (int)windowLoc.getX();
		height = (int)windowLoc.getY();

		if (width < 0) {
			width = 0;
		}

		if (height < 0) {
			height = 0;
		}

		settings.setMainWindowPosition(width, height);
	}

	/**
	 * Handle the menu actions and button actions.
	 * 
	 * @param evp the action event
	 */
	public void actionPerformed(ActionEvent evp) {

		String actionCmd = evp.getActionCommand();
		
		DebugLog.log(frameName, "actionPerformed", "actionCmd=" + actionCmd);

		if (actionCmd.equals("CompareGetFile1")) {
			chooseFirstFile();
		}
		else if (actionCmd.equals("CompareGetFile2")) {
			chooseSecondFile();
		}
		else if (actionCmd.equals("PerformCompareData")) {
			// A null first path means only the second file was picked, through "CompareMsgToFile",
			// so the left side is the message data.
			if (firstFilePath == null) {
				compareMessageWithFile();
			} else {
				compareFiles();
			}
		}
		else if (actionCmd.equals("CompareMsgToFile")) {
			// Clearing both paths stops an earlier file-to-file run from steering
			// "PerformCompareData" into compareFiles.
			firstFilePath = null;
			secondFilePath = null;
			chooseSecondFile();
		}
		else if (actionCmd.equals("CompareFileToFile")) {
			// Starts a fresh two-file run; the second chooser opens only after
			// SelectFirstFileAction sends "CompareGetFile2".
			firstFilePath = null;
			secondFilePath = null;
			chooseFirstFile();
		}
		else if (actionCmd.equals("CloseCmd")) {
			saveWindowSettings();
			closeWindow();
		}
		else if (actionCmd.equals("NewLanguage")) {
			rebuildForLanguage();
		}
		else if (ToolLauncher.launch(true, actionCmd)) {
			;
		}
		else if (actionCmd.equals("About")) {
			 final AboutDialog dlg = new AboutDialog(this, resourceBundle.getString("jframe.visualdifference"), version, releaseDate, copyrightYears, "images/comparemsg.gif", null);
			 dlg.setVisible(true);
	    }
		else    if (actionCmd.equals("Help")) {
	        try {
	            // Any exception from opening the guide is printed and shown in an error dialog
	            // instead of propagating out of the handler.
	            BrowserLauncher.open(System.getProperty("Calvovia.User.Guide"));
	        }
			catch (Exception e) {
				e.printStackTrace();
				new MessageDialog(this, e.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else if (actionCmd.equals("Exit")) {
			saveWindowSettings();
			closeWindow();
		}
		else {
			// Unmatched commands are only logged.
			DebugLog.log(frameName, "actionPerformed", "unknown : actionCmd=" + actionCmd);
		}
	}

	/**
	 * Choose the first file to compare
	 */
	public void chooseFirstFile() {
		
		DebugLog.log(frameName, "handleGetFileName1", "");

		// A new chooser is built on each call and wired to SelectFirstFileAction, which reads this
		// field back. It starts in the last directory saved in preferences.
		fileChooser = new FileChooserDialog(this, new SelectFirstFileAction(this));
		fileChooser.setCurrentDirectory(new File(settings.getLastUserDir()));
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setTitle(resourceBundle.getString("dialog.selectfirstfile"));
	}

	/**
	 * Choose the second file to compare
	 */
	public void chooseSecondFile() {
		
		DebugLog.log(frameName, "handleGetFileName2", "");

		// Same setup as chooseFirstFile, but wired to SelectSecondFileAction, which triggers the
		// comparison.
		fileChooser = new FileChooserDialog(this, new SelectSecondFileAction(this));
		fileChooser.setCurrentDirectory(new File(settings.getLastUserDir()));
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setTitle(resourceBundle.getString("dialog.selectsecondfile"));
	}
	
	/**
	 * Compare the message with the file
	 */
	private void compareMessageWithFile() {
		
		DebugLog.log(frameName, "loadMsgDataAndFileData", "");
		
		String[] left_data = new String[0];
		String[] right_data = new String[0];
			
		try {
			// The left side is the in-memory message split into lines and the right side is the
			// chosen file. Both then go through the same diff and display steps as compareFiles.
			left_data = StringUtils.splitLines(messageData);
			right_data = FileUtils.readLines(secondFilePath);
			
			if (computeDifferences(left_data, right_data)) {
				showComparison(left_data, right_data);
			}
		} catch (IOException ioe) {
			// On a read failure the error dialog gets a GoodbyeAction, which saves settings and
			// closes the frame when performed.
			new MessageDialog(this, ioe.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.INFORMATION_MESSAGE, new GoodbyeAction(this));
		}
	}
	
	/**
	 * Compare the file with the other file
	 */
	private void compareFiles() {

		DebugLog.log(frameName, "loadFileDataAndFileData", "");
		
		String[] left_data = new String[0];
		String[] right_data = new String[0];
			
		try {
			// Both files are read before diffing, so a failure on either one skips the diff and
			// leaves the current display as it was.
			left_data = FileUtils.readLines(firstFilePath);
			right_data = FileUtils.readLines(secondFilePath);
			
			if (computeDifferences(left_data, right_data)) {
				showComparison(left_data, right_data);
			}
		} catch (IOException ioe) {
			new MessageDialog(this, ioe.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.INFORMATION_MESSAGE, new GoodbyeAction(this));
		}
	}
	
	/**
	 * Compute the differences between the two data sets
	 * 
	 * @param left_data the left data set
	 * @param right_data the right data set
	 * @return true if differences were found
	 */
	private boolean computeDifferences(String[] left_data, String[] right_data) {

		DebugLog.log(frameName, "compareData", "");

		boolean error = false;
		int displayRows = 0;

		DiffEngine diff = new DiffEngine(left_data, right_data);

		// A null result means no differences: an information dialog is shown and false is
		// returned. No display is built, and the old flag arrays stay as they were.
		Change diffData = diff.diff(false);
      
		if (diffData == null) {
			new MessageDialog(this, resourceBundle.getString("popup.nodifffileandfile"), resourceBundle.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
			error = false;
		}
		else {		// found differences
			// True here means differences were found; callers build the display only on true.
			error = true;

			NormalDiffFormatter normalFormatter = new NormalDiffFormatter(left_data, right_data);
			// Each hunk is an Object[] read below as: [0] left start, [1] left end or null, [2]
			// mode string starting with c, a or d, [3] right start, [4] right end or null. Line
			// numbers are one-based, hence the -1 adjustments.
			ArrayList data = normalFormatter.buildHunks(diffData);
			
			int left_rows = left_data.length;
			int right_rows = right_data.length;
			
            leftDiffFlags  = new int[left_rows];			        
            rightDiffFlags = new int[right_rows];

            // Every line starts as unchanged; only lines covered by a hunk get another flag.
            for (int ii=0; ii<left_rows; ii++) {
            	leftDiffFlags[ii] = VisualDiffFrame.modeNone;
            }

            for (int ii=0; ii<right_rows; ii++) {
            	rightDiffFlags[ii] = VisualDiffFrame.modeNone;
            }

            int dlen = data.size();
            for (int ii=0; ii<dlen; ii++) {
            	Object[] ob = (Object[]) data.get(ii);
            	
            	char mode = ((String)ob[2]).charAt(0);
            	
            	int clrflg;
            	
            	if (mode == 'c') {
            		clrflg = VisualDiffFrame.modeThree;		// changed
            	}
            	else if (mode == 'a') {
            		clrflg = VisualDiffFrame.modeOne;		// added
            	}
            	else if (mode == 'd') {
            		clrflg = VisualDiffFrame.modeTwo;		// deleted
            	}
            	else {
            		clrflg = VisualDiffFrame.modeNone;
            	}
            	
            	// Example "3a4,5" arrives as {3,null,"a",4,5}. s1 is 2 and ob[1] is null, so left
            	// index 2 gets modeOne and the check below resets it. On the right s1=3 and e1=4,
            	// so indexes 3 and 4 become modeOne.
            	int s1 = ((Integer)ob[0]).intValue() - 1;    // line start
            	if (ob[1] != null) {
                	int e1 = ((Integer)ob[1]).intValue() - 1;    // line end
                	for (int jj=s1; jj<=e1; jj++ ) {
                		leftDiffFlags[jj] = clrflg;
                	}
            	}
            	else if (s1 >= 0) {
            		leftDiffFlags[s1] = clrflg;
            	}
            	// In an add hunk the left number is the line after which text was inserted, not an
            	// added line, so it goes back to unchanged. Only index s1 is reset. Line 0 (text
            	// added before the first line) has no index.
            	if (s1 >= 0 && leftDiffFlags[s1] == VisualDiffFrame.modeOne) {
            		leftDiffFlags[s1] = VisualDiffFrame.modeNone;
            	}
            	
            	
            	// Example "5,6d4" arrives as {5,6,"d",4,null}. Left indexes 4 and 5 become
            	// modeTwo, while right index 3 is set and then cleared below. A "2c2" hunk marks
            	// index 1 on both sides as modeThree, and that flag is kept.
            	s1 = ((Integer)ob[3]).intValue() - 1;    // line start
            	if (ob[4] != null) {
                	int e1 = ((Integer)ob[4]).intValue() - 1;    // line end
                	for (int jj=s1; jj<=e1; jj++ ) {
                		rightDiffFlags[jj] = clrflg;
                	}
            	}
            	else if (s1 >= 0) {
            		rightDiffFlags[s1] = clrflg;
            	}
            	
            	// Likewise, in a delete hunk the right number is the line after which lines were
            	// removed, so it is not marked. Line 0 (lines removed from the top) has no index.
            	if (s1 >= 0 && rightDiffFlags[s1] == VisualDiffFrame.modeTwo) {
            		rightDiffFlags[s1] = VisualDiffFrame.modeNone;
            	}
            }
		}

		return error;
	}
	
	/**
	 * Show the compare data GUI
	 * 
	 * @param left_data the left data set
	 * @param right_data the right data set
	 */
	@SuppressWarnings("unchecked")
	private void showComparison(String[] left_data, String[] right_data) {

		DebugLog.log(frameName, "showData", "");

		JLabel label = null;

		// Removes the previous logo or comparison pane so that only one pane occupies cell (0,2).
		if (splitPane != null) {
			remove(splitPane);
			invalidate();
		}

		// NONE fill and zero weights keep the path labels at their natural size in row 0. The same
		// constraints object is changed afterwards for the list row.
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.anchor  = GridBagConstraints.CENTER;
		layoutConstraints.weightx = 0.0;
		layoutConstraints.weighty = 0.0;
		layoutConstraints.fill    = GridBagConstraints.NONE;

		JPanel left_panel  = new JPanel(new GridBagLayout());
		JPanel right_panel = new JPanel(new GridBagLayout());

		// With no first path, the left label is the localised message-data title instead of a file
		// path.
		if (firstFilePath == null) {
			label = new JLabel(resourceBundle.getString("popup.messagedata"));
		} else {
			label = new JLabel(firstFilePath);
		}
		JLabel leftLabel = label;

		label = new JLabel(secondFilePath);
		JLabel rightLabel = label;
		
		leftLabel.setForeground(Color.black);
		rightLabel.setForeground(Color.black);

		addToPanel(left_panel, leftLabel, layoutConstraints, 0, 0, 1, 1);
		addToPanel(right_panel, rightLabel, layoutConstraints, 0, 0, 1, 1);

        // Each list element is the four-slot Object[] for one line from createListModel, drawn by
        // a DiffCellRenderer.
        leftList = new JList(createListModel(left_data, leftDiffFlags));
        DiffCellRenderer rndr1 = new DiffCellRenderer();
        leftList.setCellRenderer(rndr1);

        JScrollPane leftscroll = new JScrollPane(leftList);
        rightList = new JList(createListModel(right_data, rightDiffFlags));
        DiffCellRenderer rndr2 = new DiffCellRenderer();
        rightList.setCellRenderer(rndr2);

        JScrollPane rightscroll = new JScrollPane(rightList);

        // The right bar's model notifies a ScrollBarSynchronizer that holds the left bar. Only
        // this direction is registered, so the listener fires on changes to the right scroll bar.
        JScrollBar myScroll = leftscroll.getVerticalScrollBar();
        
        JScrollBar hisScroll = rightscroll.getVerticalScrollBar();
        BoundedRangeModel myModel = hisScroll.getModel();

		myModel.addChangeListener(new ScrollBarSynchronizer(myScroll));

		layoutConstraints.anchor  = GridBagConstraints.CENTER;
		layoutConstraints.weightx = 0.9;
		layoutConstraints.weighty = 0.9;
		layoutConstraints.fill    = GridBagConstraints.BOTH;

		// Weight 0.9 with fill BOTH lets the scroll panes take the spare space, and gridy 1 keeps
		// them under the label row.
		addToPanel(left_panel,  leftscroll, layoutConstraints, 0, 1, 1, 99);
		addToPanel(right_panel, rightscroll, layoutConstraints, 0, 1, 1, 99);

		// Built with the same divider, resize weight and cell as the logo pane in buildLogoPanel.
		splitPane = new JSplitPane();
	    splitPane.setLeftComponent(left_panel);
	    splitPane.setRightComponent(right_panel);
	    splitPane.setDividerLocation(400);
		splitPane.setResizeWeight(0.5);
	    
	    layoutConstraints = new GridBagConstraints();
		layoutConstraints.anchor  = GridBagConstraints.CENTER; 
		layoutConstraints.weightx = 1.0;
		layoutConstraints.weighty = 1.0;
		layoutConstraints.fill    = GridBagConstraints.BOTH;

	    addToFrame(splitPane, layoutConstraints, 0, 2, 100, 100);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		setVisible(true);

		validate();						// lay out widgets

		// Queued with invokeLater so the focus request runs after this handler returns.
		// FocusSplitPaneTask reads the splitPane field at that moment, so it gets this new pane.
		SwingUtilities.invokeLater(new FocusSplitPaneTask(this));
	}

	/**
	 * Create the internal data list model
	 * 
	 * @param data the data
	 * @param errorFlag the difference flag of each line
	 */
	private Object[][] createListModel(String[] data, int[] errorFlag) {

		DebugLog.log(frameName, "createListData", "");

		// The pattern gives at least three digits: index 7 becomes "007" and 1234 stays "1234".
		// Numbering is the zero-based array index, so the first line shows "000".
		NumberFormat formatter = new DecimalFormat("####000");

		// fonts for the displayed lines, taken from the system properties

		Font boldItalic = new Font( System.getProperty("Calvovia.Font.Fixed.Width.Name"), 
		                            Font.BOLD | Font.ITALIC, 
		                            Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue() );
		// Both fonts take their name and size from system properties. Integer.valueOf throws
		// NumberFormatException when the size property is missing or not a number.
		Font plain = new Font( System.getProperty("Calvovia.Font.Fixed.Width.Name"), 
                               Font.PLAIN,
                               Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue() );
		
		int rows = data.length;
		int num_items = 4;
		Object[][] tableData = new Object[rows][num_items];
		for (int ii=0; ii<rows; ii++) {	
            int jj = 0;
			// Every row holds four slots in this order: font, colour, a null third slot, and the
			// numbered text.
			Object columnData[] = new Object[num_items];
			
			
			// Flagged lines use bold italic: modeOne dark green, modeThree blue, modeTwo red. Any
			// other flag is drawn plain black.
			if (errorFlag[ii] == VisualDiffFrame.modeOne) {
				columnData[jj++] = boldItalic;
				columnData[jj++] = Color.green.darker();
			}
			else if (errorFlag[ii] == VisualDiffFrame.modeThree) {
				columnData[jj++] = boldItalic;
				columnData[jj++] = Color.blue;
			}
			else if (errorFlag[ii] == VisualDiffFrame.modeTwo) {
				columnData[jj++] = boldItalic;
				columnData[jj++] = Color.red;
			}
			else {
				columnData[jj++] = plain;
				columnData[jj++] = Color.black;
			}

			columnData[jj++] = null;
			// Empty or null lines show only the number and ": ", so a null line never turns into
			// the text "null" through concatenation.
			if ("".equals(data[ii]) || data[ii] == null) {
				columnData[jj++] = formatter.format(ii) + ": ";
			}
			else {
				columnData[jj++] = formatter.format(ii) + ": " + data[ii];
			}
			tableData[ii] = columnData;
		}
		
		return tableData;
	}
	
	/**
	 * Dispose of the dialog.
	 */
	void closeWindow() {

		// Hides the frame and then disposes it; each caller shown here saves the window settings
		// first.
		DebugLog.log(frameName, "dismiss", "");

		setVisible(false);
		dispose();
	}
	
	/**
	 * Set the language for the application. 
	 *
	 * @param locale the desired Locale
	 */
	private void setLanguage(Locale locale) {
		// Changes the JVM-wide default locale, which the orientation checks and rebuildForLanguage
		// read back. The bundle is loaded for the same locale.
		Locale.setDefault(locale);
		resourceBundle = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", locale);
	}
}
