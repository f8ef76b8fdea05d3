/*
 * Runs a Swing hex viewer window that opens files into closeable docked tabs, each holding a
 * HexTable in a scroll pane backed by a ByteArrayHexDocument. The frame is the ActionListener for
 * every menu item, popup item and toolbar button, and actionPerformed dispatches on the action
 * command string. The fields hexFile, table, scrollPane and currentDockable describe the tab being
 * worked on, and refreshCurrentDock, closeFile and closeAllFiles re-derive them by scanning the
 * docking control's dockables. The locale must be applied before any menu, popup or toolbar is
 * built, because every label comes from the messages bundle and every layout direction comes from
 * the default locale.
 */
package com.calvovia.hexeditor.listeners;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.MultipleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.intern.DefaultCDockable;
import bibliothek.gui.dock.station.StationBackgroundComponent;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.visualdiff.VisualDiffOptions;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.ui.table.HexByteTableModel;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.diff.ByteArrayHexDocument;
import com.calvovia.diff.FileUtils;
import com.calvovia.diff.StringUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.util.HexTable;
import com.calvovia.tools.support.FileIconProvider;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Main editor window; it is also its own clipboard owner for Copy and its own resize listener,
 * which keeps the window inside the width and height limits below.
 */
public class HexEditorFrame extends JFrame implements ClipboardOwner, ActionListener, ComponentListener
{
	private final String logTag = "HexEditorFrame";

	private static final	String		version					= "3.0.0";
	private static final	String		buildDate				= "2019/11/28";
	private static final	String		copyrightYears			= "2012-2019";

	/**
	 * Width and height limits in pixels for left-to-right locales; the constructor and
	 * componentResized clamp the window to them.
	 */
	private static final	int			minWidthLtr				= 600;
	private static final	int			maxWidthLtr				= 640;
	private static final	int			minHeight				= 700;
	/**
	 * Right-to-left locales get a window 40 pixels wider at both ends of the range.
	 */
	private static final	int			minWidthRtl				= 640;
	private static final	int			maxWidthRtl				= 680;

	/**
	 * Recreated by createPanelLayout on each rebuild; every open tab is a dockable registered with
	 * it.
	 */
	CControl					dockControl				= null; 
	CWorkingArea				workingArea				= null;
	private	CGrid				dockGrid				= null;
	
    /**
     * Document of the current tab, or null when no tab is current; closeFile, closeAllFiles and
     * loadFile set it to null before choosing a new one.
     */
    ByteArrayHexDocument		hexFile;
    MultipleCDockable			currentDockable;
	/**
	 * Incremented for each new tab and handed to that tab's DockableListener, so every listener
	 * gets a distinct number.
	 */
	private	int					dockCounter				= 0;
	
	private	String				currentTitle;

    GuiPreferences				preferences;
    
	FileChooserDialog			fileChooser;
	ConfirmDialog				auxChooser;
    JTable						table;
	private JScrollPane			scrollPane;
	
	// Toolbar components
    private CButton 			openButton;
	private CButton 			saveButton;
	private CButton 			closeButton;
	private CButton 			printButton;
	private CButton 			copyButton;
	private CButton 			findButton;
	private CButton 			helpButton;

	// Menu Items
	private JMenuItem			saveMenuItem;
	private JMenuItem			saveAsMenuItem;
	private JMenuItem			closeMenuItem;
	private JMenuItem			closeAllMenuItem;
	private JMenuItem			printMenuItem;
	private JMenu				recentMenu;
	private JMenuItem			copyMenuItem;
	private JMenuItem			findMenuItem;
	private JCheckBoxMenuItem[]	optionItems;
    
	// popup menu
    JPopupMenu					popupMenu;
		
	// Dialogs
	FindDialog					findDialog;
	/**
	 * Selection colours of the table as they were before startFind replaced them with the search
	 * highlight.
	 */
	Color						savedSelectionForeground;
	Color						savedSelectionBackground;
	String						findText;
	/**
	 * Byte offset of the last match, or -1 after a failed search; findText starts its next search
	 * one past it.
	 */
	private int					findIndex				= 0;
	/**
	 * True until the first search after startFind(true) runs, so that search begins at offset 0
	 * instead of at findIndex + 1.
	 */
	private boolean				firstFind				= true;

	/**
	 * The system clipboard receives the text built by the Copy command, with this frame as owner.
	 */
	private Clipboard 			clipboard				= getToolkit().getSystemClipboard();
	
	/**
	 * Null until applyLocale runs, so every getString call depends on applyLocale having been
	 * called first.
	 */
	ResourceBundle				messages;
	
    /**
     * The Constructor.
     */
    public HexEditorFrame()
    {
    	// The steps below run in a fixed order: preferences supply the locale, applyLocale must
    	// fill the messages bundle before any label is read, and the menus and dock layout must
    	// exist before orientation is applied to the whole frame.
    	DebugLog.log(logTag, "<init>", ""); //$NON-NLS-1$

    	this.preferences = new GuiPreferences(VisualDiffOptions.class);

		applyLocale(this.preferences.getLocale());
		
		UIManager.put("TabbedPane.selected", new Color(0xB8, 0xB4, 0x8F));

		// The stored size is clamped to the limits of the current direction. Example for left to
		// right: a stored width of 500 becomes 600, a stored width of 700 becomes 640, and a
		// stored height of 650 becomes 700.
		Dimension mainWindowSize;
		int		  width;
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{			
			mainWindowSize = this.preferences.getMainWindowSize(minWidthLtr, minHeight);
			width  = (mainWindowSize.width >= minWidthLtr) ? mainWindowSize.width : minWidthLtr; 
			width  = (width   < maxWidthLtr) ? width   : maxWidthLtr;
		}
		else
		{
			mainWindowSize = this.preferences.getMainWindowSize(minWidthRtl, minHeight);
			width  = (mainWindowSize.width >= minWidthRtl) ? mainWindowSize.width : minWidthRtl; 
			width  = (width   < maxWidthRtl) ? width   : maxWidthRtl;
		}		
		
		int		  height = (mainWindowSize.height >= minHeight)   ? mainWindowSize.height : minHeight;
		this.setSize(width, height);

	    this.setLocation(this.preferences.getMainWindowPosition(50, 0));

	    // Registered before the window is shown, so resizes the user makes afterwards pass through
	    // componentResized.
	    this.addComponentListener(this);

	    this.setTitle(this.messages.getString("jframe.hexeditor") + " v" + version);

	    this.addWindowListener(new ClosingAdapter(this));
	        
		this.getContentPane().setLayout(new BorderLayout());
		
		final URL		url = AppResources.class.getResource("images/hexedit.gif");
		final Image 	img = new ImageIcon(url).getImage();
		this.setIconImage(img);
		
		buildMenuBar();
		buildPopupMenu();
		createPanelLayout();

		// Orientation is applied last so that it reaches the menu bar and dock components built
		// just above.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
	    // show the form
		this.setVisible(true);
    }

	/**
	 * Rebuilds the whole window in the current default locale, for a language change or a
	 * preferences reset. Open files are closed first, with a save prompt for modified ones,
	 * because createPanelLayout destroys the docking control that holds their tabs.
	 */
	private void resetDisplayForLanguage()
	{
    	DebugLog.log(logTag, "resetDisplayForLanguage", ""); //$NON-NLS-1$

    	closeAllFiles();
 		
    	this.setVisible(false);
		this.getContentPane().removeAll();

		// Reads Locale.getDefault rather than the preferences, so whatever changed the default
		// locale before this call decides the new language.
		applyLocale(Locale.getDefault());

		// The find dialog is dropped because its labels were built from the previous bundle.
		this.findDialog = null;
    	this.setTitle(this.messages.getString("jframe.hexeditor") + " v" + version);

		buildMenuBar();
		buildPopupMenu();
		createPanelLayout();

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		this.setVisible(true);
	}
	
	/**
	 * Builds the File, Recent Files, Edit, View, Tools and Help menus; items that need an open
	 * document start disabled and are switched by enableControls and disableControls.
	 */
	private void buildMenuBar()
	{
    	DebugLog.log(logTag, "resetDisplayForLanguage", ""); //$NON-NLS-1$

    	JMenuItem menuItem;
    	
    	// Create the menu bar.
		JMenuBar menuBar = new JMenuBar();

		// Build the File menu.
		JMenu	menu = new JMenu(this.messages.getString("menu.file"));
		menuBar.add(menu);

		this.recentMenu = new JMenu(this.messages.getString("menu.recentfiles"));
		menuBar.add(this.recentMenu);
		
		JMenu	editMenu = new JMenu(this.messages.getString("menu.edit"));
		menuBar.add(editMenu);

		JMenu	viewMenu = new JMenu(this.messages.getString("menu.view"));
		menuBar.add(viewMenu);
		
		JMenu	toolsMenu = new JMenu(this.messages.getString("menu.tools"));
		menuBar.add(toolsMenu);

		JMenu	helpMenu = new JMenu(this.messages.getString("menu.help"));
		menuBar.add(helpMenu);

		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.open") + "...", "images/16/folder-yellow_open.png", this, "OpenFile", 0, KeyEvent.VK_O, true);
		menu.add(menuItem);

		this.closeMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.close"), "images/16/folder-yellow.png", this, "CloseFile", 0, 0, false);
		menu.add(this.closeMenuItem);

		this.closeAllMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.closeall"), null, this, "CloseAllFiles", 0, 0, false);
		menu.add(this.closeAllMenuItem);

		menu.addSeparator();

		this.saveMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.save"), "images/16/media-floppy-3.5-2.png", this, "SaveFile", 0, KeyEvent.VK_S, false);
		menu.add(this.saveMenuItem);

		this.saveAsMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.saveas") + "...", "images/16/media-floppy-3.5-2.png", this, "SaveAsFile", 0, 0, false);
		menu.add(this.saveAsMenuItem);

		menu.addSeparator();

		this.printMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.print") + "...", "images/16/print.png", this, "Print", 0, KeyEvent.VK_P, false);
		menu.add(this.printMenuItem);

		menu.addSeparator();

		menu.add(this.recentMenu);
		
		menu.addSeparator();

		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.exit"), "images/16/exit.gif", this, "Exit", 0, 0, true);
		menu.add(menuItem);

		// Needs recentMenu to exist already, since it clears that menu and refills it from the
		// stored recent paths.
		loadRecentFilesMenuItems();
		
		menu = editMenu;

		this.copyMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, KeyEvent.VK_C, false);
		menu.add(this.copyMenuItem);

		menu.addSeparator();

		this.findMenuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.find") + "...", "images/16/find.gif", this, "Find", 0, KeyEvent.VK_F, false);
		menu.add(this.findMenuItem);

		// View menu
		menu = viewMenu;		

		// The language items are added to the View menu; choosing one reaches this frame as the
		// NewLanguage command, which rebuilds the display.
		LanguageMenu2 langMenu = new LanguageMenu2(this, VisualDiffOptions.class);
		langMenu.addLanguageItems(menu);
		
		menu.addSeparator();

		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.resetgui"), null, this, "ResetView", 0, 0, true);
		menu.add(menuItem);

		// Build the Tools menu.
		menu = toolsMenu;

		ToolsMenuBuilder toolsBuilder = new ToolsMenuBuilder();
		toolsBuilder.addToolItems(menu, this);
		
		// Build the Help menu.
		menu = helpMenu;

		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.help") + "...", "images/16/help2.png", this, "Help", 0, 0, true);
		menu.add(menuItem);
		// F1 is bound directly on the item, in addition to the arguments passed to the factory.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		menu.addSeparator();

		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.about") + "...", "images/16/hexedit.gif", this, "About", 0, 0, true);
		menu.add(menuItem);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			menuBar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
		}
		else
		{
			menuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
			
		this.setJMenuBar(menuBar);
	}
	
	/**
	 * Builds the main toolbar on the side chosen in preferences: 0 north, 1 east, 2 south, 3 west,
	 * and any other value falls back to north.
	 */
	private void addToolBar(CControl control, CToolbarContentArea root)
    {
    	DebugLog.log(logTag, "addToolBar", ""); //$NON-NLS-1$
    	
        int index = 0;
        ImageIcon icon;
        CToolbarAreaLocation	stationLocation = null;
   		
		if (preferences.getMainToolbarPosition() == 0)
		{
			stationLocation = root.getNorthToolbar().getStationLocation();
		}
		else if (preferences.getMainToolbarPosition() == 1)
		{
			stationLocation = root.getEastToolbar().getStationLocation();
		}
		else if (preferences.getMainToolbarPosition() == 2)
		{
			stationLocation = root.getSouthToolbar().getStationLocation();
		}
		else if (preferences.getMainToolbarPosition() == 3)
		{
			stationLocation = root.getWestToolbar().getStationLocation();
		}
		else
		{
			stationLocation = root.getNorthToolbar().getStationLocation();
		}

		// Only the open and help buttons are constructed with true; the others stay off until
		// enableControls runs after a file is loaded.
		icon = new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal-open.png"));
        openButton = new ToolbarButton(this.messages.getString("button.open"), icon, "OpenFile", true, this);

		icon = new ImageIcon(AppResources.class.getResource("images/24/media-floppy-3.5-2.png"));
        saveButton = new ToolbarButton(this.messages.getString("button.save"), icon, "SaveFile", false, this);

		icon = new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal.png"));
        closeButton = new ToolbarButton(this.messages.getString("button.close"), icon, "CloseFile", false, this);

		icon = new ImageIcon(AppResources.class.getResource("images/24/copy.png"));
        copyButton = new ToolbarButton(this.messages.getString("menu.copy"), icon, "Copy", false, this);

		icon = new ImageIcon(AppResources.class.getResource("images/24/find.png"));
        findButton = new ToolbarButton(this.messages.getString("menu.find"), icon, "Find", false, this);

		icon = new ImageIcon(AppResources.class.getResource("images/24/print.png"));
        printButton = new ToolbarButton(this.messages.getString("menu.print"), icon, "Print", false, this);

		icon = new ImageIcon(AppResources.class.getResource("images/24/help.png"));
        helpButton = new ToolbarButton(this.messages.getString("menu.help"), icon, "Help", true, this);

        // Java evaluates arguments from left to right, so item(index++) receives the old value and
        // the following argument the new one: the open button goes into item(0) with 1 as its
        // second argument, the save button into item(1) with 2, and so on. Separators use up slots
        // in the same sequence.
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.openButton);
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.saveButton);
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.closeButton);		
        ToolbarUtils.addSeparator(control, stationLocation.group(0).toolbar(0, 0).item(index++), index);
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.copyButton);		
        ToolbarUtils.addSeparator(control, stationLocation.group(0).toolbar(0, 0).item(index++), index);
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.findButton);		
        ToolbarUtils.addSeparator(control, stationLocation.group(0).toolbar(0, 0).item(index++), index);
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.printButton);		
        ToolbarUtils.addSeparator(control, stationLocation.group(0).toolbar(0, 0).item(index++), index);
        ToolbarUtils.addButton(control, stationLocation.group(0).toolbar(0, 0).item(index++), index, this.helpButton);		
    }
	
	/**
	 * Sets up the docking layout: a toolbar content area named base that holds the toolbars, and a
	 * working area named work that fills a 100 by 100 grid in its centre and hosts the file tabs.
	 */
	private void createPanelLayout()
	{
    	DebugLog.log(logTag, "createPanelLayout", ""); //$NON-NLS-1$

        // A previous control exists only on a rebuild; destroying it releases the old stations
        // before new ones are added to the frame.
        if (this.dockControl != null)
        {
        	this.dockControl.destroy();
        }
        this.dockControl = new CControl();
        this.dockControl.setTheme("eclipse");
        
        CToolbarContentArea root = new CToolbarContentArea(this.dockControl, "base");
        this.dockControl.addStationContainer(root);
        this.add(root);

        this.workingArea = this.dockControl.createWorkingArea("work");
        installBackground(this.dockControl, this.workingArea);

        this.dockGrid = new CGrid(this.dockControl);
        addToolBar(this.dockControl, root);
        this.dockGrid.add(0, 0, 100, 100, this.workingArea);
        root.getCenterArea().deploy(this.dockGrid);    
	}
		
	/**
	 * Wraps a scroll pane in a closeable tab titled with the file name, shows it in the working
	 * area and makes it current.
	 */
	private void createNewDock(JScrollPane scrollPane, String filePath)
	{
    	DebugLog.log(logTag, "createNewDock", ""); //$NON-NLS-1$

    	// Keeps the text after the last separator: with a separator of / the path /data/a.bin
    	// gives a.bin, and a path with no separator gives lastIndexOf of -1, so the whole path is
    	// kept.
    	String 	fileName = filePath.substring(filePath.lastIndexOf(System.getProperty("file.separator")) + 1); //$NON-NLS-1$
    	
        DefaultMultipleCDockable dockable = new DefaultMultipleCDockable(null, new CAction[0]);
        dockable.setTitleText(fileName);
        dockable.setCloseable(true);
        dockable.setExternalizable(false);
        dockable.setTitleIcon( new FileIconProvider().getIconForFile(filePath));
        dockable.setRemoveOnClose( true );
        
        // One listener object handles veto-closing, focus and state events for this tab, and it
        // gets the document of the file being opened.
        DockableListener dockableListener = new DockableListener(this, dockable, this.hexFile, this.dockCounter++);
        dockable.addVetoClosingListener(dockableListener);
        dockable.addFocusListener(dockableListener);
        dockable.addCDockableStateListener(dockableListener);
        
        dockable.add(scrollPane);

		try
		{
			DebugLog.log(logTag, "createNewDock", "Before calling " + "with " + scrollPane + " on " + Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 

			// A failure here is only logged; the dockable is still made current and brought to
			// front below.
			this.workingArea.show(dockable);			

			DebugLog.log(logTag, "createNewDock", "After (1) calling " + "with " + scrollPane + " on " + Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		}
		catch (Exception e)
		{
			DebugLog.log(logTag, "createNewDock", "Exception : cwArea.show : " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$	
			DebugLog.log(logTag, "createNewDock", "After (2) calling " + "with " + scrollPane + " on " + Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		}
    
		this.currentDockable = dockable;
		if (dockable != null)
		{
			dockable.toFront();
		}
		
		// loadFile sets hexFile before calling this method, so the rescan only runs when the new
		// tab has no document in hexFile.
		if (this.hexFile == null)
		{
			refreshCurrentDock();
		}
		
		// Reads hexFile, so the frame title becomes the path of the newly opened document.
		updateTitle();
	}

    /**
     * Registers BackgroundBridge as the paint bridge for station backgrounds, so the working area
     * is painted by that class.
     */
    private void installBackground( CControl control, CWorkingArea workingArea ){
        DebugLog.log(logTag, "installBackground", ""); //$NON-NLS-1$

        control.getController().getThemeManager().setBackgroundPaintBridge( StationBackgroundComponent.KIND,
                new BackgroundBridge( this, workingArea ) );
    }
	
	/**
	 * Scans every dockable and takes a showing one that lives in the working area as the current
	 * tab. The loop does not stop at the first hit, so when several are showing, the last one
	 * found wins. From that tab it recovers the table from the scroll pane's viewport and the
	 * document from the table model's source, then updates the title, controls and focus.
	 */
	private void refreshCurrentDock()
	{
    	DebugLog.log(logTag, "resetCurrentDFInfo", ""); //$NON-NLS-1$

		for (int x = 0, tc = this.dockControl.getCDockableCount(); x < tc; x++)
    	{
    		CDockable	theDockable = this.dockControl.getCDockable(x);
    		if (theDockable != null && theDockable.getWorkingArea() == this.workingArea && theDockable.isShowing())
    		{
    	    	this.currentDockable = (MultipleCDockable)theDockable;

    	    	Component component = ((DefaultCDockable)this.currentDockable).getContentPane().getComponent(0);
    			if (component instanceof JScrollPane)
    			{
	    	    	this.scrollPane = (JScrollPane)component;
    	    		this.table = (JTable)this.scrollPane.getViewport().getView();
    	    		this.hexFile = (ByteArrayHexDocument)((HexByteTableModel)this.table.getModel()).getSource();
    	            setTitle(this.messages.getString("jframe.hexeditor") + " v" + version + "  [" + this.hexFile.getPath() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	            updateControls();
    	            this.table.requestFocus();
    			}
    			else
    			{
    		    	DebugLog.log(logTag, "resetCurrentDFInfo", "Error: Unknown component in the Dock."); //$NON-NLS-1$ //$NON-NLS-2$
    	            new MessageDialog(this, "Error: Unknown component in the Dock.", this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
    			}
    		}
    	}	
	}
	
	/**
	 * Sets the title to the current document's path alone; hexFile must not be null when this
	 * runs.
	 */
	final void updateTitle()
	{
    	DebugLog.log(logTag, "setNewState", ""); //$NON-NLS-1$

		this.currentTitle = this.hexFile.getPath();
        setTitle(this.currentTitle);
	}

	/**
	 * Stores the size and position in preferences; negative values are stored as 0, so a window at
	 * (-8, 20) is saved at (0, 20).
	 */
	final void saveWindowSettings()
	{
    	DebugLog.log(logTag, "saveWindowSettings", ""); //$NON-NLS-1$

		//
		//  save main window size and position
		//
		Dimension	mainFormSize = getSize();
		int	width = (int)mainFormSize.getWidth();
		int	height = (int)mainFormSize.getHeight();
		this.preferences.setMainWindowSize( (width >= 0) ? width : 0, (height >= 0) ? height : 0);
		Point	mainFormLocation = getLocation();
		int x = (int)mainFormLocation.getX();
		int y = (int)mainFormLocation.getY();		
		this.preferences.setMainWindowPosition((x >= 0) ? x : 0, (y >= 0) ? y : 0);
	}

    /**
     * Builds the popup menu.
     */
	private void buildPopupMenu()
    {
    	DebugLog.log(logTag, "addPopup", ""); //$NON-NLS-1$

    	JMenuItem	menuItem;

    	this.popupMenu = new JPopupMenu();
		
		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, 0, true);
		this.popupMenu.add(menuItem);

		this.popupMenu.addSeparator();
		
		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.find"), "images/16/find.gif", this, "Find", 0, 0, true);
		this.popupMenu.add(menuItem);

		this.popupMenu.addSeparator();
		
		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.save"), "images/16/media-floppy-3.5-2.png", this, "SaveFile", 0, 0, true);
		this.popupMenu.add(menuItem);

		this.popupMenu.addSeparator();
		
		menuItem = MenuItemFactory.createMenuItemWithIcon(this.messages.getString("menu.close"), "images/16/folder-yellow.png", this, "CloseFile", 0, 0, true);
		this.popupMenu.add(menuItem);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
		}
		else
		{
			this.popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}        
     }

    /**
     * Handle the button actions.
     * 
     * @param ae The ActionEvent.  	 
     */
    @Override
	public void actionPerformed( ActionEvent ae )
    {
    	// Toolbar buttons carry their own command, which replaces the event's command so that
    	// buttons and menu items share the same branches below.
    	String actionCmd = ae.getActionCommand();
    	Object source = ae.getSource();
    	if (source instanceof ToolbarButton)
    	{
    		DebugLog.log(logTag, "actionPerformed", ((ToolbarButton)source).getText() + " - MyCButton!!!"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		actionCmd = ((ToolbarButton)source).getActionCommand();
    	}
		DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd); //$NON-NLS-1$ //$NON-NLS-2$ 


        if ( actionCmd.equals("OpenFile") )
        {
        	openFileDialog();
        }
        else if ( actionCmd.equals("RecentFile") )
        {
        	// Recent-file items use the file path as their text, so the item text is the path to
        	// open.
        	openRecentFile(((JMenuItem)ae.getSource()).getText());
        }
        else if ( actionCmd.equals("CloseFile") )
        {
        	closeFile();
        }
        else if ( actionCmd.equals("CloseAllFiles") )
        {
        	closeAllFiles();
        }
        else if ( actionCmd.equals("SaveFile") )
        {
        	saveFile();
        }
        else if ( actionCmd.equals("SaveAsFile") )
        {
        	saveFileAs();
        }
        else if ( actionCmd.equals("Print") )
        {
        	printFile();
        }
        else if ( actionCmd.equals("Copy"))
        {
        	// Collects the selected cells row by row from the first selected row and column to the
        	// highest selected indices. Each selected cell's text is followed by a space, and each
        	// row ends with a newline, so a 2 by 2 selection of cells a, b, c, d gives "a b \nc d
        	// \n".
        	StringBuffer	sb = new StringBuffer();
        	int	selectedRow = this.table.getSelectedRow();
        	int	maxRow = this.table.getSelectionModel().getMaxSelectionIndex();
        	int	selectedCol = this.table.getSelectedColumn();
        	int	maxCol = this.table.getColumnModel().getSelectionModel().getMaxSelectionIndex();

        	for (int x = selectedRow; x <= maxRow; x++)
    		{
	        	for (int y = selectedCol; y <= maxCol; y++)
	        	{
	    			if (this.table.isCellSelected(x, y))
	    			{
	    				sb.append((String)table.getValueAt(x, y));
	    				sb.append(" "); //$NON-NLS-1$
	    			}
	        	}
    			sb.append("\n"); //$NON-NLS-1$	        	
    		}

        	StringSelection	ss = new StringSelection(sb.toString());
        	this.clipboard.setContents(ss, this);        	        	
        }
        else if ( actionCmd.equals("Find"))
        {
        	startFind(true);
        }
        else if ( actionCmd.equals("ResetView"))
        {
			// Preferences are removed before the rebuild, so the rebuilt window reads default
			// values.
			this.preferences.removePreferences();
    		resetDisplayForLanguage();
            new MessageDialog(this, this.messages.getString("popup.resetpreferences"), this.messages.getString("popup.resetpreferences"), JOptionPane.INFORMATION_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if ( actionCmd.equals("NewLanguage"))
        {
        	resetDisplayForLanguage();
        }
		else if (ToolLauncher.launch(true, actionCmd))
		{
			// the command was handled as a tool command
		}
        else if ( actionCmd.equals("About") )
        {
        	AboutDialog ad = new AboutDialog(this, this.messages.getString("jframe.hexeditor"), version, buildDate, copyrightYears, "images/hexedit.gif", null); //$NON-NLS-1$ //$NON-NLS-2$
       		ad.setVisible(true);
        }
        else if ( actionCmd.equals("Help") )
        {
	        try 
	        {
	        	// The user guide address is read from a system property; any failure to open it is
	        	// shown in an error dialog.
	        	BrowserLauncher.openUrl(System.getProperty("Calvovia.User.Guide")); //$NON-NLS-1$
			}
	        catch (Exception e)
			{
				e.printStackTrace();
				new MessageDialog(this, e.getLocalizedMessage(), this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
			}        	
        }
        else if ( actionCmd.equals("Exit") )
        {
        	// Settings are saved before the files close and the frame is disposed, so the size and
        	// position stored are those of the visible window.
        	saveWindowSettings();
        	closeAllFiles();
           	dismiss();
        }
		else
		{
			DebugLog.log(logTag, "actionPerformed", actionCmd + " - NOT defined!!!"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		}
    }

	 /**
	  * Reads the file into memory, wraps it in a document and table model, builds a HexTable
	  * inside a scroll pane, and opens it as a new tab.
	  */
	 void loadFile(String filePath)
    {
    	DebugLog.log(logTag, "commonForNewAndOpen", ""); //$NON-NLS-1$

    	// Cleared first, so if reading fails hexFile stays null and no tab is created.
    	this.hexFile = null;
		
		try 
		{
			String 	fileName = filePath.substring(filePath.lastIndexOf(System.getProperty("file.separator")) + 1); //$NON-NLS-1$
			
	    	byte[]		fileBytes = FileUtils.readBytes(filePath);
	    	this.hexFile = new ByteArrayHexDocument(fileBytes, filePath, fileName);
	        HexByteTableModel model =  new HexByteTableModel(this.hexFile, this);
	        this.table = new HexTable(model);
	        this.table.getTableHeader().setReorderingAllowed(false);
	        // One contiguous block of cells can be selected; the Copy command relies on this when
	        // it walks from the first selected cell to the highest selected index.
	        this.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	        this.table.setCellSelectionEnabled(true);

	        DefaultTableCellRenderer barRenderer = (DefaultTableCellRenderer)this.table.getTableHeader().getDefaultRenderer();
	        barRenderer.setHorizontalAlignment(SwingConstants.CENTER);        

	        this.table.addMouseListener(new PopupMouseAdapter(this));

	        scrollPane = new JScrollPane(this.table, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			{
				scrollPane.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else
			{
				scrollPane.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			}
			
	    	createNewDock(scrollPane, filePath);

	    	enableControls();
	    	            
	        // Focus is requested in a later event, after the new tab has been shown.
	        SwingUtilities.invokeLater( new FocusRequester(this) );
		} 
		catch (IOException e) 
		{
			new MessageDialog(this, e.getLocalizedMessage(), this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
		}    	
    }

    /**
     * Handle the file open action.   
     */    
    private void openFileDialog()
    {
    	DebugLog.log(logTag, "handleOpenFile", ""); //$NON-NLS-1$

        // The chooser is built with an OpenFileAction that refers back to this frame, starting in
        // the last directory stored in preferences.
        this.fileChooser = new FileChooserDialog(this, new OpenFileAction(this));
        this.fileChooser.setCurrentDirectory(new File(this.preferences.getLastUserDir()));
        this.fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    }

    /**
     * Handle the recent files action.   
     */    
    private void openRecentFile( String filePath )
    {
    	DebugLog.log(logTag, "handleRecentFiles", ""); //$NON-NLS-1$

        loadFile( filePath );
        updateRecentFiles( filePath );
    }
    
    /**
     * Rebuilds the recent list with the new path first, followed by the existing menu entries in
     * their order, skipping any that match the new path ignoring case. The list is stored in
     * preferences and the menu is reloaded from it.
     */
    final void updateRecentFiles(String newFilePath)
    {
    	DebugLog.log(logTag, "updateRecentFiles", ""); //$NON-NLS-1$

    	int size = recentMenu.getItemCount();
		String[] 		filesTemp = new String[size + 1];
		JMenuItem 		menuItem;
		
		int index = 0;
		filesTemp[index++] = newFilePath;
		
		for (int i=0; i < size; i++) 
		{
	        menuItem = this.recentMenu.getItem(i);
			if (!newFilePath.equalsIgnoreCase(menuItem.getText()))
			{
				filesTemp[index++] = menuItem.getText();
			}
		}

		this.preferences.setRecentFiles(filesTemp);
		loadRecentFilesMenuItems();
    }
    
    /**
     * Clears the recent menu and adds one item per stored path, each with the RecentFile command
     * and the path as its text.
     */
    private void loadRecentFilesMenuItems() 
    {
    	DebugLog.log(logTag, "loadRecentFilesMenuItems", ""); //$NON-NLS-1$

        this.recentMenu.removeAll();
		
		String[] recentFilePaths = this.preferences.getRecentFiles();
		int len = recentFilePaths.length;
		
		for (int i=0; i < len; i++) 
		{
	        recentMenu.add( MenuItemFactory.createMenuItemWithIcon( recentFilePaths[i], null, this, "RecentFile", 0, 0, true ) );            		
		}
	}    

    /**
     * Handle the file close action.   
     */    
    private void closeFile()
    {
    	DebugLog.log(logTag, "handleCloseFile", ""); //$NON-NLS-1$

    	// Answering No discards the changes. After a failed save the document stays open; otherwise
    	// it is closed afterwards.
    	if (this.hexFile.isModified())
        {
			int response = JOptionPane.showConfirmDialog(this, this.hexFile.getFileName() + " has changed since you open it.\nDo you want to save it?", "Warning", JOptionPane.YES_NO_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
	        if (response == JOptionPane.YES_OPTION)
	        {
	    		try 
	    		{
	            	// The document's modified flag is not reset here, because the document is
	            	// about to be closed.
	            	FileUtils.writeBytes(this.hexFile.getPath(), this.hexFile.getData(), false);
	    		}
	            catch (IOException ex) 
	    		{
	            	DebugLog.log(logTag, "handleCloseFile", "IOException: " + ex.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
	                new MessageDialog(this, ex.getLocalizedMessage(), this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
	                return;
	            }    			
	        }
        }
    	
    	if (this.currentDockable != null)
    	{
    		this.currentDockable.setVisible(false);
    	}
    	
    	this.currentDockable = null;
        this.hexFile = null;
		
        this.currentTitle = ""; //$NON-NLS-1$
        
        boolean found = false;
        // found becomes true for any remaining tab in the working area, even a hidden one; only a
        // showing tab becomes current, and the last showing one found wins.
        for (int x = 0, tc = this.dockControl.getCDockableCount(); x < tc; x++)
    	{
            CDockable	theDockable = this.dockControl.getCDockable(x);
        	if (theDockable != null && theDockable.getWorkingArea() == this.workingArea)
        	{     		           
        		found = true;

        		if (theDockable.isShowing())
        		{
			    	this.currentDockable = (MultipleCDockable)theDockable;
	
			    	Component component = ((DefaultCDockable)this.currentDockable).getContentPane().getComponent(0);
	    			if (component instanceof JScrollPane)
	    			{
		    			this.table = (JTable)((JScrollPane)component).getViewport().getView();
	    	    		this.hexFile = (ByteArrayHexDocument)((HexByteTableModel)this.table.getModel()).getSource();
	    	            setTitle(this.messages.getString("jframe.hexeditor") + " v" + version + "  [" + this.hexFile.getPath() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	    	            updateControls();
	    	            this.table.requestFocus();
	    	            updateTitle();
	    			}
	    			else
	    			{
	    		    	DebugLog.log(logTag, "handleCloseFile", "Error: Unknown component in the Dock."); //$NON-NLS-1$ //$NON-NLS-2$
	    	            new MessageDialog(this, "Error: Unknown component in the Dock.", this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
	    			}
        		}
        	}
        }
        
    	if (!found)
    	{
    		disableControls();
    	}    		
    	
        // suggest a garbage collection to free unused memory
        System.gc();            
    }

        
    /**
     * Closes every tab in the working area one after another, with a save prompt for each modified
     * document, then leaves no current document and disables the controls.
     */
    final void closeAllFiles()
    {
    	DebugLog.log(logTag, "handleCloseAllFiles", ""); //$NON-NLS-1$

    	int tc = this.dockControl.getCDockableCount();
    	DebugLog.log(logTag, "handleCloseAllFiles", "handleCloseAllFiles(): tc=" + tc); //$NON-NLS-1$ //$NON-NLS-2$

    	// walk backwards since dockables are removed inside the loop
    	for (int x = tc - 1; x >= 0; x--)    	
    	{
            CDockable theDockable = this.dockControl.getCDockable(x);
            if (theDockable != null && theDockable.getWorkingArea() == this.workingArea)
        	{  
        		DebugLog.log(logTag, "handleCloseAllFiles", "handleCloseAllFiles(): x=" + x); //$NON-NLS-1$ //$NON-NLS-2$

    	    	this.currentDockable = (MultipleCDockable)theDockable;

		    	Component component = ((DefaultCDockable)this.currentDockable).getContentPane().getComponent(0);
    			if (component instanceof JScrollPane)
    			{
    				this.table = (JTable)((JScrollPane)component).getViewport().getView();
		    		this.hexFile = (ByteArrayHexDocument)((HexByteTableModel)this.table.getModel()).getSource();
		    		
			    	if (this.hexFile.isModified())
			        {
						int response = JOptionPane.showConfirmDialog(this, this.hexFile.getFileName() + " has changed since you open it.\nDo you want to save it?", "Warning", JOptionPane.YES_NO_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
				        if (response == JOptionPane.YES_OPTION)
				        {
				    		try 
				    		{
				            	FileUtils.writeBytes(this.hexFile.getPath(), this.hexFile.getData(), false);
				    		}
				            catch (IOException ex) 
				    		{
				            	DebugLog.log(logTag, "handleCloseAllFiles", "IOException: " + ex.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				                new MessageDialog(this, ex.getLocalizedMessage(), this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
				                return;
				            }    			
				        }
			        }		    		
    			}
    			else
    			{
    		    	DebugLog.log(logTag, "handleCloseAllFiles", "Error: Unknown component in the Dock."); //$NON-NLS-1$ //$NON-NLS-2$
    	            new MessageDialog(this, "Error: Unknown component in the Dock.", this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
    			}

		    	// Removed whatever the save answer was. A failed save stops here instead, leaving that
		    	// document open and current, as closeFile does.
		    	this.dockControl.removeDockable((MultipleCDockable)theDockable);
    		}    	
    	}

    	this.hexFile = null;
    	disableControls();
    }
    
    
    /**
     * Handle the file save action.   
     */    
    private void saveFile()
    {
    	DebugLog.log(logTag, "handleSave", ""); //$NON-NLS-1$

		try 
		{
        	FileUtils.writeBytes(this.hexFile.getPath(), this.hexFile.getData(), false);
        	this.hexFile.setModified(false);
		}
        catch (IOException e) 
		{
        	DebugLog.log(logTag, "handleSave", "IOException: " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            new MessageDialog(this, e.getLocalizedMessage(), this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
        }    			
    }

    /**
     * Handle the file save as action.   
     */    
    private void saveFileAs()
    {
    	DebugLog.log(logTag, "handleSaveAs", ""); //$NON-NLS-1$

    	// Both choosers are cleared before a new save chooser is built with a SaveAsAction that
    	// refers back to this frame.
    	this.auxChooser = null;
        this.fileChooser = null;               
        this.fileChooser = new FileChooserDialog(this, new SaveAsAction(this));
        this.fileChooser.setCurrentDirectory(new File(this.preferences.getLastUserDir()));
        this.fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    }

    /**
     * Handle the find text action.   
     */    
    private void startFind(boolean newFind)
    {
    	DebugLog.log(logTag, "handleFindText", ""); //$NON-NLS-1$

    	if (newFind)
    	{
    		this.firstFind = true;
    		this.findIndex = 0;
    	}
    	
		this.table.clearSelection();
		this.savedSelectionForeground = this.table.getSelectionForeground();
		this.savedSelectionBackground = this.table.getSelectionBackground();
		this.table.setSelectionBackground(Color.yellow);
		this.table.setSelectionForeground(Color.black);
        this.table.setColumnSelectionAllowed(true);
        this.table.setRowSelectionAllowed(true);
        this.findDialog = new FindDialog(this, null);
    	this.findDialog.setSearchString(this.findText);
    	this.findDialog.setCallBackListener( new OkFindAction(this) );
    	this.findDialog.setCancelCallBackListener( new CancelFindAction(this) );
        this.findDialog.showDialog();
    }

    /**
     * Handle the find command on the Hex tab.   
     */
    void findText(String value, boolean isCaseSensitive)
    {
    	DebugLog.log(logTag, "findTextonHexDataTab", ""); //$NON-NLS-1$

    	boolean	toggle = false;
    	boolean	extend = false;
    	int 	x, searchStartIndex, tempIndex;
    	searchStartIndex = 0;
    	String	text;
    	
    	if (!this.firstFind)
    	{
    		searchStartIndex = this.findIndex + 1;
    	}
    	
    	// The search text is the raw bytes decoded as ISO-8859-1, one char per byte, so findIndex
    	// is also the byte offset.
    	text = new String(this.hexFile.getData(), StandardCharsets.ISO_8859_1);
    	// The typed text is matched as the bytes it has in the platform charset.
    	value = new String(value.getBytes(), StandardCharsets.ISO_8859_1);
    	
    	// Without case sensitivity the search goes through StringUtils.indexOfIgnoreCase on the
    	// same decoded text.
    	tempIndex = isCaseSensitive ? text.indexOf(value, searchStartIndex) : StringUtils.indexOfIgnoreCase(text, value, searchStartIndex);
    	this.findIndex = tempIndex;
    	
    	if (this.findIndex >= 0)
    	{
   			// The row is the byte offset divided by 16: a match at offset 35 is on row 2.
   			x = this.findIndex / 16;
   			this.table.changeSelection(x, 17, toggle, extend);
   			scrollToCenter(this.scrollPane, this.table, x, 0);    				
    	}
    	
    	this.firstFind = false;

    	if (this.findIndex == -1)
        {
            new MessageDialog(this, this.messages.getString("popup.bottomreachnotfound"), this.messages.getString("popup.findnofoundtitle"), JOptionPane.INFORMATION_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
        }
		else
		{
			// After a match the dialog is shown again so the user can ask for the next one.
			this.findDialog.showDialog();
		}    	
    }
    
    /**
     * Scrolls the <code>(rowIndex, vColIndex)</code> cell
     * to the center of the viewport's extent. The center of the viewport's extent can be 
     * defined as:
     * <pre>
     * Rectangle viewRect = viewport.getViewRect();
     *   int centerX = (viewRect.width - cellRect.width) / 2;
     *   int centerY = (viewRect.height - cellRect.height) / 2;
     * </pre>
     *
     * @param scrollPane	The table view scroll pane
     * @param table 		The table view 
     * @param rowIndex 		row index
     * @param vColIndex 	column index
     */
    private void scrollToCenter(JScrollPane scrollPane, JTable table, int rowIndex, int vColIndex)
    {
    	DebugLog.log(logTag, "scrollToCenter", ""); //$NON-NLS-1$

    	JViewport viewport = scrollPane.getViewport();
    	
    	Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);
    	Rectangle viewRect = viewport.getViewRect();
    	rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);
    	int centerX = (viewRect.width-rect.width)/2;
    	int centerY = (viewRect.height-rect.height)/2;
    	if(rect.x < centerX)
    	{
    		centerX = -centerX;
    	}
    	if(rect.y < centerY)
    	{
    		centerY = -centerY;
    	}
    	rect.translate(centerX, centerY);
    	viewport.scrollRectToVisible(rect);
    	repaint();
    }


    /**
     * Handle the file save as action.   
     */    
    final void doSaveAs(String filePath)
    {
    	DebugLog.log(logTag, "doSaveAsWork", ""); //$NON-NLS-1$

    	// The path is changed only after the write succeeds. If the write fails, the title and
    	// recent list below are left as they were.
		try 
		{
        	FileUtils.writeBytes(filePath, this.hexFile.getData(), false);
        	this.hexFile.setPath(filePath);
        	this.hexFile.setModified(false);
		}
        catch (IOException e) 
		{
        	DebugLog.log(logTag, "doSaveAsWork", "IOException: " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            new MessageDialog(this, e.getLocalizedMessage(), this.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
            return;
		}
		
		setTitle(this.messages.getString("jframe.hexeditor") + " v" + version + "  [" + this.hexFile.getPath() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		updateControls();
		updateRecentFiles(filePath);

		// The choosers are released only after a successful save; the early return above leaves
		// them set.
		this.auxChooser = null;
        this.fileChooser = null;               
    }

    /**
     * Handle the print action.   
     */    
    private void printFile()
    {
    	DebugLog.log(logTag, "handlePrint", ""); //$NON-NLS-1$

    	Thread t = new HexPrintThread(this);
    	t.start();
    }
    
    /**
     * Converts an integer to a hex string, one byte at a time.
     *  
     * @param i The integer.
     * 
     * @return The hex string.
     */
    String toHexString( int i )
    {
        String s =  StringUtils.toHexByte( (byte)(( i & 0xff000000) >> 24) ) +
                    StringUtils.toHexByte( (byte)(( i & 0x00ff0000) >> 16) ) +
                    StringUtils.toHexByte( (byte)(( i & 0x0000ff00) >>  8) ) +
                    StringUtils.toHexByte( (byte)( i & 0x000000ff ) );
        return s;
    }
		    
    /**
     * Enables the buttons and menu items.   
     */    
    private void enableControls()
    {
    	DebugLog.log(logTag, "enableButtonsAndItems", ""); //$NON-NLS-1$

    	this.saveMenuItem.setEnabled(true);
    	this.saveAsMenuItem.setEnabled(true);
    	this.closeMenuItem.setEnabled(true);
    	this.closeAllMenuItem.setEnabled(true);
    	this.printMenuItem.setEnabled(true);
    	this.copyMenuItem.setEnabled(true);
    	this.findMenuItem.setEnabled(true);

    	this.saveButton.setEnabled(true);
    	this.closeButton.setEnabled(true);
    	this.printButton.setEnabled(true);
    	this.copyButton.setEnabled(true);
    	this.findButton.setEnabled(true);    	
    }
    
    /**
     * Disables the buttons and menu items.   
     */    
    final void disableControls()
    {
    	DebugLog.log(logTag, "disableButtonsAndItems", ""); //$NON-NLS-1$

    	this.saveMenuItem.setEnabled(false);
    	this.saveAsMenuItem.setEnabled(false);
    	this.closeMenuItem.setEnabled(false);
    	this.closeAllMenuItem.setEnabled(false);
    	this.printMenuItem.setEnabled(false);
    	this.copyMenuItem.setEnabled(false);
    	this.findMenuItem.setEnabled(false);

    	this.saveButton.setEnabled(false);
    	this.closeButton.setEnabled(false);
    	this.printButton.setEnabled(false);
    	this.copyButton.setEnabled(false);
    	this.findButton.setEnabled(false);    	

    	setTitle(this.messages.getString("jframe.hexeditor") + " v" + version); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Updates the buttons and menu items.   
     */    
    private void updateControls()
    {
    	DebugLog.log(logTag, "updatetButtonsAndItems", ""); //$NON-NLS-1$

    	this.saveMenuItem.setEnabled(this.hexFile.isFromFile());
    	this.saveButton.setEnabled(this.hexFile.isFromFile());  	
    }

    /**
     * Hides and disposes this frame.
     */
	void dismiss()
	{
    	DebugLog.log(logTag, "dismiss", ""); //$NON-NLS-1$

    	this.setVisible(false);
        dispose();
    }
	
    /**
     * ComponentListener - Handler for when the window is resized by dragging the edges.
     */
	@Override
	public void componentResized(ComponentEvent e) 
	{
    	DebugLog.log(logTag, "componentResized", ""); //$NON-NLS-1$

		int		  w = this.getWidth();
		int		  h = this.getHeight();
		boolean	  reset = false;
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{			
			if (w < minWidthLtr)
			{
				reset = true;
				w = minWidthLtr;
			}
			else if (w > maxWidthLtr)
			{
				reset = true;
				w = maxWidthLtr;
			}				
		}
		else
		{
			if (w < minWidthRtl)
			{
				reset = true;
				w = minWidthRtl;
			}
			else if (w > maxWidthRtl)
			{
				reset = true;
				w = maxWidthRtl;
			}				
		}
		
		if (h < minHeight)
		{
			reset = true;
			h = minHeight;
		}
				
		if (reset)
		{
			this.setSize(w, h);
		}
	}	

	@Override
	public void componentMoved(ComponentEvent e) 
	{ 
		// just to satisfy the implements
	}

	@Override
	public void componentShown(ComponentEvent e) 
	{ 
		// just to satisfy the implements
	}

	@Override
	public void componentHidden(ComponentEvent e) 
	{ 
		// just to satisfy the implements
	}
	
	/**
	 * Sets the JVM default locale, which every orientation check in this class reads, and loads
	 * the message bundle for it.
	 */
	private void applyLocale(Locale locale) 
	{
		Locale.setDefault(locale);
		this.messages = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", locale);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) 
	{
		// just to satisfy the interface
	}
	
}
