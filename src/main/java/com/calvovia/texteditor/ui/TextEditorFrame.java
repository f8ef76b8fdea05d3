/*
 * Main window of a tabbed text editor that holds any number of documents, each a closeable
 * dockable inside one docking working area. The fields currentEditor and currentDockable track the
 * active document. Menu items, popup items and toolbar buttons all carry command strings that are
 * routed through actionPerformed. Startup runs in a fixed order: preferences, then locale and
 * resource bundle, then window size, menus, popup and docking layout. A language change or a GUI
 * reset closes every document and rebuilds the same pieces in the same order. Document-dependent
 * controls are switched on when a document opens and off again when the last one closes.
 */
package com.calvovia.texteditor.ui;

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
import com.calvovia.visualdiff.VisualDiffSettings;
import com.calvovia.visualdiff.font.FontDialog;
import com.calvovia.tools.support.FileIconProvider;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;
import com.calvovia.swing.ImageCheckBoxMenuItem;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.FindReplaceDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Serves as the single ActionListener for every menu item, popup item, toolbar button and callback
 * dialog. It is also a ComponentListener, so that it can hold the window at or above its minimum
 * size.
 */
public class TextEditorFrame 
extends JFrame 
		implements ActionListener,
        ComponentListener {
    private final String  LOG_TAG = "TextEditorFrame";

	/**
	 * Shown in the window title and passed to the About dialog.
	 */
	private static final String VERSION = "3.0.0";
    private static final String BUILD_DATE = "2019/11/28";
    private static final String COPYRIGHT_YEARS = "2007-2019";
    /**
     * Minimum and maximum window bounds. The constructor clamps width to the range 600–1200 and
     * height to at least 700. componentResized later enforces only the two minimums.
     */
    private static final int MIN_WIDTH = 600;
    private static final int MAX_WIDTH = 1200;
    private static final int MIN_HEIGHT = 700;
    /**
     * Rebuilt by buildPanelLayout. Any previous instance is destroyed first, so this always refers
     * to the control currently shown in the frame.
     */
    CControl dockControl = null;
    /**
     * The only area that document dockables are shown in. The close and refresh scans match
     * dockables against this reference to tell documents apart.
     */
    CWorkingArea workingArea = null;
    private CGrid dockGrid = null;
    /**
     * The active document's panel. It is null after closeAllFiles or closeFile when no document
     * remains, and every edit command dereferences it.
     */
    TextEditorPanel currentEditor;
    /**
     * Dockable wrapping currentEditor. It is replaced whenever a dock is created or the active
     * dock is recomputed.
     */
    MultipleCDockable currentDockable;
    private int dockCounter = 0; // Ever increasing number
    /**
     * Path of the active document as last written by updateTitle; closeFile sets it to an empty
     * string.
     */
    private String currentFileTitle;
    /**
     * Backing store for window geometry, locale, toolbar position, last directory and the
     * recent-files list.
     */
    GuiPreferences preferences;
    FileChooserDialog fileChooser;
    ConfirmDialog saveChooser;
    private CButton newButton;
    private CButton openButton;
    private CButton saveButton;
    private CButton closeButton;
    private CButton printButton;
    private CButton cutButton;
    private CButton copyButton;
    private CButton pasteButton;
    private CButton findButton;
    private CButton xmlViewerButton;
    private CButton helpButton;
    /**
     * Context menu for the text area. buildPopupMenu rebuilds it on every document open so its
     * labels follow the current bundle.
     */
    JPopupMenu popupMenu;
    /**
     * The items below are kept in fields so that enableControls, disableControls and updateButtons
     * can switch them as documents open and close.
     */
    private JMenuItem newFileItem;
    private JMenuItem openFileItem;
    private JMenuItem saveItem;
    private JMenuItem saveAsItem;
    private JMenuItem closeItem;
    private JMenuItem closeAllItem;
    private JMenuItem printItem;
    private JMenuItem exitItem;
    private JMenu recentFilesMenu;
    private JMenuItem undoItem;
    private JMenuItem redoItem;
    private JMenuItem cutItem;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    private JMenuItem findItem;
    private JMenuItem replaceItem;
    private JMenuItem xmlViewerItem;
    private JCheckBoxMenuItem wrapTextItem;
    private JMenuItem selectAllItem;
    private JMenuItem unselectAllItem;
    private JMenuItem fontItem;
    private JMenuItem aboutItem;
    private JMenuItem helpItem;
    private JCheckBoxMenuItem[] unusedWrapItems;
    /**
     * A single find/replace dialog is shared by Find and Replace. It is recreated after a language
     * change because refreshLanguage clears this field.
     */
    private FindReplaceDialog findDialog;
    /**
     * Kept so that the FormattedXML callback can read the formatted text back from the last opened
     * tree dialog.
     */
    private XmlTreeDialog xmlTreeDialog;    
    /**
     * Source of every visible label. applyLocale must load it before any menu, toolbar or title
     * text is built.
     */
    ResourceBundle resourceBundle;
    
	/**
	 * Constructor. The locale is applied before anything reads resourceBundle. Stored size and
	 * position are then restored, and the menus, popup and docking layout are built in that order.
	 * The frame is made visible only at the end, so the user never sees a half-built window.
	 */
	public TextEditorFrame() {
		super();
		DebugLog.log(LOG_TAG, "<init>", "");

		preferences = new GuiPreferences(VisualDiffSettings.class);
		Locale locale = preferences.getLocale();
		applyLocale(locale);
		UIManager.put("TabbedPane.selected", new Color(184, 180, 143));

		// Stored size is clamped into the allowed range. For example, 500×650 becomes 600×700, and
		// 1500×900 becomes 1200×900 because only width has an upper bound.
		Dimension dim = preferences.getMainWindowSize(MIN_WIDTH, MIN_HEIGHT);
		int width = (dim.width >= MIN_WIDTH) ? dim.width : MIN_WIDTH;
		if (width > MAX_WIDTH) {
			width = MAX_WIDTH;
		}
		int height = (dim.height >= MIN_HEIGHT) ? dim.height : MIN_HEIGHT;
		setSize(width, height);
		// The fallback position is (50, 0) when no position is stored.
		setLocation(preferences.getMainWindowPosition(50, 0));
		// Registers this frame for resize events so componentResized can enforce the minimum size.
		addComponentListener(this);
		setTitle(resourceBundle.getString("jframe.texteditor") + " v" + VERSION);
		addWindowListener(new WindowCloseAdapter(this));
		getContentPane().setLayout(new BorderLayout());
		// The icon is loaded relative to the AppResources class, so the image must be present
		// beside it on the class path.
		URL iconURL = AppResources.class.getResource("images/textedit.gif");
		setIconImage((new ImageIcon(iconURL)).getImage());
		buildMenuBar();
		buildPopupMenu();
		buildPanelLayout();
       	// Orientation is applied after all children exist, because applyComponentOrientation only
       	// reaches components already in the hierarchy. The direction comes from the JVM default
       	// locale, which applyLocale has just set.
       	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
       		applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       	} else {
       		applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
       	}
		setVisible(true);
	}

	/**
	 * Replaces the active document's text and moves the caret to offset 0 so the view starts at
	 * the top. A document must be open, because currentEditor is dereferenced without a check.
	 */
	public void setEditorText(String text) {
        DebugLog.log(LOG_TAG, "resetData", "");
    	currentEditor.getTextArea().setText(text);
    	currentEditor.getTextArea().setCaretPosition(0);
	}
	
	/**
	 * Rebuilds the whole UI for the current default locale. Documents are closed first, while the
	 * old dockControl still exists to be walked. The frame is hidden during the rebuild and shown
	 * again at the end.
	 */
	private void refreshLanguage() {
		DebugLog.log(LOG_TAG, "resetDisplayForLanguage", "");
		
		closeAllFiles();
        setVisible(false);
        getContentPane().removeAll();
        // Reads Locale.getDefault() rather than the preferences. Whatever code changed the
        // language must therefore have set the default locale before this runs.
        applyLocale(Locale.getDefault());
        // Dropping the dialog forces the next Find or Replace to build a fresh one with labels
        // from the new bundle.
        findDialog = null;
        setTitle(resourceBundle.getString("jframe.texteditor") + " v" + VERSION);
        buildMenuBar();
        buildPopupMenu();
        buildPanelLayout();
       	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
       		applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       	} else {
       		applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
       	}
		setVisible(true);		
	}
	
    /**
     * Builds the menu bar from the current bundle. Items created with a false final argument are
     * the document-dependent ones that enableControls later switches on. New, Open, Exit, Reset
     * GUI, Help and About are created with true.
     */
    private void buildMenuBar() {
        DebugLog.log(LOG_TAG, "menuBar", "");
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(resourceBundle.getString("menu.file"));
        menuBar.add(fileMenu);
        // The recent-files menu must exist before rebuildRecentMenu fills it further down.
        recentFilesMenu = new JMenu(resourceBundle.getString("menu.recentfiles"));
        menuBar.add(recentFilesMenu);
        JMenu editMenu = new JMenu(resourceBundle.getString("menu.edit"));
        menuBar.add(editMenu);
        JMenu optionsMenu = new JMenu(resourceBundle.getString("menu.view"));
        menuBar.add(optionsMenu);
        // The menu held in viewMenu is labelled from menu.tools and filled by ToolsMenuBuilder.
        // Its commands reach actionPerformed and fall through to ToolLauncher.
        JMenu viewMenu = new JMenu(resourceBundle.getString("menu.tools"));
        menuBar.add(viewMenu);
        JMenu helpMenu = new JMenu(resourceBundle.getString("menu.help"));
        menuBar.add(helpMenu);
        fileMenu.add(newFileItem = 
        		MenuItemFactory.createMenuItemWithIcon(
        				resourceBundle.getString("menu.new") + "...", 
        				"images/16/document-new-3.png",
        				this, "NewFile", 0, KeyEvent.VK_N, true));
        fileMenu.add(openFileItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.open") + "...", 
                		"images/16/folder-yellow_open.png",
                		this, "OpenFile", 0, KeyEvent.VK_O, true));
        fileMenu.add(closeItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.close"), 
                		"images/16/folder-yellow.png",
                		this, "CloseFile", 0, 0, false));
        fileMenu.add(closeAllItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.closeall"), 
                		null,
                		this, "CloseAllFiles", 0, 0, false));
        fileMenu.addSeparator();
        fileMenu.add(saveItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.save"), 
                		"images/16/media-floppy-3.5-2.png",
                		this, "SaveFile", 0, KeyEvent.VK_S, false));
        fileMenu.add(saveAsItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.saveas") + "...", 
                		"images/16/media-floppy-3.5-2.png",
                		this, "SaveAsFile", 0, 0, false));
        fileMenu.addSeparator();
        fileMenu.add(printItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.print") + "...", 
                		"images/16/print.png",
                		this, "Print", 0, KeyEvent.VK_P, false));
        fileMenu.addSeparator();
        fileMenu.add(recentFilesMenu);
        fileMenu.addSeparator();
        fileMenu.add(exitItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.exit"), 
                		"images/16/exit.gif",
                		this, "Exit", 0, 0, true));
        // Fills the recent-files submenu from the list saved in preferences.
        rebuildRecentMenu();
        editMenu.add(undoItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.undo"), 
                		"images/16/undo.gif",
                		this, "Undo", 0, KeyEvent.VK_Z, false));        	
        editMenu.add(redoItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.redo"), 
                		"images/16/redo.gif",
                		this, "Redo", 0, KeyEvent.VK_Y, false));        	
        editMenu.addSeparator();
        editMenu.add(cutItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.cut"), 
                		"images/16/cut.png",
                		this, "Cut", 0, KeyEvent.VK_X, false));        	
        editMenu.add(copyItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.copy"), 
                		"images/16/copy.png",
                		this, "Copy", 0, KeyEvent.VK_C, false));        	
        editMenu.add(pasteItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.paste"), 
                		"images/16/paste.png",
                		this, "Paste", 0, KeyEvent.VK_V, false));        	
        editMenu.addSeparator();
        editMenu.add(findItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.find") + "...", 
                		"images/16/find.gif",
                		this, "Find", 0, KeyEvent.VK_F, false));        	
        editMenu.add(replaceItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.replace") + "...", 
                		null,
                		this, "Replace", 0, KeyEvent.VK_H, false));        	
        // Adds the language choices to the menu labelled from menu.view. A "NewLanguage" command
        // arriving at actionPerformed triggers refreshLanguage.
        LanguageMenu2 lm = new LanguageMenu2(this, VisualDiffSettings.class);
        lm.addLanguageItems(optionsMenu);
        optionsMenu.addSeparator();
        optionsMenu.add(xmlViewerItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("dialog.xmlviewer") + "...", 
                		"images/16/tree.png",
                		this, "ShowXMLViewer", 0, 0, false));        	
        optionsMenu.addSeparator();
    	// Check box for line wrapping. Its "Wrap" command makes actionPerformed copy its selected
    	// state into the active text area.
    	wrapTextItem = new ImageCheckBoxMenuItem(
    			resourceBundle.getString("menu.wraptext"), 
    			this, 
    			"Wrap", 
    			0, 
    			0, 
    			false, 
    			false);
    	optionsMenu.add(wrapTextItem);
        optionsMenu.add(fontItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.font") + "...", 
                		"images/16/font.gif",
                		this, "Font", 0, 0, false));        	
        optionsMenu.addSeparator();
        // Reset GUI is not kept in a field, so it stays enabled even when no document is open.
        optionsMenu.add(
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.resetgui"), 
                		null,
                		this, "ResetView", 0, 0, true));        	
        optionsMenu.addSeparator();
        optionsMenu.add(selectAllItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.selectall"), 
                		"images/16/select_all.gif",
                		this, "SelectAll", 0, KeyEvent.VK_A, false));        	
        optionsMenu.add(unselectAllItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.unselectall"), 
                		"images/16/unselect_all.gif",
                		this, "UnselectAll", 0, KeyEvent.VK_U, false));
		ToolsMenuBuilder tmb = new ToolsMenuBuilder();
		tmb.addToolItems(viewMenu, this);
        helpMenu.add(helpItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.help") + "...", 
                		"images/16/help2.png",
                		this, "Help", 0, 0, true));
        // F1 is set directly as the accelerator here instead of through the factory's key
        // argument.
        helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));        	
        helpMenu.addSeparator();
        helpMenu.add(aboutItem = 
                MenuItemFactory.createMenuItemWithIcon(
                		resourceBundle.getString("menu.about") + "...", 
                		"images/16/textedit.gif",
                		this, "About", 0, 0, true));        	
       	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
       		menuBar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       	} else {
       		menuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
       	}
        setJMenuBar(menuBar);
    }
    
	/**
	 * Creates the eleven toolbar buttons and places them, with separators, in one toolbar. The
	 * toolbar sits on the side chosen by the saved main-toolbar position.
	 */
	private void addToolBar(CControl dc, CToolbarContentArea ccArea) {
		DebugLog.log(LOG_TAG, "addToolBar", "");
		int x = 0;
		CToolbarAreaLocation loc = null;
		// 0 = north, 1 = east, 2 = south, 3 = west; anything else falls back to north
		if (preferences.getMainToolbarPosition() == 0) {
			loc = ccArea.getNorthToolbar().getStationLocation();
		} else if (preferences.getMainToolbarPosition() == 1) {
			loc = ccArea.getEastToolbar().getStationLocation();
		} else if (preferences.getMainToolbarPosition() == 2) {
			loc = ccArea.getSouthToolbar().getStationLocation();
		} else if (preferences.getMainToolbarPosition() == 3) {
			loc = ccArea.getWestToolbar().getStationLocation();
		} else {
			loc = ccArea.getNorthToolbar().getStationLocation();
		}
		// As with the menus, only New, Open and Help start enabled. enableControls and
		// disableControls toggle the rest, and the buttons share the same command strings as the
		// matching menu items.
		newButton = new ToolbarButton(
				resourceBundle.getString("menu.new"), 
				new ImageIcon(AppResources.class.getResource("images/24/insert.png")), 
				"NewFile", 
				true, 
				this);
		openButton = new ToolbarButton(
				resourceBundle.getString("button.open"), 
				new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal-open.png")), 
				"OpenFile", 
				true, 
				this);
		saveButton = new ToolbarButton(
				resourceBundle.getString("button.save"), 
				new ImageIcon(AppResources.class.getResource("images/24/media-floppy-3.5-2.png")), 
				"SaveFile", 
				false, 
				this);
		closeButton = new ToolbarButton(
				resourceBundle.getString("button.close"), 
				new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal.png")), 
				"CloseFile", 
				false, 
				this);
		cutButton = new ToolbarButton(
				resourceBundle.getString("menu.cut"), 
				new ImageIcon(AppResources.class.getResource("images/24/cut.png")), 
				"Cut", 
				false, 
				this);
		copyButton = new ToolbarButton(
				resourceBundle.getString("menu.copy"), 
				new ImageIcon(AppResources.class.getResource("images/24/copy.png")), 
				"Copy", 
				false, 
				this);
		pasteButton = new ToolbarButton(
				resourceBundle.getString("menu.paste"), 
				new ImageIcon(AppResources.class.getResource("images/24/paste.png")), 
				"Paste", 
				false, 
				this);
		findButton = new ToolbarButton(
				resourceBundle.getString("menu.find"), 
				new ImageIcon(AppResources.class.getResource("images/24/find.png")), 
				"Find", 
				false, 
				this);
		xmlViewerButton = new ToolbarButton(
				resourceBundle.getString("dialog.xmlviewer"), 
				new ImageIcon(AppResources.class.getResource("images/24/tree.png")), 
				"ShowXMLViewer", 
				false, 
				this);
		printButton = new ToolbarButton(
				resourceBundle.getString("menu.print"), 
				new ImageIcon(AppResources.class.getResource("images/24/print.png")), 
				"Print", 
				false, 
				this);
		helpButton = new ToolbarButton(
				resourceBundle.getString("menu.help"), 
				new ImageIcon(AppResources.class.getResource("images/24/help.png")), 
				"Help", 
				true, 
				this);
		
		// The post-increment means each call passes the old x to item() and the new x as the
		// second argument. The first call gets item(0) and 1, the second item(1) and 2, and so on
		// through item(14) and 15.
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, newButton);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, openButton);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, saveButton);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, closeButton);
		ToolbarUtils.addSeparator(dc, loc.group(0).toolbar(0, 0).item(x++), x);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, cutButton);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, copyButton);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, pasteButton);
		ToolbarUtils.addSeparator(dc, loc.group(0).toolbar(0, 0).item(x++), x);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, findButton);
		ToolbarUtils.addSeparator(dc, loc.group(0).toolbar(0, 0).item(x++), x);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, xmlViewerButton);
		ToolbarUtils.addSeparator(dc, loc.group(0).toolbar(0, 0).item(x++), x);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, printButton);
		ToolbarUtils.addSeparator(dc, loc.group(0).toolbar(0, 0).item(x++), x);
		ToolbarUtils.addButton(dc, loc.group(0).toolbar(0, 0).item(x++), x, helpButton);
	}

    /**
     * Replaces any existing docking setup with a fresh control, a toolbar-capable content area and
     * one working area. The grid filled with that working area is deployed to the centre.
     * refreshLanguage calls this again after removing the content pane's children.
     */
    private void buildPanelLayout() {
        DebugLog.log(LOG_TAG, "createPanelLayout", "");
    	
    	// Destroying the previous control releases its stations before a new one is created.
    	// Without this, a language change would leave the old control alive beside the new one.
    	if (dockControl != null) {
    		dockControl.destroy();
    	}
    	dockControl = new CControl();
    	// Selects a named theme built into the docking library.
    	dockControl.setTheme("eclipse");
        CToolbarContentArea contentArea = new CToolbarContentArea(dockControl, "base");
        dockControl.addStationContainer(contentArea);
        add(contentArea);
    	// Documents are only ever shown in this working area. closeFile, closeAllFiles and
    	// refreshCurrentDock find them by comparing against this reference.
    	workingArea = dockControl.createWorkingArea( "work" );

		// Registers a WorkingAreaBackgroundBridge for the station-background kind on this
		// control's theme manager. Because it is per control, it is reinstalled on every rebuild.
		installBackgroundPainter(dockControl, workingArea);

		dockGrid = new CGrid(dockControl);

		// The toolbar is added before the grid is deployed, so both exist when the layout is laid
		// out.
		addToolBar(dockControl, contentArea);
		
		// A single cell covering the whole 100×100 grid makes the working area fill the centre.
		dockGrid.add(0, 0, 100, 100, workingArea);
		
    	contentArea.getCenterArea().deploy(dockGrid);
    }

    /**
     * Wraps currentEditor in a new closeable dockable, shows it in the working area and makes it
     * current. Callers must set currentEditor first, because it is both the content and the editor
     * handed to the state listener.
     */
    private void createDock(String filePath) {
        DebugLog.log(LOG_TAG, "createNewDock", "");
        // The tab title is the text after the last platform separator. When there is no separator,
        // lastIndexOf returns -1, so the whole string is kept; this is how "Untitled" stays
        // "Untitled".
        String fileTitle = filePath.substring(filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
        // The dockable gets no unique id and no extra actions. setRemoveOnClose below removes it
        // from the control when it is closed.
        DefaultMultipleCDockable dockable = new DefaultMultipleCDockable( null, new CAction[0] );
        dockable.setTitleText( fileTitle );
        dockable.setCloseable(true);
        dockable.setExternalizable(false);
        FileIconProvider fip = new FileIconProvider();
        dockable.setTitleIcon(fip.getIconForFile(filePath));
        dockable.setRemoveOnClose(true);
        // Each dockable gets its own listener for close vetoes, focus and visibility changes. Each
        // listener is tagged with the next counter value.
        DockableStateListener listener = new DockableStateListener(this, dockable, currentEditor, dockCounter++);
        dockable.addVetoClosingListener(listener);
        dockable.addFocusListener(listener);
        dockable.addCDockableStateListener(listener);
        // The editor becomes child 0 of the dockable's content pane. The scans in
        // refreshCurrentDock, closeFile and closeAllFiles read it back from that position.
        dockable.add(currentEditor);
        // A failure while showing the dock is only logged. The method continues and still makes
        // the dockable current.
        try {
        	DebugLog.log(LOG_TAG, "createNewDock", "Before calling with " + currentEditor + " on " + Thread.currentThread());
        	workingArea.show(dockable);
        	DebugLog.log(LOG_TAG, "createNewDock", "After (1) calling with " + currentEditor + " on " + Thread.currentThread());
        } catch (Exception e) {
        	DebugLog.log(LOG_TAG, "createNewDock", "Exception : cwArea.show : " + e.getLocalizedMessage());
        	DebugLog.log(LOG_TAG, "createNewDock", "After (2) calling with " + currentEditor + " on " + Thread.currentThread());
        }
        
        currentDockable = dockable;
        
        if (currentDockable != null) {
        	dockable.toFront();
        }
        
        if (currentEditor == null) {
       		refreshCurrentDock();
        }
        
       	// Sets the frame title to the new document's path, or to "Untitled" for a new one.
       	updateTitle();
    }

	private void installBackgroundPainter( CControl control, CWorkingArea area) {
		control.getController().getThemeManager().setBackgroundPaintBridge(
        		StationBackgroundComponent.KIND, new WorkingAreaBackgroundBridge(this, area));
	}
	
    /**
     * Scans all dockables in the working area. When a showing one is found, it becomes current and
     * its editor's title, buttons, caret state and focus are refreshed. Because the loop never
     * stops early, the last showing dockable in control order wins.
     */
    private void refreshCurrentDock() {
    	DebugLog.log(LOG_TAG, "resetCurrentDFInfo", "");
    	int tc = dockControl.getCDockableCount();
    	for ( int x = 0; x < tc; x++ ){
    		CDockable dockable = dockControl.getCDockable(x);
    		if (dockable != null) {
	    		if( dockable.getWorkingArea() == workingArea ){
	    			if( dockable.isShowing() ){
	    				currentDockable = (MultipleCDockable)dockable;
	    				DefaultCDockable dCDockable = (DefaultCDockable)currentDockable;
	    				// Only child 0 is checked. Any dockable in the working area whose first
	    				// child is not a TextEditorPanel is reported as an error and left out of
	    				// the current state.
	    				Component component = dCDockable.getContentPane().getComponent(0);
	    				if (component instanceof TextEditorPanel) {
	    					currentEditor = (TextEditorPanel)component;
	    					setTitle(resourceBundle.getString("jframe.texteditor") + " v" + VERSION + "  [" + currentEditor.getTextArea().getFilePath() + "]");
	    			        updateButtons();
	    			        currentEditor.getTextArea().caretUpdate(null);
	    			        currentEditor.getTextArea().requestFocus();
	    				} else {
	    			        DebugLog.log(LOG_TAG, "resetCurrentDFInfo", "Error: Unknown component in the Dock.");
	    			        MessageDialog md = new MessageDialog(this, "Error: Unknown component in the Dock.", resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	    				}
	    			}
	    		}
    		}
    	}
    }

    /**
     * Sets the frame title to the bare file path of the active document and records it in
     * currentFileTitle. It needs a non-null currentEditor.
     */
    final void updateTitle() {
        DebugLog.log(LOG_TAG, "setNewState", "");
        currentFileTitle = currentEditor.getTextArea().getFilePath();
        setTitle(currentFileTitle);
    }
    
    /**
     * Builds a fresh context menu with the same command strings as the main menus, so
     * actionPerformed handles both the same way. Unlike the main menu items, all popup items are
     * created with true.
     */
    private void buildPopupMenu() {
        DebugLog.log(LOG_TAG, "addPopup", "");
    	popupMenu = new JPopupMenu();
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.undo"), "images/16/undo.gif", this, "Undo", 0, 0, true));       	
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.redo"), "images/16/redo.gif", this, "Redo", 0, 0, true));       	
    	popupMenu.addSeparator();
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.cut"), "images/16/cut.png", this, "Cut", 0, 0, true));       	
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, 0, true));       	
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.paste"), "images/16/paste.png", this, "Paste", 0, 0, true));       	
    	popupMenu.addSeparator();
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.find"), "images/16/find.gif", this, "Find", 0, 0, true));       	
    	popupMenu.addSeparator();
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.save"), "images/16/media-floppy-3.5-2.png", this, "SaveFile", 0, 0, true));
    	popupMenu.addSeparator();
    	popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resourceBundle.getString("menu.close"), "images/16/folder-yellow.png", this, "CloseFile", 0, 0, true));
       	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
       		popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       	} else {
       		popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
       	}
    }

    /**
     * Stores the current size and position in preferences, replacing negative values with 0. For
     * example, a window at (-8, 20) is saved as (0, 20).
     */
    final void saveWindowSettings() {
        DebugLog.log(LOG_TAG, "saveWindowSettings", "");
        Dimension d = getSize();
        int width = (int) d.getWidth();
        int height = (int) d.getHeight();
        preferences.setMainWindowSize((width >= 0) ? width : 0, (height >= 0) ? height : 0);
        Point p = getLocation();
        int x = (int) p.getX();
        int y = (int) p.getY();
        preferences.setMainWindowPosition((x >= 0) ? x : 0, (y >= 0) ? y : 0);
    }

    /**
     * Central command dispatcher. Document commands dereference currentEditor and assume a
     * document is open, which the enabled state of the controls is meant to guarantee. Any command
     * not matched here is first offered to ToolLauncher, and only if that returns false are About,
     * Help and Exit checked.
     */
    public void actionPerformed(ActionEvent e) {        
    	String actionCmd  = e.getActionCommand();
    	Object source = e.getSource();
    	// For toolbar buttons, the command is read from the button itself rather than from the
    	// event.
    	if (source instanceof ToolbarButton) {
        	ToolbarButton cb = (ToolbarButton)source;
        	DebugLog.log(LOG_TAG, "actionPerformed", cb.getText() + " - MyCButton!!!");
        	actionCmd = cb.getActionCommand();    		
    	} 
        DebugLog.log(LOG_TAG, "actionPerformed", "actionCmd=" + actionCmd);
        if(actionCmd.equals("NewFile")) {
        	newFile();
        } else if(actionCmd.equals("OpenFile")) {
        	openFile();
        } else if(actionCmd.equals("RecentFile")) {
        	// The recent-file item's text is the full path, so it is passed straight to
        	// openDocument.
        	openRecentFile(((JMenuItem)e.getSource()).getText());
        } else if(actionCmd.equals("CloseFile")) {
            closeFile();
        } else if(actionCmd.equals("CloseAllFiles")) {
            closeAllFiles();
        } else if(actionCmd.equals("SaveFile")) {
            currentEditor.getTextArea().saveFile();
        } else if(actionCmd.equals("SaveAsFile")) {
            saveAs();
        } else if(actionCmd.equals("Print")) {
        	print();
        } else if(actionCmd.equals("Undo")) {
        	currentEditor.getTextArea().undo();        	
        } else if(actionCmd.equals("Redo")) {
        	currentEditor.getTextArea().redo();
        } else if(actionCmd.equals("Cut")) {
        	currentEditor.getTextArea().cut();
        } else if(actionCmd.equals("Copy")) {
        	currentEditor.getTextArea().copy();
        } else if(actionCmd.equals("Paste")) {
        	currentEditor.getTextArea().paste();
        } else if(actionCmd.equals("Find")) {
			// Find and Replace share one dialog and differ only in the mode argument: 0 for find,
			// 1 for replace. An existing dialog is re-pointed at the current text area instead of
			// being rebuilt.
			if (findDialog == null) {
				findDialog = new FindReplaceDialog(currentEditor.getTextArea(), this, 0);
			} else {
				findDialog.resetDialog(currentEditor.getTextArea(), 0);
			}
	    	findDialog.setVisible(true);
        } else if(actionCmd.equals("Replace")) {
			if (findDialog == null) {
				findDialog = new FindReplaceDialog(currentEditor.getTextArea(), this, 1);
			} else {
				findDialog.resetDialog(currentEditor.getTextArea(), 1);
			}
	    	findDialog.setVisible(true);
        } else if(actionCmd.equals("ShowXMLViewer")) {
        	showXmlTree();
        } else if(actionCmd.equals("Wrap")) {
        	// Copies the check box state into the active text area. The caret update then
        	// refreshes any caret-dependent display for the new layout.
        	currentEditor.getTextArea().setLineWrap(wrapTextItem.isSelected());
        	currentEditor.getTextArea().caretUpdate(null);
        } else if(actionCmd.equals("Font")) {
        	FontDialog fd = new FontDialog(currentEditor.getTextArea(), this);
        	fd.setVisible(true);
        } else if(actionCmd.equals("ResetView")) {
        	// Clears all stored preferences and then rebuilds the UI, which also closes every open
        	// document. The confirmation dialog is built afterwards, so its text comes from the
        	// rebuilt bundle.
        	preferences.removePreferences();
        	refreshLanguage();
        	MessageDialog md = new MessageDialog(
        			this, 
        			resourceBundle.getString("popup.resetpreferences"), 
        			resourceBundle.getString("popup.resetpreferences"), 
        			JOptionPane.INFORMATION_MESSAGE, 
        			null);
        } else if(actionCmd.equals("SelectAll")) {
        	currentEditor.getTextArea().selectAllText();
        } else if(actionCmd.equals("UnselectAll")) {
        	currentEditor.getTextArea().unSelectText();
        } else if(actionCmd.equals("FormattedXML")) {
        	// Reached when the XML tree dialog calls back with "FormattedXML". It replaces the
        	// document text with the dialog's formatted output and returns the caret to the top.
        	currentEditor.getTextArea().setText(xmlTreeDialog.getFormattedXML());
        	currentEditor.getTextArea().setCaretPosition(0);
        } else if(actionCmd.equals("NewLanguage")) {
        	refreshLanguage();
        } else if (!ToolLauncher.launch(true, actionCmd)) {
        	if(actionCmd.equals("About")) {
        		new AboutDialog(this, 
        						resourceBundle.getString("jframe.texteditor"), 
        						VERSION, 
        						BUILD_DATE, 
        						COPYRIGHT_YEARS, 
        						"images/textedit.gif",
        						null).setVisible(true);
            }
            else if(actionCmd.equals("Help")) {
                try {
                    // The guide location is read from a system property. Any failure to open it is
                    // printed and shown in an error dialog.
                    BrowserLauncher.open(System.getProperty("Calvovia.User.Guide"));
                } catch(Exception dae) {
                    dae.printStackTrace();
                    MessageDialog md = new MessageDialog(this, dae.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
                }
            }
            else if(actionCmd.equals("Exit"))
            {
            	// Exit saves geometry first, then closes documents, then hides and disposes the
            	// frame.
            	saveWindowSettings();
                closeAllFiles();
                dismiss();
            } else {
            	DebugLog.log(LOG_TAG, "actionPerformed", actionCmd + " - NOT defined!!!");
            }
        } 
    }
   
    /**
     * Opens an empty document titled "Untitled". updateButtons then narrows Save to file-backed
     * documents, so an untitled one has Save disabled while Save As stays enabled.
     */
    private void newFile() {
        DebugLog.log(LOG_TAG, "handleNewFile", "");
        openDocument("Untitled", true);
        updateButtons();
    }

    /**
     * Shared path for new and existing documents. It builds the editor panel, docks it, enables
     * controls and rebuilds the popup. For an existing path that is not on disk, it shows an error
     * and returns before anything changes, so the previous currentEditor stays active.
     */
    void openDocument(String filePath, boolean isNew) {
        DebugLog.log(LOG_TAG, "commonForNewAndOpen", "");
        String fileTitle = filePath.substring(filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
        if (isNew) {
        	currentEditor = new TextEditorPanel(resourceBundle, this);
        } else {
            File file = new File(filePath);
            if (file.exists()) {
	            currentEditor = new TextEditorPanel(filePath, fileTitle, resourceBundle, this);
            } else {
                MessageDialog md = new MessageDialog(this, resourceBundle.getString("popup.filedoesnotexist") + "\n" + filePath, resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
                return;
            }
        }
        // Each text area gets its own popup listener, which holds this frame.
        currentEditor.getTextArea().addMouseListener(new PopupMenuMouseAdapter(this));
        createDock(filePath);
        enableControls();
        // Focus is requested through invokeLater. It therefore runs after the events already
        // queued, including those from showing the new dock.
        SwingUtilities.invokeLater(new EditorFocusTask(this));
        buildPopupMenu();
        currentEditor.getTextArea().caretUpdate(null);
       	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
       		currentEditor.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       	} else {
       		currentEditor.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
       	}
    }

    /**
     * Creates a new XML tree dialog over a copy of the active text. It registers this frame as its
     * callback target so formatted output can come back as "FormattedXML".
     */
    private void showXmlTree() {
        DebugLog.log(LOG_TAG, "handleShowXMLTree", "");
    	xmlTreeDialog = new XmlTreeDialog(this, null);
    	xmlTreeDialog.setData(new StringBuffer(currentEditor.getTextArea().getText()));
        xmlTreeDialog.setVisible(true);
        xmlTreeDialog.setCallBackListener(this);
    }

    /**
     * Opens the chooser in mode 0, starting in the last directory the user visited. The chosen
     * file is handled by OpenFileAction, which receives this frame.
     */
    private void openFile() {
        DebugLog.log(LOG_TAG, "handleOpenFile", "");     
        fileChooser = new FileChooserDialog(this, new OpenFileAction(this));
        fileChooser.setCurrentDirectory(new File(preferences.getLastUserDir()));
        fileChooser.setDialogType(0);
    }
    
    /**
     * Opens the path and then moves it to the top of the recent list. openDocument returns
     * nothing, so the list is updated even when the file was missing.
     */
    private void openRecentFile(String filePath) {
        DebugLog.log(LOG_TAG, "handleRecentFiles", "");
        openDocument(filePath, false);
        updateRecentFiles(filePath);        
    }
    
    /**
     * Puts filePath first and appends the existing entries in order, skipping any that match it
     * ignoring case. For example, menu [a, b, c] with b opened gives [b, a, c, null]: the skipped
     * duplicate leaves the last of the tc+1 slots unset. The result is saved to preferences and
     * the menu is rebuilt from there.
     */
    final void updateRecentFiles(String filePath) {
        DebugLog.log(LOG_TAG, "updateRecentFiles", "");
        int tc = recentFilesMenu.getItemCount();
        int x = 0;
        int y = 1;
        String[] temp_files = new String[tc+1];
        temp_files[x] = filePath;
        for (x = 0; x < tc; x++) {
            String str = recentFilesMenu.getItem(x).getText();
            if(!filePath.equalsIgnoreCase(str)) {
                temp_files[y] = str;
                y++;
            }
        }
        preferences.setRecentFiles(temp_files);
        rebuildRecentMenu();
    }

    /**
     * The menu is always rebuilt from preferences, so the stored list decides what appears. Each
     * item's text is a path, and every item sends "RecentFile".
     */
    private void rebuildRecentMenu() {
        DebugLog.log(LOG_TAG, "loadRecentFilesMenuItems", "");  
        recentFilesMenu.removeAll();
        String[] temp_files = preferences.getRecentFiles();
        for (int x = 0, tc = temp_files.length; x < tc; x++) {
        	recentFilesMenu.add(MenuItemFactory.createMenuItemWithIcon(
        			temp_files[x], 
        			null, 
        			this, 
        			"RecentFile", 
        			0, 
        			0, 
        			true));
        }
    }

    /**
     * Hides the current dockable, clears the current state, then rescans the working area for a
     * showing dockable to make current. As in refreshCurrentDock, the last showing one wins.
     * Controls are disabled only when no dockable is left in the working area at all.
     */
    private void closeFile() {
        DebugLog.log(LOG_TAG, "handleCloseFile", "");
    	boolean dockFound = false;
        if (currentDockable != null) {
        	currentDockable.setVisible(false);
        }
        currentDockable = null;
        currentEditor = null;
        currentFileTitle = "";
    	int tc = dockControl.getCDockableCount();
    	for ( int x = 0; x < tc; x++ ){
    		CDockable dockable = dockControl.getCDockable(x);
    		if (dockable != null) {
	    		if( dockable.getWorkingArea() == workingArea ){
	    			// dockFound is set for any dockable in the working area, showing or not. A
	    			// remaining hidden document therefore keeps the controls enabled.
	    			dockFound = true;
	    			if( dockable.isShowing() ){
	    				currentDockable = (MultipleCDockable)dockable;
	    				DefaultCDockable dCDockable = (DefaultCDockable)currentDockable;
	    				Component component = dCDockable.getContentPane().getComponent(0);
	    				if (component instanceof TextEditorPanel) {
	    					currentEditor = (TextEditorPanel)component;
	    					setTitle(resourceBundle.getString("jframe.texteditor") + " v" + VERSION + "  [" + currentEditor.getTextArea().getFilePath() + "]");
	    			        updateButtons();
	    			        currentEditor.getTextArea().caretUpdate(null);
	    			        currentEditor.getTextArea().requestFocus();
	    			        updateTitle();
	    				} else {
	    			        DebugLog.log(LOG_TAG, "handleCloseFile", "Error: Unknown component in the Dock.");
	    			        MessageDialog md = new MessageDialog(this, "Error: Unknown component in the Dock.", resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	    				}
	    			}
	    		}
    		}
    	}
    	if (!dockFound) {
    		disableControls();
    	}
    	System.gc();
    }
    
    /**
     * Removes every dockable in the working area. It walks from the highest index down, so each
     * removal does not shift the indices still to be visited. currentEditor is then cleared and
     * controls are disabled. refreshLanguage and Exit both rely on this running while dockControl
     * still exists.
     */
    final void closeAllFiles() {
        DebugLog.log(LOG_TAG, "handleCloseAllFiles", "");
    	int tc = dockControl.getCDockableCount();
        DebugLog.log(LOG_TAG, "handleCloseAllFiles", "handleCloseAllFiles(): tc=" + tc);
    	for ( int x = tc - 1; x >= 0; x-- ){
    		CDockable dockable = dockControl.getCDockable(x);
    		if (dockable != null) {
	    		if( dockable.getWorkingArea() == workingArea ){
		            DebugLog.log(LOG_TAG, "handleCloseAllFiles", "handleCloseAllFiles(): x=" + x);
	    			// Each dockable briefly becomes current before removal. Only the null
	    			// assignment after the loop survives.
	    			currentDockable = (MultipleCDockable)dockable;
    				DefaultCDockable dCDockable = (DefaultCDockable)currentDockable;
    				Component component = dCDockable.getContentPane().getComponent(0);
    				if (component instanceof TextEditorPanel) {
    					currentEditor = (TextEditorPanel)component;
    				} else {
    			        DebugLog.log(LOG_TAG, "handleCloseAllFiles", "Error: Unknown component in the Dock.");
    			        MessageDialog md = new MessageDialog(this, "Error: Unknown component in the Dock.", resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
    				}
	    			dockControl.removeDockable((MultipleCDockable)dockable);
	    		}
    		}
    	}    	
    	currentEditor = null;
    	disableControls();
    	System.gc();
    }
        
    /**
     * Clears the chooser references and opens a new chooser in mode 1, starting in the last
     * directory. The chosen path is handled by SaveAsFileAction, which calls back into saveAsWork.
     */
    private void saveAs() {
        DebugLog.log(LOG_TAG, "handleSaveAs", "");
    	saveChooser = null;
        fileChooser = null;
        fileChooser = new FileChooserDialog(this, new SaveAsFileAction(this));
        fileChooser.setCurrentDirectory(new File(preferences.getLastUserDir()));
        fileChooser.setDialogType(1);
    }
    
    /**
     * Points the active text area at the new path, saves, updates the title and Save state, and
     * records the path as the most recent file. It requires an open document.
     */
    final void saveAsWork(String filePath) {
    	DebugLog.log(LOG_TAG, "doSaveAsWork", "");
        currentEditor.getTextArea().setCompleteFileName(filePath);
        currentEditor.getTextArea().saveFile();
        setTitle(resourceBundle.getString("jframe.texteditor") + " v" + VERSION + "  [" + currentEditor.getTextArea().getFilePath() + "]");
        updateButtons();
        updateRecentFiles(filePath);
        saveChooser = null;
        fileChooser = null;
    }
    
    /**
     * Hands the frame to PrintThread and starts it. This handler does no printing itself.
     */
    private void print() {
        DebugLog.log(LOG_TAG, "handlePrint", "");
    	PrintThread dst = new PrintThread(this);
    	dst.start();
    }
    
    /**
     * Switches on every document-dependent item and button, and syncs the wrap check box with the
     * active editor. It requires a non-null currentEditor. New, Open, Help and the other always-on
     * controls are not touched.
     */
    private void enableControls() {
    	DebugLog.log(LOG_TAG, "enableButtonsAndItems", "");
    	
    	saveItem.setEnabled(true);
        saveAsItem.setEnabled(true);
        closeItem.setEnabled(true);
        closeAllItem.setEnabled(true);
        printItem.setEnabled(true);
        undoItem.setEnabled(true);
        redoItem.setEnabled(true);
        cutItem.setEnabled(true);
        copyItem.setEnabled(true);
        pasteItem.setEnabled(true);
        findItem.setEnabled(true);
        replaceItem.setEnabled(true);
        xmlViewerItem.setEnabled(true);
        selectAllItem.setEnabled(true);
        unselectAllItem.setEnabled(true);
        fontItem.setEnabled(true);
        wrapTextItem.setSelected(currentEditor.getTextArea().getLineWrap());
        wrapTextItem.setEnabled(true);
        
        saveButton.setEnabled(true);
        closeButton.setEnabled(true);
        printButton.setEnabled(true);
        cutButton.setEnabled(true);
        copyButton.setEnabled(true);
        pasteButton.setEnabled(true);
        findButton.setEnabled(true);
        xmlViewerButton.setEnabled(true);
    }
    
    /**
     * Mirror of enableControls for the no-document state. It also unticks wrap and resets the
     * title to the application name and version.
     */
    final void disableControls() {
    	DebugLog.log(LOG_TAG, "disableButtonsAndItems", "");
    	
    	saveItem.setEnabled(false);
        saveAsItem.setEnabled(false);
        closeItem.setEnabled(false);
        closeAllItem.setEnabled(false);
        printItem.setEnabled(false);
        undoItem.setEnabled(false);
        redoItem.setEnabled(false);
        cutItem.setEnabled(false);
        copyItem.setEnabled(false);
        pasteItem.setEnabled(false);
        findItem.setEnabled(false);
        replaceItem.setEnabled(false);
        xmlViewerItem.setEnabled(false);
        selectAllItem.setEnabled(false);
        unselectAllItem.setEnabled(false);
        fontItem.setEnabled(false);
        wrapTextItem.setSelected(false);
        wrapTextItem.setEnabled(false);
        
        saveButton.setEnabled(false);
        closeButton.setEnabled(false);
        printButton.setEnabled(false);
        cutButton.setEnabled(false);
        copyButton.setEnabled(false);
        pasteButton.setEnabled(false);
        findButton.setEnabled(false);
        xmlViewerButton.setEnabled(false);

        setTitle(resourceBundle.getString("jframe.texteditor") + " v" + VERSION);
    }
    
    /**
     * Syncs the wrap check box and enables Save only when the active text area is file-backed. It
     * requires a non-null currentEditor.
     */
    private void updateButtons() {
    	DebugLog.log(LOG_TAG, "updatetButtonsAndItems", "");
        wrapTextItem.setSelected(currentEditor.getTextArea().getLineWrap());
        saveItem.setEnabled(currentEditor.getTextArea().isFileBacked());
        saveButton.setEnabled(currentEditor.getTextArea().isFileBacked());
    }

    /**
     * Hides the frame, then releases its native resources.
     */
    void dismiss() {
        DebugLog.log(LOG_TAG, "dismiss", "");
        setVisible(false);
        dispose();
    }
    
  	/**
  	 * Required by ComponentListener. Moves need no handling here.
  	 */
  	public void componentMoved(ComponentEvent componentevent) {
	}

 	/**
 	 * Grows the window back to the minimum when it is resized below it, leaving the other
 	 * dimension as it is. For example, 550×800 becomes 600×800. setSize is called only when
 	 * something changed, which avoids a resize loop.
 	 */
 	public void componentResized(ComponentEvent componentevent) {
        DebugLog.log(LOG_TAG, "componentResized", "");
 		int width = getWidth();
 		int height = getHeight();
 		boolean size_changed = false;
 		if (width < MIN_WIDTH) {
 			size_changed = true;
 			width = MIN_WIDTH;
 		}
 		if (height < MIN_HEIGHT) { 			
 			size_changed = true;
 			height = MIN_HEIGHT;
 		}
 		if (size_changed) {
 			setSize(width, height);
 		}
	}

  	public void componentShown(ComponentEvent componentevent) {
	}

	public void componentHidden(ComponentEvent componentevent) {
	}	
    /**
     * Sets the JVM default locale and reloads the bundle for it. The orientation checks across
     * this class read Locale.getDefault(), so they follow this value.
     */
    private void applyLocale(Locale newLocale) {
    	Locale.setDefault(newLocale);
    	String baseName = "com.calvovia.tools.lang/Lang";
    	resourceBundle = ResourceBundle.getBundle(baseName, newLocale);
    }

}
