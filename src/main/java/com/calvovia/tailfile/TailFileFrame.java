/*
 * Builds the main window of a file-tailing viewer: each opened file gets its own TailFilePanel,
 * wrapped in a closeable dockable inside the single working area of a docking CControl. The menu
 * bar, the toolbar and the popup menu all send action-command strings to actionPerformed, which
 * dispatches them. The fields editor and currentDock track the file in use; opening, closing and
 * closing all update them and then enable or disable the file-dependent controls. Window size,
 * position, toolbar side and the recent-file list are read from and written to GuiPreferences. A
 * language change or a view reset closes every file and rebuilds the menus, the popup and the
 * docking layout from the reloaded resource bundle.
 */
package com.calvovia.tailfile;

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
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageCheckBoxMenuItem;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.tools.support.FileIconProvider;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;
import com.calvovia.visualdiff.VisualDiffPrefs;
import com.calvovia.visualdiff.font.FontDialog;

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
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * <p>
 * TailFileFrame Class defined for GUI.
 * </p>
 * 
 */
public class TailFileFrame extends JFrame implements ActionListener, ComponentListener
{
    /**
     * Tag passed as the first argument of every DebugLog.log call in this class, so its log
     * entries can be told apart from others.
     */
    private final String  logSource              = "TailFileFrame";

    /**
     * TailFileFrame GUI.
     * 
     */
    private final static String version          = "3.0.0";
    private final static String buildDate        = "2019/11/28";
    private final static String copyrightYears   = "2007-2019";
    /**
     * Lower bounds for the window, applied when the stored size is read in the constructor and
     * again in componentResized.
     */
    private final static int    minWidth         = 700;
    private final static int    minHeight        = 500;

    /**
     * Docking controller. createPanelLayout destroys any existing one and replaces it, so
     * references to the old controller's dockables do not survive a rebuild.
     */
    CControl control                             = null;
    /**
     * The only area where file dockables are shown. The dockable scans in resetCurrentDockInfo,
     * closeFile and closeAllFiles skip every dockable whose working area is not this one.
     */
    CWorkingArea workingArea                     = null;
    private CGrid grid                           = null;

    /**
     * Panel of the file currently in use, or null when no file is open. Several commands in
     * actionPerformed dereference it without a check, and disableControls turns off the menu items
     * and toolbar buttons that reach those commands.
     */
    TailFilePanel editor;
    /**
     * Dockable holding editor. closeFile hides it and then searches for a replacement.
     */
    MultipleCDockable currentDock;
    /**
     * Incremented for each dock and handed to its DockableListener. It is never reset, so each
     * dock in a session gets a distinct number.
     */
    private int dockCounter                      = 0;
    /**
     * Full file name of the current editor as set by updateState; closeFile sets it to an empty
     * string.
     */
    private String currentPath;

    GuiPreferences settings;
    /**
     * Recreated on every Open command, so no chooser state carries over between opens.
     */
    FileChooserDialog fileChooser;

    // Toolbar Buttons
    private CButton openButton;
    private CButton closeButton;
    private CButton printButton;
    private CButton copyButton;
    private CButton findButton;
    private CButton helpButton;

    // Menu Items
    private JMenuItem openItem;
    private JMenuItem closeItem;
    private JMenuItem closeAllItem;
    private JMenuItem printItem;
    private JMenuItem exitItem;
    
    private JMenu recentMenu;

    private JMenuItem copyItem;
    private JMenuItem findItem;
    private JMenuItem findNextItem;
    private JCheckBoxMenuItem followItem;
    private JCheckBoxMenuItem wrapItem;
    private JMenuItem fontItem;
    private JMenuItem selectAllItem;
    private JMenuItem unselectAllItem;

    private JMenuItem aboutItem;
    private JMenuItem helpItem;
    
    private JCheckBoxMenuItem[] checkItems;

    // Popup
    JPopupMenu popupMenu;
    private JMenuItem popupCopyItem;
    private JMenuItem popupFindItem;
    private JMenuItem popupCloseItem;
    private JMenuItem popupSpareItem;

    // Resource Bundle for I18N
    protected ResourceBundle messages;

    /**
     * Constructor, takes no parameters.
     */
    public TailFileFrame()
    {
        super();

        DebugLog.log(logSource, "<init>", "");
        // Preferences are loaded first because the locale, window size and window position below
        // all come from them.
        settings = new GuiPreferences(VisualDiffPrefs.class);
        // Must run before the first messages.getString call, which happens in setTitle and in the
        // menu builders.
        setLanguage(settings.getLocale());

        // This is a global UIManager key, so it affects every tabbed pane created afterwards in
        // the application, not just this frame.
        UIManager.put("TabbedPane.selected", new Color(0xb8b48f));

        // Set application size and location
        Dimension dim = settings.getMainWindowSize(minWidth, minHeight);
        // Each stored dimension is raised to its minimum on its own. For example, a stored 600 x
        // 800 gives 700 x 800.
        setSize((dim.width >= minWidth) ? dim.width : minWidth, (dim.height >= minHeight) ? dim.height
                : minHeight);
        setLocation(settings.getMainWindowPosition(50, 50));

        // Registers the frame as its own ComponentListener, so componentResized can enforce the
        // minimum size.
        addComponentListener(this);

        // Set title
        setTitle(messages.getString("jframe.tailfile") + " v" + version);
        addWindowListener(new WindowClosingListener(this));

        getContentPane().setLayout(new BorderLayout());

        // Set icon image for taskbar
        URL iconURL = AppResources.class.getResource("images/eye.gif");
        ImageIcon iconImage = new ImageIcon(iconURL);
        setIconImage(iconImage.getImage());

        // The menus and the toolbar are both built before the window is shown, because
        // enableControls and disableControls touch items from both.
        createMenuBar();
        createPopupMenu();

        createPanelLayout();

        // The orientation follows the default locale, which setLanguage has just set from the
        // stored preference.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        // The window is shown only after the menus, popup and docking layout are in place.
        setVisible(true);
    }

    /**
     * Tears down and rebuilds the whole interface, and is used for both language changes and
     * ResetView. Files are closed first because createPanelLayout destroys the controller that
     * holds their dockables.
     */
    private void rebuildForLanguage()
    {
        DebugLog.log(logSource, "resetDisplayForLanguage", "");
        
        closeAllFiles();

        // The frame is hidden while its content is emptied and rebuilt, then shown again at the
        // end.
        setVisible(false);
        // Drops the old toolbar content area; createPanelLayout adds a new one under a fresh
        // controller.
        getContentPane().removeAll();
        
        // Unlike the constructor, this reloads messages for whatever Locale.getDefault() is at
        // this point, not for the stored preference.
        setLanguage(Locale.getDefault());
        setTitle(messages.getString("jframe.tailfile") + " v" + version);
        getContentPane().setLayout(new BorderLayout());

        createMenuBar();
        createPopupMenu();

        createPanelLayout();

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        setVisible(true);
    }

    /**
     * Builds and fills the menuBar of this application.
     */
    private void createMenuBar()
    {
        DebugLog.log(logSource, "menuBar", "");
        // Build up the menus
        JMenuBar menuBar = new JMenuBar();

        JMenu menuFile = new JMenu(messages.getString("menu.file"));
        menuBar.add(menuFile);
        
        // recentMenu is added to the menu bar here and later to the File menu. Because a Swing
        // component has only one parent, the second add moves it, so it ends up only under File.
        recentMenu = new JMenu(messages.getString("menu.recentfiles"));
        menuBar.add(recentMenu);

        JMenu menuEdit = new JMenu(messages.getString("menu.edit"));
        menuBar.add(menuEdit);

        JMenu menuView = new JMenu(messages.getString("menu.view"));
        menuBar.add(menuView);
        
        JMenu menuTools = new JMenu(messages.getString("menu.tools"));
        menuBar.add(menuTools);
        
        JMenu menuHelp = new JMenu(messages.getString("menu.help"));
        menuBar.add(menuHelp);

        // File Menu
        openItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.open") + "...", "images/16/folder-yellow_open.png", this, "OpenFile", 0, KeyEvent.VK_O, true);
        menuFile.add(openItem);
        
        closeItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), "images/16/folder-yellow.png", this, "CloseFile", 0, 0, false);
        menuFile.add(closeItem);
        
        closeAllItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.closeall"), null, this, "CloseAllFiles", 0, 0, false);
        menuFile.add(closeAllItem); 
               
        menuFile.addSeparator();
        
        printItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.print") + "...", "images/16/print.png", this, "Print", 0, KeyEvent.VK_P, false);
        menuFile.add(printItem);        
        
        menuFile.addSeparator();
        menuFile.add(recentMenu);
        menuFile.addSeparator();
        
        exitItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.exit"), "images/16/exit.gif", this, "Exit", 0, 0, true);
        menuFile.add(exitItem);
               
        // Fills recentMenu from the stored list; this has to come after recentMenu has been
        // created above.
        loadRecentFilesMenu();       
        
        // Edit Menu        
        copyItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, KeyEvent.VK_C, false);        
        menuEdit.add(copyItem);        
        menuEdit.addSeparator();
        
        findItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find") + "...", "images/16/find.gif", this, "Find", 0, KeyEvent.VK_F, false);        
        menuEdit.add(findItem);
        findNextItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.findnext") + "...", "images/16/findnext.gif", this, "FindNext", 0, KeyEvent.VK_G, false);        
        menuEdit.add(findNextItem);

        // View Menu
        // Add languages to View Menu
        LanguageMenu2 languageMenu = new LanguageMenu2(this, VisualDiffPrefs.class);
        languageMenu.addLanguageItems(menuView); 
       
        // The checked state is not fixed here; enableControls and updateToggleStates copy it from
        // the current editor's follow-file flag.
        followItem = new ImageCheckBoxMenuItem(messages.getString("menu.followfile"), this, "FollowFile", 0, 0, false, false);
        menuView.add(followItem);
        
        menuView.addSeparator();
        
        wrapItem = new ImageCheckBoxMenuItem(messages.getString("menu.wraptext"), this, "Wrap", 0, 0, false, false);
        menuView.add(wrapItem);

        fontItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.font") + "...", "images/16/font.gif", this, "Font", 0, 0, false);
        menuView.add(fontItem);
        
        menuView.addSeparator();
        
        JMenuItem resetViewItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.resetgui"), null, this, "ResetView", 0, 0, true);
        menuView.add(resetViewItem);        
        
        menuView.addSeparator();
        
        selectAllItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.selectall"), "images/16/select_all.gif", this, "SelectAll", 0, KeyEvent.VK_A, false);        
        menuView.add(selectAllItem);
        
        unselectAllItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.unselectall"), "images/16/unselect_all.gif", this, "UnselectAll", 0, KeyEvent.VK_U, false);        
        menuView.add(unselectAllItem);
 
        // Any command from these items that no earlier branch of actionPerformed matches is
        // offered to ToolLauncher.launch.
        ToolsMenuBuilder toolsMenuBuilder = new ToolsMenuBuilder();
        toolsMenuBuilder.addToolItems(menuTools, this);
        
        // Help Menu
        helpItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.help") + "...", "images/16/help2.png", this, "Help", 0, 0, true);
        menuHelp.add(helpItem);        
        // The help accelerator is F1 with no modifier, set directly on the item rather than
        // through the factory call.
        helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        
        menuHelp.addSeparator();
        
        aboutItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.about") + "...", "images/16/eye.gif", this, "About", 0, 0, true);
        menuHelp.add(aboutItem);

        // The menu bar gets its own orientation pass, since it is built and attached independently
        // of the content pane.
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
     * Places six buttons and four separators in one toolbar, on the side given by the stored
     * toolbar position: 0 is north, 1 east, 2 south, 3 west, and any other value falls back to
     * north.
     */
    private void addToolBar(CControl control, CToolbarContentArea base) 
    {
    	DebugLog.log(logSource, "addToolBar", "");
    	
    	int i = 0;
    	CToolbarAreaLocation location = null;
    	CButton[] tbButtons = null;
    	
        if (settings.getMainToolbarPosition() == 0)
        {
        	location = base.getNorthToolbar().getStationLocation();
        }
        else if (settings.getMainToolbarPosition() == 1)
        {
        	location = base.getEastToolbar().getStationLocation();
        }
        else if (settings.getMainToolbarPosition() == 2)
        {
        	location = base.getSouthToolbar().getStationLocation();
        }
        else if (settings.getMainToolbarPosition() == 3)
        {
        	location = base.getWestToolbar().getStationLocation();
        }
        else // default is TOP
        {
        	location = base.getNorthToolbar().getStationLocation();
        }        
		
		// The boolean matches the menu items: open and help start enabled, while close, copy, find
		// and print start disabled until a file is open.
		openButton = new ToolbarButton(messages.getString("button.open"), new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal-open.png")), "OpenFile", true, this);
		closeButton = new ToolbarButton(messages.getString("button.close"), new ImageIcon(AppResources.class.getResource("images/24/folder-horizontal.png")), "CloseFile", false, this);
		copyButton = new ToolbarButton(messages.getString("menu.copy"), new ImageIcon(AppResources.class.getResource("images/24/copy.png")), "Copy", false, this);
		findButton = new ToolbarButton(messages.getString("menu.find"), new ImageIcon(AppResources.class.getResource("images/24/find.png")), "Find", false, this);
		printButton = new ToolbarButton(messages.getString("menu.print"), new ImageIcon(AppResources.class.getResource("images/24/print.png")), "Print", false, this);
		helpButton = new ToolbarButton(messages.getString("menu.help"), new ImageIcon(AppResources.class.getResource("images/24/help.png")), "Help", true, this);		
		
		// Java evaluates arguments left to right, so item(i++) uses the old value and the
		// following argument sees the new one. The first call uses slot 0 with index 1, the second
		// uses slot 1 with index 2, and so on up to slot 9.
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, openButton);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, closeButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(i++), i);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, copyButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(i++), i);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, findButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(i++), i);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, printButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(i++), i);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, helpButton); 		
	}    
    
    private void createPanelLayout()
    {
        DebugLog.log(logSource, "createPanelLayout", "");        
        // On a rebuild, the previous controller is shut down before a new one takes its place.
        if (this.control != null)
        {
            this.control.destroy();
        }
        this.control = new CControl();
        this.control.setTheme("eclipse");
        
        // The content area hosts the toolbars around a center area and is added to the frame as
        // its only content.
        CToolbarContentArea base = new CToolbarContentArea(control, "base");
        this.control.addStationContainer(base);
        this.add(base);
        
        // The identifiers "base" and "work" belong to the new controller created on each rebuild.
        workingArea = this.control.createWorkingArea( "work" );
        
        // The background bridge is installed before any dockable is shown in the working area.
        installBackgroundPaint(control, workingArea);
        
        grid = new CGrid(this.control);
        
        addToolBar(this.control, base);
        
        // The grid's only cell covers the whole 100 x 100 span with the working area, and is then
        // deployed into the center of the content area.
        grid.add( 0, 0, 100, 100, workingArea );
        base.getCenterArea().deploy( grid ); 
    }

    /**
     * Wraps the current editor in a new closeable dockable, shows it in the working area and makes
     * it current. openFileCommon must assign editor before calling this.
     */
    private void createNewDock(String po_file_canon_path)
    {
        DebugLog.log(logSource, "createNewDock", "");
        
        // Keeps the text after the last separator, so "/var/log/app.log" becomes "app.log". With
        // no separator, lastIndexOf returns -1 and the whole string is kept.
        final String fileName = po_file_canon_path.substring(po_file_canon_path.lastIndexOf(System
                .getProperty("file.separator")) + 1);

        // No factory and no extra actions are given; the title, icon and closing behaviour are set
        // on the lines that follow.
        DefaultMultipleCDockable dock = new DefaultMultipleCDockable(null, new CAction[0]);
        dock.setTitleText(fileName);
        dock.setCloseable(true);
        dock.setExternalizable(false);

        FileIconProvider iconProvider = new FileIconProvider();
        dock.setTitleIcon(iconProvider.getIconForFile(po_file_canon_path));

        // Closing the dockable also removes it from the controller, so the index scans over
        // getCDockableCount no longer see it.
        dock.setRemoveOnClose(true);
        
        // One listener per dock handles veto-closing, focus and state events. It captures the
        // editor as it is now and the counter value before the increment, so the first dock gets
        // 0.
        DockableListener listener = new DockableListener(this, dock, editor, dockCounter++);
        dock.addVetoClosingListener(listener);
        dock.addFocusListener(listener);
        dock.addCDockableStateListener(listener);

        // The editor becomes child 0 of the dock's content pane, which is where
        // resetCurrentDockInfo and both close methods read it back.
        dock.add(editor);
        
        // If showing the dock fails, the exception is only logged, and the dock still becomes
        // currentDock below.
        try
        {
        	DebugLog.log(logSource, "createNewDock", "Before calling with " + editor + " on " + Thread.currentThread());
        	workingArea.show(dock);
        	DebugLog.log(logSource, "createNewDock", "After (1) calling with " + editor + " on " + Thread.currentThread());
        }
        catch (Exception ex)
        {
        	DebugLog.log(logSource, "createNewDock", "Exception : cwArea.show : " + ex.getLocalizedMessage());
        	DebugLog.log(logSource, "createNewDock", "After (2) calling with " + editor + " on " + Thread.currentThread());
        }
        currentDock = dock;
        if (null != dock)
        {
            dock.toFront();
        }
        
        // With no editor assigned, the current dock and editor are instead taken from whichever
        // dockable in the working area is showing.
        if (editor == null)
        {
            resetCurrentDockInfo();
        }
        
        this.updateState();
    }
    
    /**
     * Routes painting of station background components of the StationBackgroundComponent kind
     * through a DockBackgroundBridge bound to this frame and its working area.
     */
    private void installBackgroundPaint(CControl control, CWorkingArea workingArea) 
    {
    	control.getController().getThemeManager().setBackgroundPaintBridge( StationBackgroundComponent.KIND, new DockBackgroundBridge(this, workingArea) );
	}

    /**
     * Finds the showing dockable in the working area and makes its panel the
     * current editor.
     * 
     */
    private void resetCurrentDockInfo()
    {
        DebugLog.log(logSource, "resetCurrentDFInfo", "");
        // Find the current panel embedded in the dock
        int tc = control.getCDockableCount();
        // Walks every dockable known to the controller by index, not only those in the working
        // area; the check inside filters the others out.
        for (int x = 0; x < tc; x++)
        {
            CDockable dockable = this.control.getCDockable(x);            
            if ((null == dockable) || (dockable.getWorkingArea() != this.workingArea))
            {
                continue;
            }
            
            // The loop does not stop at the first match, so if several dockables are showing, the
            // one with the highest index ends up as current.
            if (dockable.isShowing())
            {
                currentDock = (MultipleCDockable) dockable;
                
                // Child 0 is the TailFilePanel that createNewDock added, so any other component
                // there is reported as an error rather than cast.
                Component c = ((DefaultCDockable) currentDock).getContentPane().getComponent(0);;
                if (c instanceof TailFilePanel)
                {
                    editor = (TailFilePanel) c;
                    // The title shows the application name, the version and the full file path in
                    // brackets.
                    setTitle(messages.getString("jframe.tailfile") + " v" + version + "  [" + editor.getTailArea().getCompleteFileName() + "]");
                    updateToggleStates();
                    editor.getTailArea().setNowShowing(true);
                    editor.getTailArea().caretUpdate(null);
                    
                    editor.getTailArea().requestFocus();
                }
                else
                {
                	DebugLog.log(logSource, "resetCurrentDFInfo", "Error: Unknown component in the Dock.");
                    new MessageDialog(this, "Error: Unknown component in the Dock.", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
                }
            }
            
        } // end of components            
    }   

    /**
     * Records the current editor's full file name in currentPath and makes it the whole window
     * title. editor must be non-null when this is called.
     */
    final void updateState()
    {
        DebugLog.log(logSource, "setNewState", "");
        currentPath = editor.getTailArea().getCompleteFileName();
        setTitle(currentPath);       
        editor.getTailArea().setNowShowing(true);      
    }

    /**
     * Builds the right-click menu with Copy, Find and Close entries, which are always enabled.
     * openFileCommon calls it after every open, and the rebuild path calls it for a new language.
     */
    private void createPopupMenu()
    {
        DebugLog.log(logSource, "addPopup", "");
        popupMenu = new JPopupMenu();

        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, 0, true));

        popupMenu.addSeparator();
        
        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find"), "images/16/find.gif", this, "Find", 0, 0, true));

        popupMenu.addSeparator();
        
        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), "images/16/folder-yellow.png", this, "CloseFile", 0, 0, true));
        
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

    /**
     * Save off the current window size and position.
     * 
     */
    final void saveWindowSettings()
    {
        DebugLog.log(logSource, "saveWindowSettings", "");

        Dimension dim = getSize();
        int x = (int) dim.getWidth();
        int y = (int) dim.getHeight();
        // Negative values are clamped to zero before saving. For example, a window dragged to x =
        // -120 is stored at x = 0.
        settings.setMainWindowSize((x >= 0) ? x : 0, (y >= 0) ? y : 0);

        Point point = getLocation();
        x = (int) point.getX();
        y = (int) point.getY();
        settings.setMainWindowPosition((x >= 0) ? x : 0, (y >= 0) ? y : 0);
    }
    
    /**
     * Main GUI routine to handle input from the user. Recent file entries carry
     * their path in the menu item's text.
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String actionCmd = e.getActionCommand();
        Object source = e.getSource();
        // For toolbar buttons, the command is read from the button itself, replacing the command
        // carried by the event.
        if (source instanceof ToolbarButton) 
        {
            DebugLog.log(logSource, "actionPerformed", ((ToolbarButton)source).getText() + " - MyCButton!!!");   
            actionCmd = ((ToolbarButton)source).getActionCommand();
        }

        DebugLog.log(logSource, "actionPerformed", "actionCmd=" + actionCmd);

        if (actionCmd.equals("OpenFile"))
        {
            handleOpenFile();
        }
        else if (actionCmd.equals("RecentFile"))
        {
        	// Recent-file items carry their path as their text and all share the "RecentFile"
        	// command, so the text is the only way to tell which file was chosen.
        	openRecentFile(((JMenuItem)e.getSource()).getText());
        }
        else if (actionCmd.equals("CloseFile"))
        {
            closeFile();
        }
        else if (actionCmd.equals("CloseAllFiles"))
        {
            closeAllFiles();
        }
        else if (actionCmd.equals("Print"))
        {
            printFile();
        }
        else if (actionCmd.equals("Find"))
        {
            editor.getTailArea().searchText(true);
        }
        else if (actionCmd.equals("FindNext"))
        {
            editor.getTailArea().searchText(false);
        }
        else if (actionCmd.equals("Copy"))
        {
            editor.getTailArea().copy();
        }
        else if (actionCmd.equals("Font"))
        {
            new FontDialog(editor.getTailArea(), this).setVisible(true);
        }
        else if (actionCmd.equals("FollowFile"))
        {
            // By the time the action fires, Swing has already toggled the checkbox, so isSelected
            // reports the new state that is pushed to the tail area.
            if (followItem.isSelected())
            {
                editor.getTailArea().setFollowFile(true);
            }
            else
            {
                editor.getTailArea().setFollowFile(false);
            }
            editor.getTailArea().caretUpdate(null);
        }
        else if (actionCmd.equals("Wrap"))
        {
            if (wrapItem.isSelected())
            {
                editor.getTailArea().setLineWrap(true);
            }
            else
            {
                editor.getTailArea().setLineWrap(false);
            }
            editor.getTailArea().caretUpdate(null);
        }
        else if (actionCmd.equals("ResetView"))
        {
            // After the stored preferences are removed, the rebuild reads the toolbar position
            // afresh. The language comes from Locale.getDefault, which is still the one in use.
            settings.removePreferences();
            
            rebuildForLanguage();
            
            new MessageDialog(this, messages.getString("popup.resetpreferences"), messages.getString("popup.resetpreferences"), JOptionPane.INFORMATION_MESSAGE, null);            
        }
        else if (actionCmd.equals("SelectAll"))
        {
            editor.getTailArea().selectEntireText();            
        }
        else if (actionCmd.equals("UnselectAll"))
        {
            editor.getTailArea().deselectText();            
        }
        else if (actionCmd.equals("NewLanguage"))
        {
            rebuildForLanguage();
        }
        else if (ToolLauncher.launch(true, actionCmd)) 
        {
        	// do nothing
        }
        else if (actionCmd.equals("About"))
        {
            AboutDialog ad = new AboutDialog(this, messages.getString("jframe.tailfile"), version, buildDate, copyrightYears, "images/eye.gif", null);
            ad.setVisible(true);
        }
        else if (actionCmd.equals("Help"))
        {
            try
            {
                // The user guide location is taken from a system property. Any failure to open it
                // is printed and shown to the user in an error dialog.
                BrowserLauncher.open(System.getProperty("Calvovia.User.Guide"));
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                new MessageDialog(this, e1.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
        }
        else if (actionCmd.equals("Exit"))
        {
            // The window geometry is saved before the files are closed and the frame is disposed.
            saveWindowSettings();
            closeAllFiles();
            dismiss();
        }
        else
        {
            // Commands that nothing handles are only logged.
            DebugLog.log(logSource, "actionPerformed", actionCmd + " - NOT defined!!!");   
        }
    }

   /**
     * Common code for tailing file.
     * 
     * @param po_file_canon_path
     */
    final void openFileCommon(String po_file_canon_path)
    {
        DebugLog.log(logSource, "commonForOpenAndRecent", "");

        final String fileName = po_file_canon_path.substring(po_file_canon_path.lastIndexOf(System
                .getProperty("file.separator")) + 1);

        File checkFile = new File(po_file_canon_path);
        // For a missing file, an error dialog is shown and the method returns with the current
        // editor and dock unchanged.
        if (!checkFile.exists())
        {
            new MessageDialog(this, messages.getString("popup.filedoesnotexist") + "\n" + po_file_canon_path, messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            return; 
        }
        
        // The previous editor is told it is no longer showing before the field is pointed at the
        // new panel.
        if (null != editor)
        {
        	editor.getTailArea().setNowShowing(false);
        }
        
        // A new panel is made for every open. Nothing checks whether the path is already open, so
        // opening it again adds a second dockable.
        editor = new TailFilePanel(po_file_canon_path, fileName, messages, this);
        editor.getTailArea().addMouseListener(new PopupMenuMouseListener(this));        
        
        // createNewDock reads the editor field, so the field has to be assigned before this call.
        createNewDock(po_file_canon_path);
        
        // enableControls copies the follow and wrap states from the new editor, so it must run
        // after the editor has been replaced.
        enableControls();
        createPopupMenu();
        
        editor.getTailArea().setNowShowing(true); 
        editor.getTailArea().caretUpdate(null);
        // Tailing starts only after the panel is docked and marked as showing.
        editor.getTailArea().startTailing();
            
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            editor.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            editor.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }
    
    private void handleOpenFile()
    {
        DebugLog.log(logSource, "handleOpenFile", "");
        
        // OpenFileAction receives the frame and handles the chosen file. The chooser starts in the
        // last directory the user visited, as stored in the preferences.
        fileChooser = new FileChooserDialog(this, new OpenFileAction(this));
        fileChooser.setCurrentDirectory(new File(settings.getLastUserDir()));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);        
    }
    
    private void openRecentFile(String po_file_path)
    {
        DebugLog.log(logSource, "handleRecentFiles", "");
        openFileCommon(po_file_path);
        // The path moves to the top of the recent list even when openFileCommon reported the file
        // as missing and returned early.
        updateRecentFiles(po_file_path);
    }    

    /**
     * Puts the given path first and the existing menu entries after it, in their old order,
     * dropping any that equal the path ignoring case. For example, with menu [a, b] and path c the
     * stored order is c, a, b; with menu [a, b, c] and path B it starts B, a, c.
     */
    final void updateRecentFiles(String po_file_path)
    {        
        DebugLog.log(logSource, "updateRecentFiles", "");
        final int ti_i = recentMenu.getItemCount();
        final String[] fa_file_list = new String[ti_i+1];
        
        fa_file_list[0] = po_file_path;
        
        int x = 1;
        for (int i=0; i<ti_i; i++)
        {        	
        	final JMenuItem fl_tmp_item = recentMenu.getItem(i);
        	final String   fs_file_path = fl_tmp_item.getText();        	
        	if (po_file_path.equalsIgnoreCase(fs_file_path) == false)
        	{
        		fa_file_list[x++] = fs_file_path;        		
        	}
        }
        
        settings.setRecentFiles(fa_file_list);       
        // The menu is rebuilt from whatever the settings now return, not from the array built
        // here.
        loadRecentFilesMenu();
    }

    private void loadRecentFilesMenu()
    {        
        DebugLog.log(logSource, "loadRecentFilesMenuItems", "");
        recentMenu.removeAll();
        final String[] fa_file_list = settings.getRecentFiles();
        final int ti_size = fa_file_list.length;
        
        for (int i=0; i<ti_size; i++)
        {
        	// Each entry's text is the full path and its command is "RecentFile", which
        	// actionPerformed depends on.
        	JMenuItem menuItem = MenuItemFactory.createMenuItemWithIcon(fa_file_list[i], null, this, "RecentFile", 0, 0, true);
        	recentMenu.add(menuItem);
        }
    }
    
    /**
     * Close the current file.
     * 
     */
    private void closeFile()
    {
        DebugLog.log(logSource, "handleCloseFile", "");

        // Hides the current dockable, then clears editor, currentDock and currentPath before
        // looking for a replacement.
        if (currentDock != null)
        {
            currentDock.setVisible(false);
        }
        currentDock = null;
        editor = null;
        currentPath = "";
        
        // Set as soon as any dockable in the working area remains, whether or not it is showing,
        // and only its absence disables the controls.
        boolean bTabsFound = false;
        // Find the next tabbed pane displaying for this area and switch over to it
        int tc = control.getCDockableCount();
        for (int x = 0; x < tc; x++)
        {
            CDockable dockable = this.control.getCDockable(x);
            if ((null == dockable) || (dockable.getWorkingArea() != this.workingArea))
            {
                continue;
            }
            
            bTabsFound = true;
            // As in resetCurrentDockInfo, a showing dockable becomes current, and a later showing
            // one replaces an earlier one.
            if (dockable.isShowing())
            {                
                currentDock = (MultipleCDockable) dockable;
                
                Component c = ((DefaultCDockable) currentDock).getContentPane().getComponent(0);
                if (c instanceof TailFilePanel)
                {
                    editor = (TailFilePanel) c;
                    setTitle(messages.getString("jframe.tailfile") + " v" + version + "  [" + editor.getTailArea().getCompleteFileName() + "]");
                    updateToggleStates();
                    editor.getTailArea().setNowShowing(true);
                    editor.getTailArea().caretUpdate(null);
                    editor.getTailArea().requestFocus();
                    updateState();
                }
                else
                {
                    DebugLog.log(logSource, "handleCloseFile", "Error: Unknown component in the Dock.");
                    new MessageDialog(this, "Error: Unknown component in the Dock.", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
                }
            }
        }
        
        if (!bTabsFound)
        {
            disableControls();
        }
        
        // A garbage collection is requested after each close.
        System.gc();
    }

    /**
     * Close the all the currently open files.
     * 
     */
    final void closeAllFiles()
    {
        DebugLog.log(logSource, "handleCloseAllFiles", "");

        int tc = control.getCDockableCount();
        DebugLog.log(logSource, "handleCloseAllFiles", "handleCloseAllFiles(): tc=" + tc);
        // Removing a dockable shifts the indexes of those after it, so walking from the highest
        // index down keeps the remaining indexes valid.
        for (int x=tc-1; x >= 0; x--) // need to go reverse so indexes don't get messed up
        {
            CDockable dockable = this.control.getCDockable(x);
            if ((null == dockable) || (dockable.getWorkingArea() != this.workingArea))
            {
                continue;
            }
            
            DebugLog.log(logSource, "handleCloseAllFiles", "handleCloseAllFiles(): x=" + x);
            // Each dockable briefly becomes currentDock, with its panel as editor, just before it
            // is removed.
            currentDock = (MultipleCDockable) dockable;
            
            Component c = ((DefaultCDockable) currentDock).getContentPane().getComponent(0);
            if (c instanceof TailFilePanel)
            {
                editor = (TailFilePanel) c;
            }
            else
            {
                DebugLog.log(logSource, "handleCloseAllFiles", "Error: Unknown component in the Dock.");
                new MessageDialog(this, "Error: Unknown component in the Dock.", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
            
            this.control.removeDockable((MultipleCDockable)dockable);
        }
        
        // After the loop, editor is null whether or not any dockable was found, and all file
        // controls are disabled.
        editor = null;

        disableControls();
        
        System.gc();
    }

    private void printFile()
    {
        DebugLog.log(logSource, "handlePrint", "");
        // The print thread gets the frame and is started; the method returns without waiting for
        // it to finish.
        PrintThread printThread = new PrintThread(this);
        printThread.start();
    }

    /**
     * After opening a new document, enable the buttons and menu items.
     * 
     */
    private void enableControls()
    {
        DebugLog.log(logSource, "enableButtonsAndItems", "");
        closeItem.setEnabled(true);
        closeAllItem.setEnabled(true);
        printItem.setEnabled(true);
        copyItem.setEnabled(true);
        findItem.setEnabled(true);
        findNextItem.setEnabled(true);
        // The follow and wrap checkboxes are synced from the new editor before they are enabled.
        // The open and help buttons are never touched here, since they stay enabled.
        followItem.setSelected(editor.getTailArea().isFollowFile());
        followItem.setEnabled(true);
        selectAllItem.setEnabled(true);
        unselectAllItem.setEnabled(true);
        wrapItem.setSelected(editor.getTailArea().getLineWrap());
        wrapItem.setEnabled(true);
        fontItem.setEnabled(true);

        closeButton.setEnabled(true);
        printButton.setEnabled(true);
        copyButton.setEnabled(true);
        findButton.setEnabled(true);
    }

    /**
     * After closing a document, disable the buttons and menu items.
     * 
     */
    final void disableControls()
    {
        DebugLog.log(logSource, "disableButtonsAndItems", "");
        closeItem.setEnabled(false);
        closeAllItem.setEnabled(false);
        printItem.setEnabled(false);
        copyItem.setEnabled(false);
        findItem.setEnabled(false);
        findNextItem.setEnabled(false);
        followItem.setEnabled(false);
        selectAllItem.setEnabled(false);
        unselectAllItem.setEnabled(false);
        
        // The wrap checkbox is cleared, but the follow checkbox keeps its last check mark while
        // disabled.
        wrapItem.setSelected(false);
        wrapItem.setEnabled(false);
        fontItem.setEnabled(false);

        closeButton.setEnabled(false);
        printButton.setEnabled(false);
        copyButton.setEnabled(false);
        findButton.setEnabled(false);
        
        // Restores the plain title of application name and version, with no file path.
        setTitle(messages.getString("jframe.tailfile") + " v" + version);
    }

    /**
     * Set the view checkbox state according to what should be, instead of what user
     * wants.
     * 
     */
    public void updateToggleStates()
    {
        DebugLog.log(logSource, "updatetButtonsAndItems", "");
        // Requires a non-null editor. It is called when switching to another dockable so the
        // checkboxes show that file's settings.
        wrapItem.setSelected(editor.getTailArea().getLineWrap());
        followItem.setSelected(editor.getTailArea().isFollowFile());       
    }
    
    /**
     * Close this application.
     * 
     */
    void dismiss()
    {
        DebugLog.log(logSource, "dismiss", "");
        // The frame is hidden and then disposed, which releases its native window resources.
        setVisible(false);
        dispose();
    }
    
    /**
     * Force the window to be greater than the minimum width and height.
     */
    @Override
    public void componentResized(ComponentEvent e)
    {
        DebugLog.log(logSource, "componentResized", "");
        
        // Each dimension is raised to its minimum on its own. For example, 650 x 400 becomes 700 x
        // 500, while 800 x 400 becomes 800 x 500. The setSize call fires another resize, which
        // then passes without a change.
        int i_width = getWidth();
        int i_height = getHeight();
        
        boolean bFixNeeded = false; 
        
        if (i_width < minWidth)
        {
            bFixNeeded = true; 
            i_width = minWidth;
        }
            
        if (i_height < minHeight)
        {
            bFixNeeded = true; 
            i_height = minHeight;
        }
        
        if (bFixNeeded)
        {
            setSize(i_width, i_height);
        }
    }
    
    /**
     * Hide, move and show events need no handling; only resizing is acted on.
     */
    @Override
    public void componentHidden(ComponentEvent e)    {}
    @Override
    public void componentMoved(ComponentEvent e)     {}
    @Override
    public void componentShown(ComponentEvent e)     {}
    
    /**
     * Set the different default Locales.
     * 
     * @param p_locale Locale
     */
    private void setLanguage(Locale p_locale)
    {
        // **Set to the default platform Locale
        Locale.setDefault(p_locale);
        // **Load resource bundle based on Locale
        messages = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", p_locale);
    }

}
