/*
 * Builds and runs the XML editor window. The window has menus, two popup menus, a docking toolbar
 * and a working area where each loaded file gets its own closeable dockable holding an
 * EditorDocument. Every menu item, popup item and toolbar button reports a command string to
 * actionPerformed, which sends it either to the current document or to a file-level handler. The
 * fields currentDocument and currentDockable name the active file: loadDocument sets them,
 * resetCurrentDocument and closeFile re-derive them by scanning the dock control, and
 * closeAllFiles clears the document. The message bundle must be loaded before any control is
 * built, so the constructor and rebuildDisplay both run setLanguage first, then the menus, the
 * popups and the docking layout.
 */
package com.calvovia.xmleditor;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.MultipleCDockable;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.intern.DefaultCDockable;
import bibliothek.gui.dock.station.StationBackgroundComponent;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.visualdiff.VisualDiffOptions;
import com.calvovia.visualdiff.VisualDiffStrings;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.codec.ui.editor.EditorDocument;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.tools.support.FileIconProvider;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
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
import java.io.FileNotFoundException;
import java.io.IOException;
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
 * The class that creates the GUI for this application.
 */
@SuppressWarnings("serial")
public class XmlEditorFrame extends JFrame implements ClipboardOwner
													, ActionListener
													, ComponentListener
{
	/**
	 * Tag passed as the first argument of every DebugLog call in this class.
	 */
	private final String  frameName			= "XMLEditorFrame";
	
	/**
	 * Appended to the window title and shown, with the two constants below, in the About dialog.
	 */
	static private final String	 VERSION 			= "3.0.0";
	static private final String	 BUILD_DATE			= "2019/11/28";
	static private final String	 COPYRIGHT_YEARS	= "2007-2019";
	/**
	 * The minimum size is enforced in three places: as defaults for the stored window size, as a
	 * clamp in the constructor, and as a snap-back in componentResized.
	 */
	static private final int	 MIN_WIDTH			= 650;
	static private final int	 MIN_HEIGHT			= 700;

	/**
	 * Replaced on every layout rebuild; createPanelLayout destroys the old instance before making
	 * a new one.
	 */
	CControl dockControl			 					= null;
	/**
	 * Its identity is what separates document dockables from the toolbar's dockables: scans keep
	 * only those whose getWorkingArea() returns this exact object.
	 */
	CWorkingArea workingArea		 					= null;
	private CGrid dockGrid								= null;
	
	/**
	 * Null while no file is active. The document commands in actionPerformed call methods on it
	 * directly, and disableButtons turns off the menu items and toolbar buttons that send those
	 * commands.
	 */
	EditorDocument currentDocument;
	MultipleCDockable currentDockable;
	/**
	 * Incremented for each dock created and never reset, so each dockable made during the frame's
	 * life gets its own number for its listener.
	 */
	private int dockCounter			= 0;
	/**
	 * Holds the last title set by refreshTitle; closeFile clears it.
	 */
	private String currentTitle;
	GuiPreferences preferences;
	/**
	 * Replaced each time an open or save-as dialog is shown; saveAs sets it back to null.
	 */
	FileChooserDialog fileChooser;
	ConfirmDialog fileDialogState;

	// Toolbar Buttons
	private CButton openButton;
	private CButton saveButton;
	private CButton closeButton;
	private CButton copyButton;
	private CButton findButton;
	private CButton expandAllButton;
	private CButton collapseAllButton;
	private CButton printButton; 
	private CButton helpButton;
	/**
	 * Three entries each, in the order add, edit, delete, the same order as the matching menu and
	 * popup arrays; all are handed to the document in loadDocument.
	 */
	private CButton[] elementButtons;
	private CButton[] attributeButtons;
	
	// Menu Items
	private JMenuItem[] elementMenuItems;
	private JMenuItem[] attributeMenuItems;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;
	private JMenuItem closeMenuItem;
	private JMenuItem closeAllMenuItem;
	private JMenuItem printMenuItem;
	private JMenu     recentFilesMenu;
	private JMenuItem copyMenuItem;
	private JMenuItem findMenuItem;
	private JMenuItem expandAllMenuItem;
	private JMenuItem collapseAllMenuItem;
	@SuppressWarnings("unused")
	private JCheckBoxMenuItem unusedCheckBoxItems[]; 
	
	/* Popup Menu Objects */
	private JPopupMenu elementPopupMenu;
	/**
	 * Shown by the document, which receives it through setPopupMenus; it offers attribute add,
	 * edit, delete and an attribute-only copy.
	 */
	private JPopupMenu attributePopupMenu;

	/**
	 * Element items of the element popup, in the order add, edit, delete.
	 */
	private JMenuItem[] popupElementItems;
	/**
	 * Attribute items placed inside the element popup, not in the attribute popup.
	 */
	private JMenuItem[] popupAttributeItems;
	/**
	 * Attribute items of the separate attribute popup; kept apart from popupAttributeItems so the
	 * document can enable both sets.
	 */
	private JMenuItem[] attributePopupItems;

    /**
     * The system clipboard, read once when the field is initialised; copy commands pass this frame
     * as the clipboard owner.
     */
    private Clipboard clipboard = getToolkit().getSystemClipboard();

	/**
	 * Every label is read from this bundle, so setLanguage has to run before any menu, popup or
	 * toolbar button is created.
	 */
	ResourceBundle messages;
	
	/**
	 * Constructor
	 */
	public XmlEditorFrame()
	{
		// Builds the whole window, sizes and places it from the stored preferences, then shows it.
		DebugLog.log(frameName, "<init>", "");
		
		/* Create the preferences */
		preferences = new GuiPreferences(VisualDiffStrings.class); 

		/* Set the locale */
		this.setLanguage(preferences.getLocale());

		UIManager.put("TabbedPane.selected", new Color(184, 180, 143)); // Darker yellow/khaki color
		
		// The stored size is clamped to the minimum; for example a stored 500x800 becomes 650x800.
		Dimension d = preferences.getMainWindowSize(MIN_WIDTH, MIN_HEIGHT);
		int width = (int)d.getWidth();
		if (width < MIN_WIDTH)
		{
			width = MIN_WIDTH;
		}
		int height = (int)d.getHeight();
		if (height < MIN_HEIGHT)
		{
			height = MIN_HEIGHT;
		}
		this.setSize(width,height);
		// Falls back to (50, 0) when no position is stored.
		this.setLocation(preferences.getMainWindowPosition(50,   0));
		// Registers the frame for its own resize events so componentResized can enforce the
		// minimum size.
		this.addComponentListener(this);
		
		// Setup GUI
		this.setTitle(messages.getString("jframe.xmleditor") + " v" + VERSION);
		
		// Window closing is handled by FrameCloseListener rather than in this class.
		this.addWindowListener(new FrameCloseListener(this));
		
		this.getContentPane().setLayout(new BorderLayout());
		
		// The icon is looked up relative to AppResources, as are all other images in this class.
		URL url = AppResources.class.getResource("images/x.gif");
		ImageIcon icon = new ImageIcon(url);
		this.setIconImage(icon.getImage());

		// Order matters: the menu bar creates recentFilesMenu and the element and attribute menu
		// arrays, and the panel layout creates the toolbar buttons; disableButtons and
		// loadDocument need both.
		createMenuBar();
		createPopupMenus();
		createPanelLayout();
		
		/* Set Component Orientation (Right-to-Left or Left-to-Right */
		ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
		// The orientation comes from the default locale that setLanguage just set, so
		// right-to-left languages flip the whole frame.
		if (orientation.isLeftToRight())
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{ 
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);                                      
		}
		
		// Shown only after every component exists, so no partly built window appears.
		this.setVisible(true);		
	}

	/**
	 * Rebuilds the complete UI in the current default locale. It is used for a language change and
	 * after a preferences reset.
	 */
	private void rebuildDisplay()
	{
		DebugLog.log(frameName, "resetDisplayForLanguage", "");

		// Must run first, while the old dock control and buttons still exist. Modified files get
		// their save prompt here, before the UI is torn down.
		closeAllFiles();
		this.setVisible(false);
		this.getContentPane().removeAll();
		
		/* Set the locale */
		this.setLanguage(Locale.getDefault());

		// Setup GUI
		this.setTitle(messages.getString("jframe.xmleditor") + " v" + VERSION);
		
		this.getContentPane().setLayout(new BorderLayout());
		
		URL url = AppResources.class.getResource("images/x.gif");
		ImageIcon icon = new ImageIcon(url);
		this.setIconImage(icon.getImage());

		createMenuBar();
		createPopupMenus();
		// createPanelLayout destroys the previous CControl before making its replacement, so the
		// old dockables do not survive the rebuild.
		createPanelLayout();
		
		/* Set Component Orientation (Right-to-Left or Left-to-Right */
		ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
		if (orientation.isLeftToRight())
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
	 * Builds the menu bar. Each item's command string is what actionPerformed dispatches on. The
	 * final factory argument is true only for commands usable with no file open (Open, Exit,
	 * Reset, Expand/Collapse, Help, About) and false for the others, which enableButtons turns on.
	 */
	private void createMenuBar()
	{
		DebugLog.log(frameName, "menuBar", "");

		/* Create the main menu bar */
	    JMenuBar menuBar = new JMenuBar();
	    setJMenuBar(menuBar);

	    /* Create the main menu items */
	    JMenu menuFile    = new JMenu(messages.getString("menu.file"));
	    menuBar.add(menuFile);
	    
	    // Added to the menu bar here and again to the File menu further down. Swing removes a
	    // component from its old parent when it is added to a new one, so it ends up only under
	    // File.
	    recentFilesMenu    = new JMenu(messages.getString("menu.recentfiles"));
	    menuBar.add(recentFilesMenu);
	    
	    JMenu menuEdit    = new JMenu(messages.getString("menu.edit"));
	    menuBar.add(menuEdit);

	    JMenu menuView = new JMenu(messages.getString("menu.view"));
	    menuBar.add(menuView);
	    
	    JMenu menuTools = new JMenu(messages.getString("menu.tools"));
	    menuBar.add(menuTools);
	    
	    JMenu menuHelp    = new JMenu(messages.getString("menu.help"));
	    menuBar.add(menuHelp);
	    
		// File menu items
	    JMenuItem quItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.open") + "...", "images/16/folder-yellow_open.png", this, "OpenFile", 0, KeyEvent.VK_O, true);
	    menuFile.add(quItem);
	    
	    // Close, Save, Save As, Print, Copy and Find items are kept in fields so enableButtons and
	    // disableButtons can toggle them.
	    closeMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), "images/16/folder-yellow.png", this, "CloseFile", 0, 0, false);
	    menuFile.add(closeMenuItem);
	    
	    closeAllMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.closeall"), null, this, "CloseAllFiles", 0, 0, false);
	    menuFile.add(closeAllMenuItem);
	    
	    menuFile.addSeparator();
	    
	    saveMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.save"), "images/16/media-floppy-3.5-2.png", this, "SaveFile", 0, KeyEvent.VK_S, false);
	    menuFile.add(saveMenuItem);
	    
	    saveAsMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.saveas") + "...", "images/16/media-floppy-3.5-2.png", this, "SaveAsFile", 0, 0, false);
	    menuFile.add(saveAsMenuItem);
	    
	    menuFile.addSeparator();
	    
	    printMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.print") + "...", "images/16/print.png", this, "Print", 0, KeyEvent.VK_P, false);
	    menuFile.add(printMenuItem);

	    menuFile.addSeparator();
	    
	    menuFile.add(recentFilesMenu);
	    
	    menuFile.addSeparator();
	    
	    quItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.exit"), "images/16/exit.gif", this, "Exit", 0, 0, true);
	    menuFile.add(quItem);
	    // Needs recentFilesMenu to exist already; it fills the menu from the stored paths.
	    loadRecentFilesMenu();
	    
	    // Edit menu items 
	    elementMenuItems = new JMenuItem[3];
	    
	    elementMenuItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addelement") + "...", "images/16/element_add.gif", this, "AddElement", 0, 0, false);
	    menuEdit.add(elementMenuItems[0]);
	    
	    elementMenuItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editelement") + "...", "images/16/element_edit.gif", this, "EditElement", 0, 0, false);
	    menuEdit.add(elementMenuItems[1]);
	    
	    elementMenuItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteelement") + "...", "images/16/element_del.gif", this, "DeleteElement", 0, 0, false);
	    menuEdit.add(elementMenuItems[2]);
	    
	    menuEdit.addSeparator();
	    
	    attributeMenuItems = new JMenuItem[3];
	    
	    attributeMenuItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addattribute") + "...", "images/16/attribute_add.gif", this, "AddAttribute", 0, 0, false);
	    menuEdit.add(attributeMenuItems[0]);
	    
	    attributeMenuItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editattribute") + "...", "images/16/attribute_edit.gif", this, "EditAttribute", 0, 0, false);
	    menuEdit.add(attributeMenuItems[1]);
	    
	    attributeMenuItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteattribute") + "...", "images/16/attribute_del.gif", this, "DeleteAttribute", 0, 0, false);
	    menuEdit.add(attributeMenuItems[2]);
	    
	    menuEdit.addSeparator();
	    
	    copyMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, KeyEvent.VK_C, false);
	    menuEdit.add(copyMenuItem);

	    menuEdit.addSeparator();
	    
	    findMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find") + "...", "images/16/find.gif", this, "Find", 0, KeyEvent.VK_F, false); 
	    menuEdit.add(findMenuItem);
	    
	    // View menu items
	    LanguageMenu2 langMenu = new LanguageMenu2(this, VisualDiffStrings.class);
	    langMenu.addLanguageItems(menuView);

	    menuView.addSeparator();

	    expandAllMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.expandall"), "images/16/expandall.gif", this, "ExpandAll", 0, 0, true);
	    menuView.add(expandAllMenuItem);
	    
	    collapseAllMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.collapseall"), "images/16/collapseall.gif", this, "CollapseAll", 0, 0, true);
	    menuView.add(collapseAllMenuItem);

	    menuView.addSeparator();
	   
	    // Reset GUI menu
	    JMenuItem resetMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.resetgui"), null, this, "ResetView", 0, 0, true);
	    menuView.add(resetMenuItem);

	    /* Add Tool Listener */
	    ToolsMenuBuilder toolsBuilder = new ToolsMenuBuilder();
	    toolsBuilder.addToolItems(menuTools, this);
	    	    
	    // Help menu items
	    JMenuItem hpItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.help") + "...", "images/16/help2.png", this, "Help", 0, 0, true);
	    menuHelp.add(hpItem);
	    // F1 is set after creation, in addition to whatever key the factory assigned.
	    hpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	    
	    menuHelp.addSeparator();

	    menuHelp.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.about") + "...", "images/16/x.gif", this, "About", 0, 0, true));

		/* Set Component Orientation (Right-to-Left or Left-to-Right */
		ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
		if (orientation.isLeftToRight())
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
	 * Fills the toolbar. Preference values 0, 1, 2 and 3 select the north, east, south and west
	 * bars, and any other value falls back to north; for example a stored 2 puts the buttons at
	 * the bottom. Only Open and Help start enabled; enableButtons turns the rest on when a file
	 * loads.
	 */
	private void createToolBar(CControl control, CToolbarContentArea area)
	{
		DebugLog.log(frameName, "addToolBar", "");

		int slot = 0;
		CToolbarAreaLocation location = null;
		
		if (preferences.getMainToolbarPosition() == 0)
		{
			location = area.getNorthToolbar().getStationLocation();
		}
		else if (preferences.getMainToolbarPosition() == 1)
		{
			location = area.getEastToolbar().getStationLocation();
		}
		else if (preferences.getMainToolbarPosition() == 2)
		{
			location = area.getSouthToolbar().getStationLocation();
		}
		else if (preferences.getMainToolbarPosition() == 3)
		{
			location = area.getWestToolbar().getStationLocation();
		}
		else
		{
			location = area.getNorthToolbar().getStationLocation();
		}

		// Built fresh on every layout, so the fields always refer to the buttons currently on
		// screen.
		openButton = new ToolbarButton(messages.getString("button.open"), new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal-open.png")), "OpenFile", true, this);
		saveButton = new ToolbarButton(messages.getString("button.save"), new ImageIcon(AppResources.class.getResource("images/24/media-floppy-3.5-2.png")), "SaveFile", false, this);
		closeButton = new ToolbarButton(messages.getString("button.close"), new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal.png")), "CloseFile", false, this);
		copyButton = new ToolbarButton(messages.getString("menu.copy"), new ImageIcon(AppResources.class.getResource("images/24/copy.png")), "Copy", false, this);
		findButton = new ToolbarButton(messages.getString("menu.find"), new ImageIcon(AppResources.class.getResource("images/24/find.png")), "Find", false, this);
		
		
		// Same add, edit, delete order as the element menu items; these use 16-pixel icons while
		// the other buttons use 24-pixel icons.
		elementButtons = new CButton[3];
		elementButtons[0] = new ToolbarButton(messages.getString("menu.addelement"), new ImageIcon(AppResources.class.getResource("images/16/element_add.gif")), "AddElement", false, this);
		elementButtons[1] = new ToolbarButton(messages.getString("menu.editelement"), new ImageIcon(AppResources.class.getResource("images/16/element_edit.gif")), "EditElement", false, this);
		elementButtons[2] = new ToolbarButton(messages.getString("menu.deleteelement"), new ImageIcon(AppResources.class.getResource("images/16/element_del.gif")), "DeleteElement", false, this);
		
		attributeButtons = new CButton[3];
		attributeButtons[0] = new ToolbarButton(messages.getString("menu.addattribute"), new ImageIcon(AppResources.class.getResource("images/16/attribute_add.gif")), "AddAttribute", false, this);
		attributeButtons[1] = new ToolbarButton(messages.getString("menu.editattribute"), new ImageIcon(AppResources.class.getResource("images/16/attribute_edit.gif")), "EditAttribute", false, this);
		attributeButtons[2] = new ToolbarButton(messages.getString("menu.deleteattribute"), new ImageIcon(AppResources.class.getResource("images/16/attribute_del.gif")), "DeleteAttribute", false, this);

		expandAllButton = new ToolbarButton(messages.getString("menu.expandall"), new ImageIcon(AppResources.class.getResource("images/24/expandall.png")), "ExpandAll", false, this);
		collapseAllButton = new ToolbarButton(messages.getString("menu.collapseall"), new ImageIcon(AppResources.class.getResource("images/24/collapseall.png")), "CollapseAll", false, this);

		printButton = new ToolbarButton(messages.getString("menu.print"), new ImageIcon(AppResources.class.getResource("images/24/print.png")), "Print", false, this);
		helpButton = new ToolbarButton(messages.getString("menu.help"), new ImageIcon(AppResources.class.getResource("images/24/help.png")), "Help", true, this);
		
		// Each item goes into its own slot; the index passed along is the next slot number
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, openButton);
		// Traced through: openButton goes to item 0 with index 1, and helpButton ends at item 21.
		// That makes 22 items in one toolbar: 15 buttons and 7 separators.
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, saveButton);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, closeButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, copyButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, findButton);

		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, elementButtons[0]);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, elementButtons[1]);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, elementButtons[2]);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, attributeButtons[0]);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, attributeButtons[1]);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, attributeButtons[2]);

		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, expandAllButton);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, collapseAllButton);

		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, printButton);

		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(slot++), slot);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(slot++), slot, helpButton);
	}
	
	/**
	 * Creates a new docking control, toolbar area, working area and grid, then puts the grid in
	 * the centre of the toolbar area.
	 */
	private void createPanelLayout()
	{
		DebugLog.log(frameName, "createPanelLayout", "");

		/* Create the docking control */
		if (dockControl != null)
		{
			// Releases the previous control when the layout is rebuilt, before the field is
			// overwritten.
			dockControl.destroy();
		}
		dockControl = new CControl();
		dockControl.setTheme("eclipse");
		
		/*
		 * Create a Toolbar Area and add it to the dock control and this frame.
		 */
		CToolbarContentArea toolArea = new CToolbarContentArea(dockControl, "base");
		// The area is registered with the control and also added to the frame itself, because it
		// is the visible root of the layout.
		dockControl.addStationContainer(toolArea);
		add(toolArea);
		
		/*
		 * Create the WorkingArea that holds the document dockables.
		 */
		workingArea = dockControl.createWorkingArea("work");
		// Installed right after the working area exists, because the bridge is given that area.
		installBackgroundPaint(dockControl, workingArea);
		
		/*
		 * Create the grid that holds the WorkingArea.
		 */
		dockGrid = new CGrid(dockControl);

		/*
		 * Add a Toolbar to the dockControl object and the toolArea container.
		 */
		createToolBar(dockControl, toolArea);
		
		/* Fill the entire grid with the working area. */
		dockGrid.add(0.0, 0.0, 100.0, 100.0, new CDockable[] { workingArea });

		/*
		 * Now deploy the grid into the center area.
		 */
		toolArea.getCenterArea().deploy(dockGrid);
	}
	
	/**
	 * Wraps currentDocument in a new closeable dockable named after the file, shows it in the
	 * working area and makes it the current dockable. Requires currentDocument to be set.
	 */
	private void createDock(String docPath)
	{
		DebugLog.log(frameName, "createNewDock", "");

		// Text after the last platform separator, or the whole path when there is none
		// (lastIndexOf gives -1, plus one is 0). For example "/data/a.xml" on a "/" platform
		// yields "a.xml".
		String fileName = docPath.substring(docPath.lastIndexOf(System.getProperty("file.separator"))+1);

		/* Create the New dockable to be added to the DF Control for the state listeners */
		DefaultMultipleCDockable dockable = new DefaultMultipleCDockable(null);
		dockable.setTitleText(fileName);
		dockable.setCloseable(true);
		dockable.setExternalizable(false);
		dockable.setTitleIcon(new FileIconProvider().getIconForFile(docPath));
		// With remove-on-close, hiding or closing the dockable also removes it from the control,
		// which is what closeFile and discardFailedDocument rely on.
		dockable.setRemoveOnClose(true);

		// A single listener object receives veto-closing, focus and state events for this
		// dockable, together with its document and a unique counter value.
		DockableEventListener dfListener = new DockableEventListener(this, dockable, this.currentDocument, dockCounter++);
		dockable.addVetoClosingListener(dfListener);
		dockable.addFocusListener(dfListener);
		dockable.addCDockableStateListener(dfListener);
		
		/* Add the editor component to the dockable object. */
		dockable.add(this.currentDocument);
		
		/*
		 * Add the dockable to the working area, an area where all Dockables are shown.
		 */
		try
		{
			DebugLog.log(frameName, "createNewDock", "Before calling with " + this.currentDocument + " on " + Thread.currentThread());
			workingArea.show(dockable);
			DebugLog.log(frameName, "createNewDock", "After (1) calling with " + this.currentDocument + " on " + Thread.currentThread());
		}
		catch(Exception x)
		{
			DebugLog.log(frameName, "createNewDock", "Exception : cwArea.show : " + x.getLocalizedMessage());
			DebugLog.log(frameName, "createNewDock", "After (2) calling with " + this.currentDocument + " on " + Thread.currentThread());				
		}
		
		/* Move the new dockable to the front */
		this.currentDockable = dockable;
		if (dockable != null)
		{
			dockable.toFront();
		}
		
		if (this.currentDocument == null)
		{
			this.resetCurrentDocument();
		}
		// Reads the title from currentDocument.
		this.refreshTitle();
	}
	
	/**
	 * Sets the background painting for station background components in this control's theme to a
	 * WorkingAreaBackgroundBridge tied to the working area.
	 */
	private void installBackgroundPaint(final CControl control, final CWorkingArea area)
	{
		control.getController().getThemeManager().setBackgroundPaintBridge( StationBackgroundComponent.KIND, new WorkingAreaBackgroundBridge(this, area) );
	}
	
	/*
	 * resetting current Document Info
	 */
	private void resetCurrentDocument()
	{
		// Scans all dockables in the control and makes each showing one in the working area
		// current. If several are showing, the last one scanned wins. If none is, both fields keep
		// their values, which is null when called from discardFailedDocument.
		DebugLog.log(frameName, "resetCurrentDFInfo", "");

		CDockable dockable;
		Component comp;
		int t = dockControl.getCDockableCount();
		for (int x = 0; x < t; x++)
		{
			dockable = dockControl.getCDockable(x);
			if (dockable != null)
			{
				if (dockable.getWorkingArea() == this.workingArea)
				{
					if (dockable.isShowing())
					{
						/* The active document dockable */
						currentDockable = (MultipleCDockable)dockable;
						// The casts assume every working-area dockable was made by createDock;
						// component 0 is the document added there.
						comp = ((DefaultCDockable)currentDockable).getContentPane().getComponent(0);
						if (comp instanceof EditorDocument)
						{
							this.currentDocument = (EditorDocument)comp;
							this.setTitle(currentDocument.getDocumentTitle());
							updateButtons();
							currentDocument.refreshView();
							currentDocument.refreshActions();
							currentDocument.requestFocus();
						}
						else
						{
							DebugLog.log(frameName, "resetCurrentDFInfo", "Error: Unknown component in the Dock.");
							// A component of any other kind leaves the fields pointing at the
							// dockable but not at a document, and shows an error dialog.
							new MessageDialog(this, "Error: Unknown component in the Dock.", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);	
						}
					}
				}
			}
		}
	}	

	/**
	 * Sets the frame title from currentDocument, so it must not be called while that field is
	 * null.
	 */
	void refreshTitle()
	{
		DebugLog.log(frameName, "setNewState", "");

		this.currentTitle = this.currentDocument.getDocumentTitle();
		this.setTitle(currentTitle);
	}
	
	/**
	 * Builds the two context menus. The element popup holds element items, attribute items, Copy
	 * and Find. The attribute popup holds attribute items and CopyAttribute, which copies the
	 * selected attribute instead of the element.
	 */
	private void createPopupMenus()
	{
		DebugLog.log(frameName, "addPopup", "");

		/* Create the element popup menu */
		this.elementPopupMenu = new JPopupMenu();
		// Unlike the menu bar versions, the Copy and Find popup items are created enabled and with
		// no key binding.
		popupElementItems = new JMenuItem[3];
		
		popupElementItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addelement") + "...", "images/16/element_add.gif", this, "AddElement", 0, 0, false);
		this.elementPopupMenu.add(popupElementItems[0]);
		
		popupElementItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editelement") + "...", "images/16/element_edit.gif", this, "EditElement", 0, 0, false);
		this.elementPopupMenu.add(popupElementItems[1]);
		
		popupElementItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteelement") + "...", "images/16/element_del.gif", this, "DeleteElement", 0, 0, false);
		this.elementPopupMenu.add(popupElementItems[2]);
		
		this.elementPopupMenu.addSeparator();

		popupAttributeItems = new JMenuItem[3];
		
		popupAttributeItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addattribute") + "...", "images/16/attribute_add.gif", this, "AddAttribute", 0, 0, false);
		this.elementPopupMenu.add(popupAttributeItems[0]);
		
		popupAttributeItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editattribute") + "...", "images/16/attribute_edit.gif", this, "EditAttribute", 0, 0, false);
		this.elementPopupMenu.add(popupAttributeItems[1]);
		
		popupAttributeItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteattribute") + "...", "images/16/attribute_del.gif", this, "DeleteAttribute", 0, 0, false);
		this.elementPopupMenu.add(popupAttributeItems[2]);
		
		this.elementPopupMenu.addSeparator();
		
		this.elementPopupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.gif", this, "Copy", 0, 0, true));
		
		this.elementPopupMenu.addSeparator();
		
		this.elementPopupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find"), "images/16/find.gif", this, "Find", 0, 0, true));

		/* Set Component Orientation (Right-to-Left or Left-to-Right) */
		ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
		if (orientation.isLeftToRight())
		{
			this.elementPopupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{ 
			this.elementPopupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);                                      
		}
		
		/* Create the attribute popup menu */
		this.attributePopupMenu = new JPopupMenu();
		this.attributePopupItems = new JMenuItem[3];
		
		this.attributePopupItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addattribute") + "...", "images/16/attribute_add.gif", this, "AddAttribute", 0, 0, false);
		this.attributePopupMenu.add(this.attributePopupItems[0]);
		
		this.attributePopupItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editattribute") + "...", "images/16/attribute_edit.gif", this, "EditAttribute", 0, 0, false);
		this.attributePopupMenu.add(this.attributePopupItems[1]);
		
		this.attributePopupItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteattribute") + "...", "images/16/attribute_del.gif", this, "DeleteAttribute", 0, 0, false);
		this.attributePopupMenu.add(this.attributePopupItems[2]);
		
		this.attributePopupMenu.addSeparator();
		
		this.attributePopupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.gif", this, "CopyAttribute", 0, 0, true));

		/* Set Component Orientation (Right-to-Left or Left-to-Right) */
		orientation = ComponentOrientation.getOrientation(Locale.getDefault());
		if (orientation.isLeftToRight())
		{
			this.attributePopupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{ 
			this.attributePopupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);                                      
		}
	}
	
	/**
	 * Stores the current size and position in the preferences, raising any negative value to 0;
	 * for example a location of (-20, 40) is stored as (0, 40).
	 */
	final void saveWindowSettings()
	{
    	DebugLog.log(frameName, "saveWindowSettings", "");

		/* Save the window size */
		Dimension d = this.getSize();
		int value = (int)d.getWidth();
		int width = (value >= 0 ? value : 0);
		value     = (int)d.getHeight();
		int height = (value >= 0 ? value : 0);
		
		preferences.setMainWindowSize(width, height);
		
		/* Save the window position */
		Point p = this.getLocation();
		value   = (int)p.getX();
		int x = (value >= 0 ? value:0);
		value = (int)p.getY();
		int y = (value >= 0 ? value:0);
		
		preferences.setMainWindowPosition(x, y);		
	}
	
	/**
	 * Central dispatcher for the menus, popups, toolbar and tool items, chosen by command string
	 * in the order listed.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String actionCmd = e.getActionCommand();
		Object obj = e.getSource();
		
		// For toolbar buttons the command is read from the button itself and replaces the event's
		// command.
		if (obj instanceof ToolbarButton)
		{
			DebugLog.log(frameName, "actionPerformed", ((ToolbarButton)obj).getText() + " - MyCButton!!!");
			actionCmd = ((ToolbarButton)obj).getActionCommand();
		}
		
		DebugLog.log(frameName, "actionPerformed", "actionCmd=" + actionCmd);

		if (actionCmd.equals("OpenFile"))
		{
			this.showOpenDialog();
		}
		else if (actionCmd.equals("RecentFile"))
		{
			// The recent-file items carry the full path as their text (see loadRecentFilesMenu),
			// so the text is the file to open.
			this.openRecentFile(((JMenuItem)e.getSource()).getText());
		}
		else if (actionCmd.equals("CloseFile"))
		{
			this.closeFile();
		}
		else if (actionCmd.equals("CloseAllFiles"))
		{
			this.closeAllFiles();
		}
		else if (actionCmd.equals("SaveFile"))
		{
			this.currentDocument.save(true);
		}
		else if (actionCmd.equals("SaveAsFile"))
		{
			this.showSaveAsDialog();
		}
		else if (actionCmd.equals("Print"))
		{
			this.printDocument();
		}
		else if (actionCmd.equals("Copy"))
		{
            // Text of the selected element goes to the system clipboard, with the frame as owner.
            StringSelection data = new StringSelection(this.currentDocument.getSelectedElementText());
            clipboard.setContents(data, this);
		}
		else if (actionCmd.equals("CopyAttribute"))
		{
            StringSelection data = new StringSelection(this.currentDocument.getSelectedAttributeText());
            clipboard.setContents(data, this);
		}
		else if (actionCmd.equals("Find"))
		{
			this.currentDocument.find(true);
		}
		else if (actionCmd.equals("AddElement"))
		{
			this.currentDocument.addElement();
		}
		else if (actionCmd.equals("EditElement"))
		{
			this.currentDocument.editElement();
		}
		else if (actionCmd.equals("DeleteElement"))
		{
			this.currentDocument.deleteElement();
		}
		else if (actionCmd.equals("AddAttribute"))
		{
			this.currentDocument.addAttribute();
		}
		else if (actionCmd.equals("EditAttribute"))
		{
			this.currentDocument.editAttribute();
		}
		else if (actionCmd.equals("DeleteAttribute"))
		{
			this.currentDocument.deleteAttribute();
		}
		else if (actionCmd.equals("ExpandAll"))
		{
			this.currentDocument.expandAll();
		}
		else if (actionCmd.equals("CollapseAll"))
		{
			this.currentDocument.collapseAll();
		}
		else if (actionCmd.equals("ResetView"))
		{
			// Reset all the preferences
			preferences.removePreferences();
			this.rebuildDisplay();
			new MessageDialog(this, messages.getString("popup.resetpreferences"), messages.getString("popup.resetpreferences"), JOptionPane.INFORMATION_MESSAGE, null);
		}
		else if (actionCmd.equals("NewLanguage"))
		{
			this.rebuildDisplay();
		}
		else if (ToolLauncher.launch(true, actionCmd))
		{
			// Handled by the tools menu
		}
		else if (actionCmd.equals("About"))
		{
			AboutDialog dlg = new AboutDialog(this, messages.getString("jframe.xmleditor"), VERSION, BUILD_DATE, COPYRIGHT_YEARS, "images/x.gif", null);
			dlg.setVisible(true);
		}
		else if (actionCmd.equals("Help"))
		{
			try
			{
				// The guide address comes from a system property; any failure is printed and shown
				// in an error dialog.
				BrowserLauncher.openUrl(System.getProperty("Calvovia.User.Guide"));
			}
			catch(Exception x)
			{
				x.printStackTrace();
				new MessageDialog(this, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else if (actionCmd.equals("Exit"))
		{
			// Settings are saved first, while the window still has its real size and position.
			// Closing the files then gives each modified one its save prompt before the frame is
			// disposed.
			saveWindowSettings();
			this.closeAllFiles();
			this.dismiss();
		}
		else
		{
			// Unknown commands are only logged.
			DebugLog.log(frameName, "actionPerformed", actionCmd + " - NOT defined!!!");
		}
	}
	
	/**
	 * Returns true only when the file was loaded and shown. A missing file shows a dialog and
	 * returns false before anything is created. The dock is built before the controls are handed
	 * over and the file is read. Every exception afterwards shows its message, removes the new
	 * dockable and makes another open document current, if any.
	 */
	final boolean loadDocument(String fileName)
	{
		DebugLog.log(frameName, "commonForNewAndOpen", "");
	
		boolean retcode = false;
		File file = new File(fileName);

		if (!file.exists())
		{
			new MessageDialog(this, messages.getString("popup.filedoesnotexist")+"\n"+fileName, messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return retcode;
		}

		// Both fields are cleared first so that discardFailedDocument hides only a dockable made
		// by this attempt. An exception thrown before createDock runs leaves nothing to hide.
		this.currentDocument = null;
		this.currentDockable = null;
		try
		{
			this.currentDocument = new EditorDocument(this);
			this.createDock(fileName);
			// Enabled before the file is read; if the read fails, discardFailedDocument disables
			// them again unless another document remains.
			this.enableButtons();
			// The document receives the element and attribute controls and the popups so it can
			// enable them according to its own selection.
			this.currentDocument.setElementControls(this.elementMenuItems, this.elementButtons, this.popupElementItems);
			this.currentDocument.setAttributeControls(this.attributeMenuItems, this.attributeButtons, this.popupAttributeItems, this.attributePopupItems);
			this.currentDocument.setPopupMenus(this.elementPopupMenu, this.attributePopupMenu);

			this.currentDocument.loadFile(fileName);
			// Focus is requested later on the event thread, after this handler and its layout work
			// finish.
			SwingUtilities.invokeLater(new EditorFocusTask(this));
			this.refreshTitle();
			
			/* Set Component Orientation (Right-to-Left or Left-to-Right */
			ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
			if (orientation.isLeftToRight())
			{
				this.currentDocument.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else
			{ 
				this.currentDocument.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);                                      
			}
			
			retcode = true; 
		}
		catch(FileNotFoundException x)
		{
			new MessageDialog(this, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			this.discardFailedDocument();
		} 
		catch (IOException x)
		{
			new MessageDialog(this, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			this.discardFailedDocument();
		}
		catch(Exception x)
		{
			new MessageDialog(this, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			this.discardFailedDocument();
		}
		
		return retcode;
	}
	
	/*
	 * Remove the dockable of a document that failed to load.
	 */
	private void discardFailedDocument()
	{
		if (this.currentDockable != null)
		{
			this.currentDockable.setVisible(false);
		}
		this.currentDockable = null;
		this.currentDocument = null;
		this.resetCurrentDocument();
		if (this.currentDocument == null)
		{
			this.disableButtons();
		}
	}
	
	/*
	 * Handle the open file selection.
	 */
	private void showOpenDialog()
	{
    	DebugLog.log(frameName, "handleOpenFile", "");

    	fileChooser = new FileChooserDialog(this, new OpenFileAction(this));
    	fileChooser.setCurrentDirectory(new File(preferences.getLastUserDir()));
    	fileChooser.setDialogType(0);
	}
	
	/*
	 * Handle the recent file selection.
	 */
	private void openRecentFile(String docPath)
	{
		DebugLog.log(frameName, "handleRecentFiles", "");
		
		if (this.loadDocument(docPath))
		{
			updateRecentFiles(docPath);
		}
	}
	
	/*
	 * Update the recent file menu item and preferences. 
	 */
	final void updateRecentFiles(String fileName)
	{
		DebugLog.log(frameName, "updateRecentFiles", "");

		/* Update recent file menu */
		String temp;
		int mi = recentFilesMenu.getItemCount();
		String[] newFiles = new String[mi+1];

		int j = 1;
		newFiles[0] = fileName;
		for (int x = 0; x < mi; x++)
		{
			temp = recentFilesMenu.getItem(x).getText();
			if (!fileName.equalsIgnoreCase(temp))
			{
				newFiles[j] = temp;
				j += 1;
			}
		}
		preferences.setRecentFiles(newFiles);
		this.loadRecentFilesMenu();
	}
	
	/*
	 * Load the recent file in the menu item from preferences. 
	 */
	private void loadRecentFilesMenu()
	{
		DebugLog.log(frameName, "loadRecentFilesMenuItems", "");

		this.recentFilesMenu.removeAll();
		String[] files = preferences.getRecentFiles();
		int length = files.length;
		for (int x = 0; x < length; x++)
		{
			this.recentFilesMenu.add(MenuItemFactory.createMenuItemWithIcon(files[x], null, this, "RecentFile", 0, 0, true));
		}
	}
	
	/*
	 * Close the active file.
	 */
	private void closeFile()
	{
	   	DebugLog.log(frameName, "handleCloseFile", "");

    	if (this.currentDocument.isModified())
    	{
			if ( JOptionPane.showConfirmDialog(this, this.currentDocument.getName()+" has changed since you open it.\nDo you want to save it?", "Warning", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
			{
				/* ok save the file */
				this.currentDocument.save(true);
			}
    	}
    	
        // Hiding removes the dockable, because createDock set remove-on-close.
        if (currentDockable != null)
        {
        	currentDockable.setVisible(false);
        }
        currentDockable = null;
        this.currentDocument = null;
        this.currentTitle = "";
        
        boolean activeDocument = false;
		CDockable dockable;
		Component comp;
		int t = dockControl.getCDockableCount();
		for (int x = 0; x < t; x++)
		{
			dockable = dockControl.getCDockable(x);
			if (dockable != null)
			{
				if (dockable.getWorkingArea() == this.workingArea)
				{
					// Set for any working-area dockable, showing or not, so the buttons stay
					// enabled while any document remains open.
					activeDocument = true;
					if (dockable.isShowing())
					{
						/* The active document dockable */
						currentDockable = (MultipleCDockable)dockable;
						comp = ((DefaultCDockable)currentDockable).getContentPane().getComponent(0);
						if (comp instanceof EditorDocument)
						{
							this.currentDocument = (EditorDocument)comp;
							this.setTitle(currentDocument.getDocumentTitle());
							this.updateButtons();
							currentDocument.requestFocus();
							this.refreshTitle();									
						}
						else
						{
							DebugLog.log(frameName, "handleCloseFile", "Error: Unknown component in the Dock.");
							new MessageDialog(this, "Error: Unknown component in the Dock.", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);	
						}
					}
				}
			}
		}
		if (activeDocument == false)
		{
	        this.disableButtons();		
		}
        System.gc();
	}	
	
	/*
	 * Close all the open files.
	 */
	final void closeAllFiles()
	{
	   	DebugLog.log(frameName, "handleCloseAllFiles", "");

		CDockable dockable;
		Component comp;
		int t = dockControl.getCDockableCount();
		DebugLog.log(frameName, "handleCloseAllFiles", "handleCloseAllFiles(): tc=" + t);
		// Walks downward because removeDockable shrinks the control's list; for example with 3
		// dockables it visits 2, 1 and 0, and each index is still valid when reached.
		for (int x = t-1; x >= 0; x--)
		{
			dockable = dockControl.getCDockable(x);
			if (dockable != null)
			{
				if (dockable.getWorkingArea() == this.workingArea)
				{
					DebugLog.log(frameName, "handleCloseAllFiles", "handleCloseAllFiles(): x=" + x);
					
					/* The document dockable */
					currentDockable = (MultipleCDockable)dockable;
					comp = ((DefaultCDockable)currentDockable).getContentPane().getComponent(0);
					if (comp instanceof EditorDocument)
					{
						this.currentDocument = (EditorDocument)comp;
						if (this.currentDocument.isModified())
				    	{
							if ( JOptionPane.showConfirmDialog(this, this.currentDocument.getName()+" has changed since you open it.\nDo you want to save it?", "Warning", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
							{
								/* ok save the file */
								this.currentDocument.save(true);
							}
				    	}							
					}
					else
					{
						DebugLog.log(frameName, "handleCloseAllFiles", "Error: Unknown component in the Dock.");
						new MessageDialog(this, "Error: Unknown component in the Dock.", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);	
					}
					// Removed whether or not the save prompt was answered yes, and even when the
					// component was not a document.
					dockControl.removeDockable((MultipleCDockable)dockable);
				}
			}
		}
		this.currentDocument = null;
        this.disableButtons();
        
        System.gc();
	}
	
	/*
	 * Handle the 'save as' option for the active file.
	 */
	private void showSaveAsDialog()
	{
	   	DebugLog.log(frameName, "handleSaveAs", "");
	   
	    fileDialogState = null;
	    fileChooser = null;
	    
    	fileChooser = new FileChooserDialog(this, new SaveAsAction(this));
    	fileChooser.setCurrentDirectory(new File(preferences.getLastUserDir()));
    	fileChooser.setDialogType(1);
	}

	/*
	 * Do the save as work for the active file.
	 */
	final void saveAs(String fileName)
	{
	   	DebugLog.log(frameName, "doSaveAsWork", "");

    	this.currentDocument.setFileName(fileName);
		this.currentDocument.save(true);
		this.setTitle(currentDocument.getDocumentTitle());
		this.updateButtons();
		this.updateRecentFiles(fileName);

		this.fileDialogState = null;
		this.fileChooser = null;
	}

	/*
	 * Handle the print option for the active file.
	 */
	private void printDocument()
	{
	   	// Printing runs on its own thread, started here, so the event thread is not blocked.
	   	DebugLog.log(frameName, "handlePrint", "");
	   	PrintThread pt = new PrintThread(this);
	   	pt.start();
	}
	
	/*
	 * Enable the buttons and menu items.
	 */
	private void enableButtons()
	{
		DebugLog.log(frameName, "enableButtonsAndItems", "");
		
    	// Menu Items
    	this.saveMenuItem.setEnabled(true);
    	this.saveAsMenuItem.setEnabled(true);
    	this.closeMenuItem.setEnabled(true);
    	this.closeAllMenuItem.setEnabled(true);
    	this.printMenuItem.setEnabled(true);
    	this.copyMenuItem.setEnabled(true);
    	this.findMenuItem.setEnabled(true);
    	this.expandAllMenuItem.setEnabled(true);
    	this.collapseAllMenuItem.setEnabled(true);
    	
    	// Toolbar Buttons
    	this.saveButton.setEnabled(true);
    	this.closeButton.setEnabled(true);
    	this.printButton.setEnabled(true);
    	this.copyButton.setEnabled(true);
    	this.findButton.setEnabled(true);
    	this.expandAllButton.setEnabled(true);
    	this.collapseAllButton.setEnabled(true);
	}
	
	/*
	 * Disable the buttons and menu items. 
	 */
	final void disableButtons()
	{
		DebugLog.log(frameName, "disableButtonsAndItems", "");
		
    	// Menu Items
    	this.saveMenuItem.setEnabled(false);
    	this.saveAsMenuItem.setEnabled(false);
    	this.closeMenuItem.setEnabled(false);
    	this.closeAllMenuItem.setEnabled(false);
    	this.printMenuItem.setEnabled(false);
    	this.copyMenuItem.setEnabled(false);
    	this.findMenuItem.setEnabled(false);
    	this.expandAllMenuItem.setEnabled(false);
    	this.collapseAllMenuItem.setEnabled(false);
    	
    	// Toolbar Buttons
    	this.saveButton.setEnabled(false);
    	this.closeButton.setEnabled(false);
    	this.printButton.setEnabled(false);
    	this.copyButton.setEnabled(false);
    	this.findButton.setEnabled(false);
    	this.expandAllButton.setEnabled(false);
    	this.collapseAllButton.setEnabled(false);

    	if (this.elementMenuItems != null)
    	{
        	this.elementMenuItems[0].setEnabled(false);
        	this.elementMenuItems[1].setEnabled(false);
        	this.elementMenuItems[2].setEnabled(false);
    	}
    	if (this.elementButtons != null)
    	{
        	this.elementButtons[0].setEnabled(false);
        	this.elementButtons[1].setEnabled(false);
        	this.elementButtons[2].setEnabled(false);
    	}
    	if (this.attributeMenuItems != null)
    	{
        	this.attributeMenuItems[0].setEnabled(false);
        	this.attributeMenuItems[1].setEnabled(false);
        	this.attributeMenuItems[2].setEnabled(false);
    	}
    	if (this.attributeButtons != null)
    	{
        	this.attributeButtons[0].setEnabled(false);
        	this.attributeButtons[1].setEnabled(false);
        	this.attributeButtons[2].setEnabled(false);
    	}
    	
    	// Set the title with nothing selected.
		this.setTitle(messages.getString("jframe.xmleditor") + " v" + VERSION);
	}
	
	/*
	 * Update the buttons and menu items.
	 */
	private void updateButtons()
	{
		DebugLog.log(frameName, "updatetButtonsAndItems", "");
		
	}
	
	/*
	 * Dismiss the XML Editor window and free up allocated resources.
	 */
	void dismiss()
	{
		// Hides the frame and disposes it, which releases its native window resources.
		DebugLog.log(frameName, "dismiss", "");

		setVisible(false);
		dispose();
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		
	}

	/**
	 * Snaps the frame back to the minimum size; for example a drag to 600x900 gives setSize(650,
	 * 900). That call fires another resize event, which then passes without change.
	 */
	@Override
	public void componentResized(ComponentEvent e)
	{
    	DebugLog.log(frameName, "componentResized", "");

		int width  = this.getWidth();
		int height = this.getHeight();
		boolean resizeNeeded = false;
		
		if (width < MIN_WIDTH)
		{
			resizeNeeded = true;
			width = MIN_WIDTH;
		}
		if (height < MIN_HEIGHT)
		{
			resizeNeeded = true;
			height = MIN_HEIGHT;
		}
		if (resizeNeeded)
		{
			this.setSize(width, height);
		}
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		
	}

	@Override
	public void componentHidden(ComponentEvent e)
	{
		
	}
	
	/**
	 * Changes the JVM-wide default locale as well as this frame's bundle; orientation checks and
	 * rebuildDisplay read that default later.
	 */
	private void setLanguage(Locale locale)
	{		
		Locale.setDefault(locale);
		messages = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", locale);
	}
}
