/*
 * A non-modal Swing dialog that behaves modally by disabling its owner until hideDialog re-enables
 * it, and hosts an XML tree editor inside a docking layout with a toolbar, a menu bar and two
 * popup menus. The constructor builds the menus, toolbar and docking stations first and only then
 * creates the EditorDocument, handing it the element and attribute controls and the popups.
 * Callers then invoke addDocks to place the editor in the working area and setXmlData to load
 * content. Each menu item, popup item and toolbar button sends a command string to
 * actionPerformed, which dispatches to the editor, the system clipboard, the help browser or the
 * registered callback listener.
 */
package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.location.AbstractStackholdingLocation;
import bibliothek.gui.dock.common.location.CStackLocation;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.codec.ui.editor.EditorDocument;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.support.XmlFormatter;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.MenuItemFactory;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Main GUI dialog to edit the XML data.
 */
public class XMLEditorDialog 
	extends JDialog
	implements ClipboardOwner, ActionListener, ComponentListener
{
	/**
	 * Tag passed as the first argument of every DebugLog call in this class.
	 */
	private final String dialogName="XMLEditorDialog";

	/**
	 * Initial dialog size, and also the floor that componentResized restores whenever the window
	 * is shrunk below it.
	 */
	private static final int	MIN_WIDTH = 750;
	private static final int	MIN_HEIGHT = 700;
	
    private CControl dockControl = null;
	/**
	 * Package-private so VisibleDockableFilter can compare a dockable's working area against it;
	 * created in createPanelLayout and needed before any dockable is added.
	 */
	CWorkingArea workingArea = null;
	private CGrid grid = null;	
		
	/**
	 * Set by addDocks through createXmlDock; stays null until then.
	 */
	private DefaultMultipleCDockable xmlDockable = null;
	
	/**
	 * When true, no save-to-queue menu item or button is created, leaving saveQMenuItem and
	 * saveQButton null; each use of them is guarded by this flag.
	 */
	private final boolean		queueMode;
    private Class				contextClass;
    private Frame				owner; 
    /**
     * Holds the buffer handed to setXmlData; formatXml replaces it with a new formatted buffer
     * instead of changing the caller's buffer.
     */
    private StringBuffer		xmlData;
    private EditorDocument		xmlEditor;
	
    private CButton				saveQButton;
	private CButton				copyButton;
	private CButton				findButton;
	/**
	 * Three-slot arrays indexed add, edit, delete; the matching menu and popup arrays handed to
	 * the editor use the same order.
	 */
	private CButton[]			elementButtons;
	private CButton[]			attributeButtons;
	private CButton				expandAllButton;
    private CButton				collapseAllButton;
    private CButton				helpButton;

	/**
	 * Kept so setReadOnly can disable it; null in queue mode.
	 */
	private JMenuItem			saveQMenuItem;
	private JMenuItem[]			elementMenuItems;
	private JMenuItem[]			attributeMenuItems;
    
	/**
	 * contextMenu offers element, attribute, copy, find and close commands; attributeContextMenu
	 * offers only attribute commands and CopyAttribute.
	 */
	private JPopupMenu			contextMenu;
	private JPopupMenu			attributeContextMenu;
	private JMenuItem[]			contextElementItems;
	private JMenuItem[]			contextAttributeItems;
	private JMenuItem[]			attributeContextItems;
	
	private boolean				readOnly = false;
	
	/** Used to call any registered listeners. */
	private ActionListener callbackListener; 
	
	/** the <code>UserCommonPreferences</code> for the context class */
	private UserCommonPreferences	settings;
	
	/**
	 * System clipboard fetched once when the dialog is created; the Copy and CopyAttribute
	 * commands write to it with this dialog as owner.
	 */
	private Clipboard				clipboard = getToolkit().getSystemClipboard();
	
    /**
     * Source of every visible string; ResourceBundle.getString throws for a missing key, so an
     * incomplete bundle stops construction.
     */
    private java.util.ResourceBundle messages = null;

	/**
     * Constructor
     */
    public XMLEditorDialog(boolean p_queueMode, Class p_context, java.util.ResourceBundle p_Messages, Frame p_owner, String p_title)
	{
		// Created non-modal; modality is imitated further down by disabling the owner.
		super(p_owner, p_title, false);

		queueMode	 = p_queueMode;
		contextClass = p_context;
		messages	 = p_Messages;
		owner		 = p_owner;
		
		DebugLog.log(dialogName, "<init>","");
		
		// Replaces the title passed to super, so p_title is not what the user ends up seeing.
		setTitle(messages.getString("tp.tabs.xmleditor"));
		
		// Listens to its own component events so componentResized can enforce the minimum size.
		addComponentListener(this);
		
		setSize(MIN_WIDTH, MIN_HEIGHT);

		getContentPane().setLayout(new BorderLayout());

		settings = new UserCommonPreferences(contextClass);

		// These three build steps have to run before the EditorDocument setup below: buildMenuBar
		// fills elementMenuItems and attributeMenuItems, createPanelLayout fills the button arrays
		// through addToolBar, and buildPopupMenus fills the three context arrays; moving the
		// editor setup earlier would hand it null arrays.
		buildMenuBar();
		
		createPanelLayout();
		
		buildPopupMenus();
		
		// The editor is created here but not docked; that happens only when addDocks is called.
		xmlEditor = new EditorDocument(this);
		xmlEditor.setElementControls(elementMenuItems, elementButtons, contextElementItems);
		xmlEditor.setAttributeControls(attributeMenuItems, attributeButtons, contextAttributeItems, attributeContextItems);
		xmlEditor.setPopupMenus(contextMenu, attributeContextMenu);
		
        // Closing with the window's X goes through hideDialog, so the owner is re-enabled just as
        // with the Close command.
        addWindowListener(new DialogWindowListener2(this));
        // Blocks input to the owner while this dialog is open; hideDialog is the only place in
        // this class that enables it again.
        getOwner().setEnabled(false);
        
		if (p_owner != null)
			setLocationRelativeTo(p_owner);   
		
		// The default locale picks the orientation; applyComponentOrientation reaches only
		// components already inside the dialog, which is why addDocks repeats this after the
		// editor is docked.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }
    
	/**
     *  Build the main JMenuBar.
     */
    private void buildMenuBar()
    {    	
    	DebugLog.log(dialogName, "menuBar", "");
    	
        // Menus are added to the bar empty and filled afterwards; the order of these add calls
        // fixes their order on the bar.
        JMenuBar menuBar = new JMenuBar();
        
		// File
		JMenu fileMenu = new JMenu(messages.getString("menu.file"));
		menuBar.add(fileMenu);

		// Edit
		JMenu editMenu = new JMenu(messages.getString("menu.edit"));
		menuBar.add(editMenu);

		// View
		JMenu viewMenu = new JMenu(messages.getString("menu.view"));
		menuBar.add(viewMenu);

		// Help
		JMenu helpMenu = new JMenu(messages.getString("menu.help"));
		menuBar.add(helpMenu);


		// File Menu
		if (!queueMode)
		{
		    saveQMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.savetoq"), "images/16/savetoq.gif", this, "SaveQ", 0, 0, true);
			fileMenu.add(saveQMenuItem);

			fileMenu.addSeparator();
		}
		
		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), "images/16/exit.gif", this, "CloseCmd", 0, 0, true));

		
		// Edit Menu
		elementMenuItems = new JMenuItem[3];
		editMenu.add(elementMenuItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addelement")+"...",    "images/16/element_add.gif", this, "AddElement", 0, 0, false));
		editMenu.add(elementMenuItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editelement")+"...",   "images/16/element_edit.gif", this, "EditElement", 0, 0, false));
		editMenu.add(elementMenuItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteelement")+"...", "images/16/element_del.gif", this, "DeleteElement", 0, 0, false));

		editMenu.addSeparator();

		attributeMenuItems = new JMenuItem[3];		
		editMenu.add(attributeMenuItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addattribute")+"...",    "images/16/attribute_add.gif", this, "AddAttribute", 0, 0, false));
		editMenu.add(attributeMenuItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editattribute")+"...",   "images/16/attribute_edit.gif", this, "EditAttribute", 0, 0, false));
		editMenu.add(attributeMenuItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteattribute")+"...", "images/16/attribute_del.gif", this, "DeleteAttribute", 0, 0, false));

		editMenu.addSeparator();

		// The popup menu's Copy item sends this same command, so both copy the selected element's
		// text.
		editMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, KeyEvent.VK_C, true));

		// View Menu
		viewMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.expandall"), "images/16/expandall.gif", this, "ExpandAll", 0, 0, true));
		viewMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.collapseall"), "images/16/collapseall.gif", this, "CollapseAll", 0, 0, true));
		
        // Help Menu
        JMenuItem help = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.help")+"...", "images/16/help.gif", this, "Help", 0, 0, true);
        helpMenu.add(help);
        help.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
	        menuBar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
	        menuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

        setJMenuBar(menuBar);
    }
        
	/**
	 * Builds every toolbar button and places them as consecutive items of a single toolbar on the
	 * edge chosen in the user's GuiPreferences.
	 */
	private void addToolBar(CControl control, CToolbarContentArea base)
	{
		DebugLog.log(dialogName, "addToolBar", "");
	
		int nextButton = 0;
		CToolbarAreaLocation toolbar = null;
		// This local preferences object hides the settings field of the same name for the rest of
		// the method.
		GuiPreferences settings;
		
		settings = new GuiPreferences(contextClass);
		// Position codes 0 to 3 select north, east, south and west; any other value falls back to
		// north.
		if (settings.getMainToolbarPosition() == 0) // top
		{
			toolbar = base.getNorthToolbar().getStationLocation();
		}
		else if (settings.getMainToolbarPosition() == 1) // right/east
		{
			toolbar = base.getEastToolbar().getStationLocation();
		}
		else if (settings.getMainToolbarPosition() == 2) // bottom/south
		{
			toolbar = base.getSouthToolbar().getStationLocation();
		}
		else if (settings.getMainToolbarPosition() == 3) // left/west
		{
			toolbar = base.getWestToolbar().getStationLocation();
		}
		else // default
		{
			toolbar = base.getNorthToolbar().getStationLocation();
		}
		
		// In queue mode saveQButton is never built, matching the guarded add further down.
		if (!queueMode)
		{
			saveQButton = new ToolbarButton(messages.getString("menu.savetoq"),
											new ImageIcon(AppResources.class.getResource("images/24/savetoq.png")),
											"SaveQ", true, this);
		}
		
		copyButton = new ToolbarButton(messages.getString("menu.copymsg"),
									   new ImageIcon(AppResources.class.getResource("images/24/copy.png")),
									       "Copy", true, this);
		
		findButton = new ToolbarButton(messages.getString("menu.find"),
									   new ImageIcon(AppResources.class.getResource("images/24/find.png")),
									       "Find", true, this);
		
		// Element and attribute buttons use 16-pixel icons and start disabled, while the other
		// buttons use 24-pixel icons and start enabled.
		elementButtons = new ToolbarButton[3];
		elementButtons[0] = new ToolbarButton(messages.getString("menu.addelement"),
											  new ImageIcon(AppResources.class.getResource("images/16/element_add.gif")),
											      "AddElement", false, this);
		elementButtons[1] = new ToolbarButton(messages.getString("menu.editelement"), 
				  							  new ImageIcon(AppResources.class.getResource("images/16/element_edit.gif")),
				  							      "EditElement", false, this);
		elementButtons[2] = new ToolbarButton(messages.getString("menu.deleteelement"), 
											  new ImageIcon(AppResources.class.getResource("images/16/element_del.gif")),
											      "DeleteElement", false, this);
		
		attributeButtons = new ToolbarButton[3];
		attributeButtons[0] = new ToolbarButton(messages.getString("menu.addattribute"),
			  								  	new ImageIcon(AppResources.class.getResource("images/16/attribute_add.gif")),
			  	 							  		"AddAttribute", false, this);
		attributeButtons[1] = new ToolbarButton(messages.getString("menu.editattribute"), 
		  							  			new ImageIcon(AppResources.class.getResource("images/16/attribute_edit.gif")),
		  	 						  	 				"EditAttribute", false, this);
		attributeButtons[2] = new ToolbarButton(messages.getString("menu.deleteattribute"), 
											  	new ImageIcon(AppResources.class.getResource("images/16/attribute_del.gif")),
											  	    "DeleteAttribute", false, this);


		expandAllButton    = new ToolbarButton(messages.getString("menu.expandall"),
										 	   new ImageIcon(AppResources.class.getResource("images/24/expandall.png")),
										 	   	   "ExpandAll", true, this);
		
		collapseAllButton  = new ToolbarButton(messages.getString("menu.collapseall"),
											   new ImageIcon(AppResources.class.getResource("images/24/collapseall.png")),
											       "CollapseAll", true, this);

		
		helpButton = new ToolbarButton(messages.getString("menu.help"),
									   new ImageIcon(AppResources.class.getResource("images/24/help.png")),
									       "Help", true, this);
		

		// Add items to the toolbar.
		if (!queueMode)
		{
			// Each call takes item(nextButton++) and then passes nextButton, which Java evaluates
			// after the increment, so the third argument is one more than the item index: the
			// first call here uses item 0 and passes 1. Outside queue mode the toolbar ends with
			// 18 items, indexes 0 to 17; in queue mode with 16, since save and its separator are
			// skipped.
			ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, saveQButton);
			ToolbarUtils.addSeparator(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton);
		}

		ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, copyButton);
		
		ToolbarUtils.addSeparator(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton);

		ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, findButton);
		
		ToolbarUtils.addSeparator(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton);

		for (int i = 0; i < 3; i++)
		{
			ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, elementButtons[i]);
		}

		ToolbarUtils.addSeparator(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton);

		for (int i = 0; i < 3; i++)
		{
			ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, attributeButtons[i]);
		}

		ToolbarUtils.addSeparator(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton);

		ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, expandAllButton);
		ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++),nextButton, collapseAllButton);
		
		ToolbarUtils.addSeparator(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton);

		ToolbarUtils.addButton(control, toolbar.group(0).toolbar(0,0).item(nextButton++), nextButton, helpButton);
	}

	/**
	 * Builds the docking structure: a toolbar content area filling the dialog, a working area
	 * named "work" for editor dockables, and a grid that places that working area in the center.
	 */
	private void createPanelLayout()
	{
		DebugLog.log(dialogName, "createPanelLayout", "");

		dockControl = new CControl();

		dockControl.setTheme("eclipse");
		
		// The content area is registered with the control and added to the dialog before
		// addToolBar places buttons in its edge toolbars.
		CToolbarContentArea base = new CToolbarContentArea(dockControl, "base");
		dockControl.addStationContainer(base);
		this.add(base);

		// Must exist before addDocks, since createDockable adds to it and VisibleDockableFilter
		// compares against it.
		workingArea = dockControl.createWorkingArea("work");

		grid = new CGrid(dockControl);

		addToolBar(dockControl, base);
		
		// Position 0,0 with size 100 by 100 gives the working area the whole grid, which is then
		// deployed as the center between the edge toolbars.
		grid.add(0, 0, 100, 100, workingArea);
		    							
		base.getCenterArea().deploy(grid);
	}

	/**
	 * Wraps a component in a dockable that cannot be closed, externalized, minimized or maximized,
	 * adds it to the working area and then moves it next to the last focused visible dockable
	 * there; p_iconFile is resolved under images/16/ and may be null for no icon.
	 */
	private DefaultMultipleCDockable createDockable(String p_title, String p_iconFile, JComponent p_component, int p_width)
	{
		DebugLog.log(dialogName, "createAndAddDock","");
		
		DefaultMultipleCDockable dockable;
		
		dockable = new DefaultMultipleCDockable(null);

		if (p_iconFile != null)
		{
			Icon icon = new ImageIcon(AppResources.class.getResource("images/16/"+p_iconFile));

			dockable.setTitleIcon(icon);
		}
		
		dockable.setTitleText(p_title);
		
		dockable.setCloseable(false);
		dockable.setExternalizable(false);
	    dockable.setRemoveOnClose(true);
		    
	    dockable.setMinimizable(false); 
	    dockable.setMaximizable(false); 
	    
		dockable.add(p_component);
	    
		// Added to the working area first; the location set below then places it relative to the
		// most recently focused visible dockable in this area.
		workingArea.add(dockable);
		
		// findLastTabLocation returns null when no focused visible dockable or no stack-holding
		// location is found.
		dockable.setLocation(findLastTabLocation());

		dockable.setVisible(true);

		return dockable;
	}
    
	private void createXmlDock(boolean p_firstTime)
	{
		DebugLog.log(dialogName, "createAndAddXMLDock","");
		
		// Creates the single XML dockable, titled from tp.tabs.xmldata with the tree.png icon.
		xmlDockable = createDockable(messages.getString("tp.tabs.xmldata"), "tree.png", xmlEditor, 200);
	}
	
	/**
	 * New dockables are added in relation to the dockable with the latest focus.
	 * 
	 * @return a proper location for a new dockable
	 */
	private CLocation findLastTabLocation() 
	{
		DebugLog.log(dialogName, "findLastTabLocation", "");
		
	    // No focused visible dockable in this working area means no preferred location.
	    CDockable latest = findLatestFocusedDockable();
	    if( latest == null ){
	        return null;
	    }
	    
	    CLocation location = latest.getBaseLocation();
	    // A tab position points inside a stack; stepping to its parent gives the stack-holding
	    // location, whose stack() names a position in that same stack.
	    if( location instanceof CStackLocation ) {
	        location = location.getParent();
	    }
	    
	    if( location instanceof AbstractStackholdingLocation ) {
	        return ((AbstractStackholdingLocation)location).stack();
	    }
	    
	    // give up
	    return null;
	}
	
	/**
	 * searches the dockable with the latest focus.
	 * @return the dockable or <code>null</code>
	 */
	private CDockable findLatestFocusedDockable() 
	{
		DebugLog.log(dialogName, "findLatestFocusedDockable", "");

	    // The focus history is searched with getFirst, so the result is the most recently focused
	    // dockable that is visible and in this dialog's working area, or null.
	    return workingArea.getControl().getFocusHistory().getFirst( new VisibleDockableFilter(this) );
	}	
	
	/**
	 * Adds the XML dock to the working area.
	 */
	public void addDocks()
	{
		// Has to be called after construction, since it needs both the working area and the editor
		// created there.
		DebugLog.log(dialogName, "addDocksToCWArea","");
		
		createXmlDock(true);
		
		if (xmlDockable != null)
		{
			// Brings the XML tab to the front of its stack.
			xmlDockable.toFront();
		}
		
		// Re-applied so the newly docked editor picks up the locale's orientation as well.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Sets the XML data to be edited.
	 * 
	 * @param p_xmlData		XML data as a StringBuffer
	 */
	public void setXmlData(StringBuffer p_xmlData)
	{
		// The field keeps the caller's buffer itself, and the editor is given the same reference.
		xmlData = p_xmlData;
		
		DebugLog.log(dialogName, "setData", "");

		xmlEditor.setData(p_xmlData);
	}

	/**
	 * @return the current XML text of the editor
	 */
	public String getMessageText()
	{
		DebugLog.log(dialogName, "getMsgText", "");

		// Reads the text back from the editor rather than returning xmlData.
		return xmlEditor.getContent(true).toString();
	}
	
	/**
	 * Disables saving to a queue when read only.
	 * 
	 * @param p_readOnly
	 */
	public void setReadOnly(boolean p_readOnly)
	{
		readOnly = p_readOnly;
		
		DebugLog.log(dialogName, "setReadOnly", "");

		// saveQButton and saveQMenuItem exist only outside queue mode, so this check keeps it from
		// touching null controls; passing false later does not re-enable them.
		if (!queueMode && readOnly)
		{
			saveQButton.setEnabled(false);
			saveQMenuItem.setEnabled(false);
		}
	}
	
    /**
     * Set the callbackListener object.
     * 
     * @param p_listener	Registered listener that wants callbacks.
     */
    public void setCallbackListener(ActionListener p_listener)
    {
    	// When set, SaveQ notifies this listener after hiding the dialog; when null, SaveQ only
    	// hides it.
    	callbackListener = p_listener;
    	
		DebugLog.log(dialogName, "setCallBackListener", "");
    }	
	
	/**
	 * Builds two popups whose element and attribute item arrays follow the menu bar's add, edit,
	 * delete order and start disabled.
	 */
	private void buildPopupMenus() 
	{
		DebugLog.log(dialogName, "addPopup","");

		contextMenu = new JPopupMenu();
		contextElementItems = new JMenuItem[3];
		contextMenu.add(contextElementItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addelement")+"...", "images/16/element_add.gif", this, "AddElement", 0, 0, false));
		contextMenu.add(contextElementItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editelement")+"...", "images/16/element_edit.gif", this, "EditElement", 0, 0, false));
		contextMenu.add(contextElementItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteelement")+"...", "images/16/element_del.gif", this, "DeleteElement", 0, 0, false));
		
		contextMenu.addSeparator();

		contextAttributeItems = new JMenuItem[3];
		contextMenu.add(contextAttributeItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addattribute")+"...", "images/16/attribute_add.gif", this, "AddAttribute", 0, 0, false));
		contextMenu.add(contextAttributeItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editattribute")+"...", "images/16/attribute_edit.gif", this, "EditAttribute", 0, 0, false));
		contextMenu.add(contextAttributeItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteattribute")+"...", "images/16/attribute_del.gif", this, "DeleteAttribute", 0, 0, false));

		contextMenu.addSeparator();

		contextMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, 0, true));

		contextMenu.addSeparator();

		contextMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find"), "images/16/find.gif", this, "Find", 0, 0, true));

		contextMenu.addSeparator();

		// The Close entry has no icon (null path).
		contextMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), null, this, "CloseCmd", 0, 0, true));

		// Popup menus are not children of the dialog, so the dialog-wide orientation call does not
		// reach them and each one sets its own.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			contextMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			contextMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		attributeContextMenu = new JPopupMenu();
		attributeContextItems = new JMenuItem[3];
		attributeContextMenu.add(attributeContextItems[0] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.addattribute")+"...", "images/16/attribute_add.gif", this, "AddAttribute", 0, 0, false));
		attributeContextMenu.add(attributeContextItems[1] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editattribute")+"...", "images/16/attribute_edit.gif", this, "EditAttribute", 0, 0, false));
		attributeContextMenu.add(attributeContextItems[2] = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.deleteattribute")+"...", "images/16/attribute_del.gif", this, "DeleteAttribute", 0, 0, false));

		attributeContextMenu.addSeparator();

		// This entry sends CopyAttribute, so it copies the selected attribute's text instead of
		// the element's.
		attributeContextMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.png", this, "CopyAttribute", 0, 0, true));

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			attributeContextMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			attributeContextMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}
	
	/**
	 * Handles all of the menu item and toolbar callbacks/events.
	 * 
	 * @param		p_event		The click event
	 */
	@Override
    public void actionPerformed(ActionEvent p_event)
	{
		// For toolbar buttons the command is read from the button itself and replaces the event's
		// command; other sources keep the event's command.
		Object obj 			= p_event.getSource();
		String action		= p_event.getActionCommand();

		if (obj instanceof ToolbarButton)
		{
			ToolbarButton button = (ToolbarButton) obj;
			action = button.getActionCommand();
		}
		
		DebugLog.log(dialogName, "actionPerformed", "actionCmd="+action);
		
		// Commands are matched case-sensitively with equals; a command not listed here is only
		// logged.
		if (action.equals("CloseCmd"))
		{
			hideDialog();
		}
		else if (action.equals("AddElement"))
		{
			xmlEditor.addElement();
		}
		else if (action.equals("EditElement"))
		{
			xmlEditor.editElement();
		}
		else if (action.equals("DeleteElement"))
		{
			xmlEditor.deleteElement();
		}
		else if (action.equals("AddAttribute"))
		{
			xmlEditor.addAttribute();
		}
		else if (action.equals("EditAttribute"))
		{
			xmlEditor.editAttribute();
		}
		else if (action.equals("DeleteAttribute"))
		{
			xmlEditor.deleteAttribute();
		}
		else if (action.equals("ExpandAll"))
		{
			xmlEditor.expandAll();
		}
		else if (action.equals("CollapseAll"))
		{
			xmlEditor.collapseAll();
		}
		else if (action.equals("Copy"))
		{
			// Puts the selected element's text on the clipboard as a plain string, with this
			// dialog registered as owner.
			StringSelection contents = new StringSelection(xmlEditor.getSelectedElementText());
			clipboard.setContents(contents, this);
		}
		else if (action.equals("CopyAttribute"))
		{
			StringSelection contents = new StringSelection(xmlEditor.getSelectedAttributeText());
			clipboard.setContents(contents, this);
		}
		else if (action.equals("Find"))
		{
			xmlEditor.find(true);
		}
		else if (action.equals("SaveQ"))
		{
			// The dialog is hidden and its owner re-enabled before the callback runs; the listener
			// receives this dialog as source and EXPORTMESSAGEDIALOG as command.
			hideDialog();
			
			if (callbackListener != null)
			{
				callbackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
			}
		}
		else if (action.equals("Help"))
		{
			try
			{
			    // The guide location comes from a system property; any exception from opening it
			    // is printed and then shown to the user in an error dialog.
			    BrowserLauncher.openUrl(System.getProperty("Calvovia.User.Guide"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			    new MessageDialog(this, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else
		{
			DebugLog.log(dialogName, "actionPerformed", "Not deinfed: "+action);
		}
	}
	
	/**
	 * Formats the XML data and hides the dialog.
	 */
	private void formatXml()
	{
		DebugLog.log(dialogName, "handleFormatXML", "");				

		try
		{
			XmlFormatter formmatter = new XmlFormatter();
			
			// xmlData is replaced and the dialog hidden only if formatting succeeds; on failure
			// xmlData keeps its old buffer and an error dialog is shown.
			xmlData = new StringBuffer(formmatter.format(xmlData.toString()));
			
			hideDialog();
		}
	    catch (Exception e)
	    {
		    new MessageDialog(this, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	    }
	}
		
	/**
	 * Cleans up the dialog by setting its owner enabled again and hiding it.
	 */
	final void hideDialog() 
	{
		DebugLog.log(dialogName, "dialogCleanUp", "");				
 
		// Re-enables the owner disabled in the constructor before hiding; the Close command, the
		// window's X and SaveQ all go through here.
		getOwner().setEnabled(true);
		setVisible(false);
	}
	
	/**
	 * Called when another program takes over the clipboard; nothing here depends on keeping
	 * ownership.
	 */
	@Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		// Don't care
	}

	@Override
    public void componentResized(ComponentEvent e)
	{
		DebugLog.log(dialogName, "componentResized", "");				
 
		// Example: dragging to 600 by 800 raises the width to 750, keeps 800 and calls
		// setSize(750, 800); the resize event that follows finds both values at or above the
		// minimum and does nothing.
		int height 		= getHeight();
		int width  		= getWidth();
		boolean resize	= false;
		
		if (width < MIN_WIDTH)
		{
			resize = true;
			width = MIN_WIDTH;
		}
		
		if (height < MIN_HEIGHT)
		{
			resize = true;
			height = MIN_HEIGHT;
		}
		
		// Calls setSize only when a dimension was raised, which also keeps the handler from
		// re-triggering itself without end.
		if (resize)
		{
			setSize(width, height);
		}
	}

	/**
	 * The remaining ComponentListener callbacks are required by the interface and have no work to
	 * do here.
	 */
	@Override
    public void componentMoved(ComponentEvent e)
    {
    	//Don't care
    }

	@Override
    public void componentShown(ComponentEvent e)
	{
		//Don't care
	}

	@Override
    public void componentHidden(ComponentEvent e)
	{
		//Don't care
	}
}
