/*
 * Shows a non-modal dialog that lists the topics of one queue-manager profile in a sortable table,
 * set inside a docking layout with a toolbar, a menu bar and a popup menu. The caller builds the
 * dialog, sets the profile and optionally the mask and system-topic flag, and then calls
 * setCallbackAndLoad, which starts a TopicListLoader with this dialog and a table-building action.
 * Menu items, popup items and toolbar buttons all report to actionPerformed, which dispatches on
 * command strings to select, open, refresh, close, sort or help. Selecting or opening a row stores
 * the topic string and name in fields and notifies the registered listeners. While the dialog is
 * shown the owner window is disabled, and cleanUp enables it again and hides the dialog.
 */
package com.calvovia.topiclist;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.mq.model.TopicListTableModel;
import com.calvovia.mq.tasks.TopicListLoader;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.jms.QueueSettings;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.util.ButtonSizer;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class TopicListDialog 
     extends JDialog 
  implements ActionListener, ComponentListener, TopicSelector
{
    /**
     * Source tag passed with every DebugLog call made by this dialog.
     */
    private        final   String     logSource = "ListOfTopicsDialog";
    /**
     * Width used at start and as the minimum width in componentResized for left-to-right locales.
     * The right-to-left width below plays the same role for other locales. Both get extraWidth
     * added.
     */
    private static final   int        ltrWidth = 920;
	/**
	 * Height used at start, and the minimum height that componentResized keeps.
	 */
	private static final   int        height = 720; 
	private static final   int        rtlWidth = 940;
	        static         int        padding = 12;
	private                Class      ownerClass;
	                       /**
	                        * When non-null, the popup gets an Open item, and handleOpen sends this
	                        * listener one event per selected row.
	                        */
	                       ActionListener openListener = null;
	                       /**
	                        * Notified once after handleSelect stores a row and hides the dialog.
	                        */
	                       ActionListener  selectListener;
	private                CControl   dockControl = null;
	         /**
	          * Static, so it is shared by all instances, and each createDockLayout call replaces
	          * it with the new control's working area.
	          */
	         static        CWorkingArea workingArea;
	private                CGrid      dockGrid = null;
	                       DefaultMultipleCDockable dockable;
	private                String     qmgrName;
	                       String     topicString;
	                       String     topicName;
	/**
	 * Topic mask passed to every TopicListLoader. It is "#" unless setMask is called before
	 * loading or refreshing.
	 */
	private                String     mask = "#";
	private                boolean    showSystemTopics = false;
	                       JTable        table;
	                       TableRowSorter rowSorter;
	                       TopicListTableModel model;
	                       JCheckBoxMenuItem sortAscendingItem;
	                       JCheckBoxMenuItem sortDescendingItem;
	                       JCheckBoxMenuItem sortByTopicStringItem;
	                       JCheckBoxMenuItem sortByTopicNameItem;
	                       JCheckBoxMenuItem sortByDurableItem;
	                       JCheckBoxMenuItem sortByPersistenceItem;
	                       JCheckBoxMenuItem sortByPublicationsItem;
	                       JCheckBoxMenuItem sortBySubscriptionsItem;
	                       JCheckBoxMenuItem sortByPubCountItem;
	                       JCheckBoxMenuItem sortBySubCountItem;
	private                JMenuItem      helpMenuItem;
	/**
	 * Built in buildMenuBar. Index 0 is the ascending item and index 1 is the descending item.
	 */
	private                JCheckBoxMenuItem sortOrderItems[];
	/**
	 * The index of each item in this array equals the table column that the item's sort command
	 * puts in the sort key, for example index 2 is the durable item and sorts column 2.
	 */
	private                JCheckBoxMenuItem sortColumnItems[];
	private                QueueSettings  qmgrProfile;
	                       JMenu          fileMenu;
	                       JMenuItem      openMenuItem;
	                       /**
	                        * Replaced with a new loader on each Refresh. The reference to the
	                        * previous loader is simply dropped.
	                        */
	                       TopicListLoader topicLoader;
	                       JPopupMenu     popupMenu = new JPopupMenu();
	private                CButton        openButton;
	private                CButton        refreshButton;
	private                CButton        helpButton;
	private                UserCommonPreferences configStore;
	private                GuiPreferences layoutPrefs;
	                       long           lastTypedTime = 0;
	                       String         statusText  = "";
	static                 int            typeAheadTimeout = 1000;
	/**
	 * Becomes 100 when the large-font preference is set, and is added to both the starting width
	 * and the minimum width.
	 */
	private                int            extraWidth = 0;

	/**
	 * Supplies every label, title and message text in the dialog. Each lookup uses a fixed key.
	 */
	ResourceBundle messages = null;
	
	/**
	 * TopicListDialog
	 */	
    public TopicListDialog(Class aClass, ResourceBundle aBundle, JDialog parent, String title)
    {
    	// Non-modal, but initCommon disables the owner, so the owner cannot be used until cleanUp
    	// runs.
    	super(parent, title, false);
    	
        ownerClass = aClass;
        messages = aBundle;
    	DebugLog.log(logSource, "<init>", "from JDialog" );
    	
        // With no title given, the title comes from the bundle. setQMgrProfile later replaces it
        // with the same text plus the profile description.
        if (title == null)
        {
        	setTitle(messages.getString("dialog.topiclisttitle")); 
        }
        
    	// Runs before positioning because initCommon sets the size that setLocationRelativeTo uses
    	// to place the dialog against the parent.
    	initCommon();
    	
		if (parent != null)
		{
			setLocationRelativeTo(parent);
		}
    }
    
	/**
	 * TopicListDialog
	 */	
    public TopicListDialog(Class aClass, ResourceBundle aBundle, JFrame frame, String title)
    {
    	// Same setup as the JDialog-owned constructor, but with a frame as owner.
    	super(frame, title, false);
    	
        ownerClass = aClass;
        messages = aBundle;
    	DebugLog.log(logSource, "<init>", "fro JFrame" );
    	
        if (title == null)
        {
        	setTitle(messages.getString("dialog.topiclisttitle")); 
        }
        
        initCommon();
    	
		if (frame != null)
		{
			setLocationRelativeTo(frame);
		}
    }
    
    
	/**
	 * init common
	 */	
    private void initCommon()
    {
    	DebugLog.log(logSource, "commonInit", "");
    	
		// Registers this dialog as its own component listener so componentResized can keep the
		// minimum size.
		addComponentListener(this);
		// Both preference objects are keyed by the owner class passed to the constructor.
		configStore = new UserCommonPreferences(ownerClass);
    	layoutPrefs = new GuiPreferences(ownerClass);
		
    	// With a large font in a left-to-right locale the size becomes 920 + 100 = 1020 by 720.
    	if (layoutPrefs.isLargeFont())
    	{
    		extraWidth = 100;
    	}
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{		
			setSize(ltrWidth + extraWidth, height);
		}
		else
		{
			setSize(rtlWidth + extraWidth, height);
		}
		
		getContentPane().setLayout(new BorderLayout());
    	
        // The menu bar is built before the dock layout. The toolbar buttons and menu items both
        // use this dialog as their action listener.
        buildMenuBar();
  
        createDockLayout();
        
        // Escape handling and window closing are handed to helper listeners that receive this
        // dialog.
        addKeyListener(new CancellableDialogKeyListener(this));
        addWindowListener(new CancellableDialogCloseListener(this));
        
    	// The owner stays disabled until cleanUp enables it again.
    	if (getOwner() != null)
    	{
    		getOwner().setEnabled(false);
    	}
    	
		// Orientation is applied last so it reaches the menu bar and the dock components added
		// above.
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
	 * Topic string from column 0 of the row last selected or opened. It is null before that.
	 */
	public String getTopicString() 
	{
    	DebugLog.log(logSource, "getTopicString", "");
    	
		return topicString;
	}

	/**
	 * Topic name from column 1 of the same row as getTopicString.
	 */
	public String getTopicName() 
	{
    	DebugLog.log(logSource, "getTopicName", "");
    	
		return topicName;
	}
    
	/**
	 * The topic of the row last selected or opened, by its topic string: convert on get,
	 * read-only, with the topic context preference. Null until a row was selected or opened.
	 */
	public OpenTopicAttributes getOpenTopicAttributes()
	{
		DebugLog.log(logSource, "getOpenTopicAttributes", "");

		if (topicString == null)
		{
			return null;
		}
		// Needs setQMgrProfile to have been called, because it reads the profile name. The
		// queue-manager value is the profile's name field, not the description used in the title.
		return new OpenTopicAttributes(0, topicString.trim(), "", qmgrProfile.name, true, true,
				new MQCommonPreferences(ownerClass).getTopicContext());
	}

	public QueueSettings getQueueSettings()
	{
		return qmgrProfile;
	}

	/**
	 * True once handleSelect or handleOpen has stored a topic string. Nothing in this class sets
	 * it back to null.
	 */
	public boolean hasSelection()
	{
		return topicString != null;
	}

    /**
     * The profile must be non-null, since its description is read straight away. It must also be
     * set before setCallbackAndLoad, because the loader takes it.
     */
    public void setQMgrProfile(QueueSettings qmgrProfile)
    {
    	DebugLog.log(logSource, "setQMgrProfileValues", "");
    	
    	this.qmgrProfile = qmgrProfile;
    	// The description feeds only the window title. The name field is used for open attributes.
    	qmgrName = this.qmgrProfile.description;
    	setTitle(messages.getString("dialog.topiclisttitle") + " " 
    	                     + qmgrName);
    }
    
    /**
     * Takes effect on the next load or Refresh, because the mask is read only when a
     * TopicListLoader is built.
     */
    public void setMask(String aMask)
    {
    	DebugLog.log(logSource, "setMask", "");
    	
    	mask = aMask;
    }
    
    /**
     * Like the mask, the flag is read only when a loader is built.
     */
    public void setShowSystemTopics(boolean aShow)
    {
    	DebugLog.log(logSource, "setShowSystemTopics", "");
    	
    	showSystemTopics = aShow;  
    }

	/**
	 * setCallbackAndLoad()
	 * 
	 * @param listener
	 */
    public void setCallbackAndLoad(ActionListener listener)
    {
    	// Stores the open listener and starts the first load. Refresh builds a loader the same
    	// way, but with UpdateTopicTableAction instead of CreateTopicTableAction.
    	DebugLog.log(logSource, "setCallBackListenerForMFT_OQ", "");
    	
    	openListener = listener;
    	
		topicLoader = new TopicListLoader(qmgrProfile, mask, showSystemTopics, messages, 
				                          this, new CreateTopicTableAction(this));
		topicLoader.start();
    }
    
	/**
	 * setSelectListener
	 * 
	 * @param listener
	 */
	public void setSelectListener(ActionListener listener)
	{
		DebugLog.log(logSource, "setCallBackListener", "");
    	
		selectListener = listener;
	} //end setSelectListener()
	
	/**
	 * addPopup
	 */
	@SuppressWarnings("static-access")
    final void buildPopupMenu() 
	{
    	DebugLog.log(logSource, "addPopup", "");
    	
		// An existing popup is emptied rather than replaced, so calling this again does not stack
		// duplicate items.
		if (popupMenu == null)
		{
			popupMenu = new JPopupMenu();
		}
		else
		{
			popupMenu.removeAll();
		}
		
		// The Select item is always added. Its mnemonic is the first character of the localised
		// label, so the label must not be empty.
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.select"),
			                                                 null,
			                                                 this, "Select", 
			                                                 messages.getString("button.select").charAt(0),
			                                                 0, true));
		
		// Open appears only when an open listener is registered, matching whether handleOpen has
		// anyone to notify.
		if (openListener != null)
		{
	        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.open"),
	                                                             "images/16/opentopic.png",
	                                                             this, "OpenQ", 
	                                                             messages.getString("button.open").charAt(0),
	                                                             0, true));
		}
        
        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.refresh"),
                                                             "images/16/refreshq.png",
                                                             this, "Refresh", 
                                                             messages.getString("button.refresh").charAt(0),
                                                             0, true));
        
        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.close"),
                                                             "images/16/exit.gif",  
                                                             this, "CloseCmd", 
                                                             messages.getString("button.close").charAt(0),
                                                             0, true));
        
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{		
			popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	} //end buildPopupMenu()
	
	/**
	 * sizeColumns
	 */
	final void sizeColumns()
	{
		DebugLog.log(logSource, "sizeOutColumns", "");
		
		//Adjust column width for each column   
		TableColumnModel tcm = table.getColumnModel();
		
		// Column 0, the topic string, keeps its default width and only gets a renderer aligned to
		// the start of the line for the locale.
		TableColumn tc0 = tcm.getColumn(0);
		AlignedCellRenderer cellRenderer = new AlignedCellRenderer();
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			cellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else
		{
			cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		tc0.setCellRenderer(cellRenderer);
		
		// Each width is the header text width plus 16, raised to the given minimum. For example, a
		// header measuring 70 pixels gives 86, which is raised to 150 for column 1.
		sizeColumnWidthWithRenderer(1, tcm, 16, 150);
		sizeColumnWidth(2, tcm, 16, 60);
		
		// Columns 3 to 5 use a minimum of 90 and columns 6 and 7 a minimum of 80, so the table
		// model needs at least eight columns.
		for(int i = 3; i < 6; i++)
		{
			sizeColumnWidth(i, tcm, 16, 90);
		}

		for(int i = 6; i < 8; i++)
		{
			sizeColumnWidth(i, tcm, 16, 80);
		}
		
	} //sizeColumns()
	
	private void sizeColumnWidth(int col, TableColumnModel tcm, int adjust, int minWidth)
	{
		TableColumn tc = tcm.getColumn(col);
		int width = ButtonSizer.getWidth(table.getModel().getColumnName(col), table.getTableHeader()) + adjust;
		// Preferred and maximum widths are set to the same value, so the user cannot drag the
		// column wider than it starts.
		tc.setPreferredWidth(width > minWidth ? width : minWidth);
		tc.setMaxWidth(width > minWidth ? width : minWidth);
	} //end of sizeColumnWidth()	

	private void sizeColumnWidthWithRenderer(int col, TableColumnModel tcm, int adjust, int minWidth)
	{
		TableColumn tc = tcm.getColumn(col);
		int width = ButtonSizer.getWidth(table.getModel().getColumnName(col), table.getTableHeader()) + adjust;
		tc.setPreferredWidth(width > minWidth ? width : minWidth);
		tc.setMaxWidth(width > minWidth ? width : minWidth);
		// Unlike sizeColumnWidth, this also installs a renderer that is built with the locale's
		// left-to-right flag.
		tc.setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
	} //end of sizeColumnWidthWithRenderer()	
	
	/**
	 * menuBar menu  items
	 */
	private void buildMenuBar()
	{
		DebugLog.log(logSource, "menuBar", "");
		
		JMenuBar menuBar = new JMenuBar();
		 
		fileMenu = new JMenu(messages.getString("menu.file"));
		menuBar.add(fileMenu);

		JMenu sortMenu = new JMenu(messages.getString("menu.sort"));
		menuBar.add(sortMenu); 
		  
		JMenu helpMenu = new JMenu(messages.getString("menu.help"));
		menuBar.add(helpMenu);
		
		JMenu sortOrderMenu = new JMenu(messages.getString("menu.sort.order"));
		// Icons are loaded from resources relative to AppResources, as are all menu and toolbar
		// images here.
		URL orderIconUrl = AppResources.class.getResource("images/16/upanddown.gif");
		sortOrderMenu.setIcon(new ImageIcon(orderIconUrl));
		sortMenu.add(sortOrderMenu);
		
		JMenu sortColumnMenu = new JMenu(messages.getString("menu.sort.column"));
		URL columnIconUrl = AppResources.class.getResource("images/16/show_column_toggle.gif");
		sortColumnMenu.setIcon(new ImageIcon(columnIconUrl));
		sortMenu.add(sortColumnMenu);
		
		//--------------------------------------------------
		// fileMenu menu  items
		//--------------------------------------------------

		openMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.open"),
                "images/16/opentopic.png",
                this, "OpenQ", messages.getString("button.open").charAt(0),
                0, true);
// Kept in a field, unlike the Refresh and Close items, so other code can reach the Open menu item.
fileMenu.add(openMenuItem);

fileMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.refresh"),
     "images/16/refreshq.png",
     this, "Refresh", messages.getString("button.refresh").charAt(0),
     0, true));
		
		
		// Close is given a mnemonic value of 0, while the Open and Refresh items take the first
		// letter of their labels.
		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"),
			                                                "images/16/exit.gif", 
			                                                this, "CloseCmd", 
			                                                0, 0, true));
		
		//--------------------------------------------------
		// SortMenu Order menu items
		//--------------------------------------------------
		sortAscendingItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.ascending"), 
				                                                   this, "SortAscending", 
				                                                   0, KeyEvent.VK_A, true);
		sortOrderMenu.add(sortAscendingItem);
		
		sortDescendingItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.descending"), 
								                                    this, "SortDescending", 
								                                    0, KeyEvent.VK_B, true);
		sortOrderMenu.add(sortDescendingItem);
		
		// Ascending is checked at start, and the column sort commands read this check box to
		// choose the sort direction.
		sortAscendingItem.setSelected(true);		
		
		//--------------------------------------------------
		// SortMenu Column menu items
		//--------------------------------------------------
		sortByTopicStringItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bytopicstring"), 
				                                                this, "ByTopicString", 
				                                                0, KeyEvent.VK_S, true);
		sortColumnMenu.add(sortByTopicStringItem);
		
		sortByTopicNameItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bytopicname"), 
							                                    this, "ByTopicName", 
							                                    0, KeyEvent.VK_N, true);
		sortColumnMenu.add(sortByTopicNameItem);
		
		sortByDurableItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bydurable"), 
									                               this, "ByDurable", 
									                               0, KeyEvent.VK_D, true);
		sortColumnMenu.add(sortByDurableItem);
		
		sortByPersistenceItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bypersistence"), 
							                                           this, "ByPersistence", 
							                                           0, KeyEvent.VK_P, true);
		sortColumnMenu.add(sortByPersistenceItem);
		
		sortByPublicationsItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bypublications"), 
								                                       this, "ByPublications", 
								                                       0, KeyEvent.VK_E, true);
		sortColumnMenu.add(sortByPublicationsItem);
		
		sortBySubscriptionsItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bysubscriptions"), 
								                                       this, "BySubscriptions", 
								                                       0, KeyEvent.VK_U, true);
		sortColumnMenu.add(sortBySubscriptionsItem);
		
		sortByPubCountItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bypubcount"), 
				                                                    this, "ByPubCount", 
				                                                    0, KeyEvent.VK_A, true);
		sortColumnMenu.add(sortByPubCountItem);
		
		sortBySubCountItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bysubcount"), 
								                                    this, "BySubCount", 
								                                    0, KeyEvent.VK_B, true);
		sortColumnMenu.add(sortBySubCountItem);
		
		// The topic-string column starts checked, matching column 0 as the first column the sort
		// menu offers.
		sortByTopicStringItem.setSelected(true);
		
		//--------------------------------------------------
		//Build sort order and sort column arrays
		//--------------------------------------------------
		sortOrderItems = new JCheckBoxMenuItem[2];
		sortOrderItems[0] = sortAscendingItem;
		sortOrderItems[1] = sortDescendingItem;
		
		// Filled in column order, so sortColumnItems[i] is the item whose command sorts table
		// column i.
		sortColumnItems = new JCheckBoxMenuItem[8];
		sortColumnItems[0] = sortByTopicStringItem;
		sortColumnItems[1] = sortByTopicNameItem;
		sortColumnItems[2] = sortByDurableItem;
		sortColumnItems[3] = sortByPersistenceItem;
		sortColumnItems[4] = sortByPublicationsItem;
		sortColumnItems[5] = sortBySubscriptionsItem;
		sortColumnItems[6] = sortByPubCountItem;
		sortColumnItems[7] = sortBySubCountItem;
	    
		//--------------------------------------------------
		// Help menu items
		//--------------------------------------------------
		helpMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.help") + "...", 
				                                       "images/16/help2.png", 
				                                       this, "Help", 
				                                       0, 0, true);
		helpMenu.add(helpMenuItem);
		// F1 triggers the Help command, the same one the toolbar Help button sends.
		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{		
			menuBar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			menuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		// Put the menu  bar in the dialog
		setJMenuBar(menuBar);
		
	} //end of buildMenuBar()	
	
	/**
	 * addToolBar()
	 * 
	 * @param control
	 * @param area
	 */
	
private void addToolBar(CControl control, CToolbarContentArea area){
	DebugLog.log(logSource, "addToolBar", "");
	
	CToolbarAreaLocation location = null;
	// Counts toolbar slots. Each call below passes it as the item index and then increments it.
	int buttonIndex = 0;
		
	// dock location: 0 = north, 1 = east, 2 = south, 3 = west
	if (layoutPrefs.getMainToolbarPosition() == 0)
	{
		location = area.getNorthToolbar().getStationLocation();
	}
	else if (layoutPrefs.getMainToolbarPosition() == 1)
	{
		location = area.getEastToolbar().getStationLocation();
	}
	else if (layoutPrefs.getMainToolbarPosition() == 2)
	{
		location = area.getSouthToolbar().getStationLocation();
	}
	else if (layoutPrefs.getMainToolbarPosition() == 3)
	{
		location = area.getWestToolbar().getStationLocation();
	}
	else 
	{
		location = area.getNorthToolbar().getStationLocation();
	}
		
	//------------------------------------
	// openButton
	//------------------------------------
    openButton = new ToolbarButton(messages.getString("button.open"), 
                new ImageIcon(AppResources.class.getResource("images/24/opentopic.png")), "OpenQ", Boolean.valueOf(true),
                this);

	//------------------------------------
	// refreshButton
	//------------------------------------
	refreshButton = new ToolbarButton(messages.getString("button.refresh"), 
               new ImageIcon(AppResources.class.getResource("images/24/refreshq.png")), "Refresh", Boolean.valueOf(true),
			   this);

	//------------------------------------
	// helpButton
	//------------------------------------
	helpButton = new ToolbarButton(messages.getString("menu.help"), 
	               new ImageIcon(AppResources.class.getResource("images/24/help.png")), "Help", Boolean.valueOf(true),
				   this);
	
	//Add buttons to the toolbar	
	ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(buttonIndex++), buttonIndex, openButton);
	// Because the post-increment runs before the third argument is read, each call gets an item
	// index n and a third argument of n + 1. The five slots are therefore items 0 to 4, paired
	// with 1 to 5: open, separator, refresh, separator, help.
	ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(buttonIndex++), buttonIndex);
	ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(buttonIndex++), buttonIndex, refreshButton);
	ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(buttonIndex++), buttonIndex);		
	ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(buttonIndex++), buttonIndex, helpButton);		
	
}
	
	private void createDockLayout()
	{
		DebugLog.log(logSource, "createPanelLayout", "");
		
		// Each dialog builds its own docking control. Only the working area reference is shared
		// through the static field.
		dockControl = new CControl( );
		
		dockControl.setTheme( "eclipse" );
		
		// The toolbar content area becomes the dialog content and holds both the toolbars and the
		// centre area.
		CToolbarContentArea base = new CToolbarContentArea( dockControl, "base" );
		dockControl.addStationContainer( base );
		add( base );
		
		workingArea = dockControl.createWorkingArea( "work" );
		
		dockGrid = new CGrid( dockControl );
		// A single 100-by-100 cell, so the working area fills the whole centre.
		dockGrid.add( 0, 0, 100, 100, workingArea );

		base.getCenterArea().deploy( dockGrid );
		
		// The toolbar is added last because it needs the content area's toolbar stations to exist.
		addToolBar(dockControl, base);
	}
	
	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent evt) 
	{		
		// Menu and popup items carry their command on the event. Toolbar buttons are asked for
		// their own command instead.
		Object eventSource = evt.getSource();
		String actionCmd = evt.getActionCommand();
		
		if (eventSource instanceof ToolbarButton)
		{
			ToolbarButton button = (ToolbarButton)eventSource;
			actionCmd = button.getActionCommand();
		}
		
		DebugLog.log(logSource, "actionPerformed", "actionCmd=" + actionCmd);
	
		// Commands are checked in a fixed order. An unrecognised command only produces a log
		// entry.
		if (actionCmd.equals("Select")) 
		{
			handleSelect();
		}
		else if (actionCmd.equals("OpenQ")) 
		{
			handleOpen();
		}
		else if (actionCmd.equals("Refresh")) 
		{
			// Reloads with the current profile, mask and system flag. The update action is given
			// instead of the create action, so the existing table is refreshed rather than built.
			topicLoader = new TopicListLoader(qmgrProfile, mask, showSystemTopics, messages,  
	                  this, new UpdateTopicTableAction(this));
			topicLoader.start();
		}
		else if (actionCmd.equals("CloseCmd")) 
		{
			// Close only hides the dialog. It is not disposed, so it keeps its state and can be
			// shown again.
			cleanUp();
		}
		else if ((eventSource == sortAscendingItem)|| actionCmd.equals("SortAscending"))
		{
			// Keeps the column of the current first sort key and only flips its direction. With no
			// sort key the check boxes still change, and the next column sort picks up the
			// direction from them.
			List<RowSorter.SortKey> sortKeys    = rowSorter.getSortKeys();
			if(!sortKeys.isEmpty())
			{
				RowSorter.SortKey key = sortKeys.get(0);
				List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
				sortList.add(new RowSorter.SortKey(key.getColumn(), SortOrder.ASCENDING));
				rowSorter.setSortKeys(sortList);
			}
			sortAscendingItem.setSelected(true);
			sortDescendingItem.setSelected(false);
		}
		else if ((eventSource == sortDescendingItem) || actionCmd.equals("SortDescending"))
		{
			// Mirror of the ascending case. For example, a current key of column 3 ascending
			// becomes column 3 descending.
			List<RowSorter.SortKey> sortKeys    = rowSorter.getSortKeys();
			if(!sortKeys.isEmpty())
			{
				RowSorter.SortKey key = sortKeys.get(0);
				List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
				sortList.add(new RowSorter.SortKey(key.getColumn(), SortOrder.DESCENDING));
				rowSorter.setSortKeys(sortList);
			}
			sortAscendingItem.setSelected(false);
			sortDescendingItem.setSelected(true);
		}
		else if ((eventSource == sortByTopicStringItem) || actionCmd.equals("ByTopicString")) 
		{
			// The direction comes from the ascending check box. For example, after Descending,
			// choosing the durable column instead gives the single key column 2 descending. The
			// other column cases follow the same pattern.
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(0, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			// All column check boxes are cleared before one is set, so exactly one column item
			// shows as checked.
			clearSortMenuItems();
			sortByTopicStringItem.setSelected(true);
		}
		else if ((eventSource == sortByTopicNameItem) || actionCmd.equals("ByTopicName"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortByTopicNameItem.setSelected(true);
		}
		else if ((eventSource == sortByDurableItem) || actionCmd.equals("ByDurable"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(2, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(2, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortByDurableItem.setSelected(true);
		}
		else if ((eventSource == sortByPersistenceItem) || actionCmd.equals("ByPersistence"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(3, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(3, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortByPersistenceItem.setSelected(true);
		}
		else if ((eventSource == sortByPublicationsItem) || actionCmd.equals("ByPublications"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(4, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(4, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortByPublicationsItem.setSelected(true);
		}
		else if ((eventSource == sortBySubscriptionsItem) || actionCmd.equals("BySubscriptions"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(5, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(5, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortBySubscriptionsItem.setSelected(true);
		}
		else if ((eventSource == sortByPubCountItem) || actionCmd.equals("ByPubCount"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(6, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(6, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortByPubCountItem.setSelected(true);
		}
		else if ((eventSource == sortBySubCountItem) || actionCmd.equals("BySubCount"))
		{
			List<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
			if(sortAscendingItem.isSelected())
			{
				sortList.add(new RowSorter.SortKey(7, SortOrder.ASCENDING));
			}
			else
			{
				sortList.add(new RowSorter.SortKey(7, SortOrder.DESCENDING));
			}
			rowSorter.setSortKeys(sortList);
			clearSortMenuItems();
			sortBySubCountItem.setSelected(true);
		}
		else if (actionCmd.equals("Help")) 
		{
            try {
				// The user guide location comes from the Calvovia.User.Guide system property. A
				// failure to open it is printed and shown in an error dialog.
				BrowserLauncher.open(System.getProperty("Calvovia.User.Guide"));
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog msgDlg = new MessageDialog(this, e.getLocalizedMessage(), 
						                                       messages.getString("popup.error"), 
						                                       JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else
		{
			DebugLog.log(logSource, "actionPerformed", "unknown actionCmd=" + actionCmd);
		}
	} //end actionPerformed()
	
	/**
	 * clearSortMenuItems()
	 */
	final void clearSortMenuItems()
	{
		DebugLog.log(logSource, "clearSortMenuItems", "" );
		
		// Clears only the eight column items. The ascending and descending items are left as they
		// are.
		sortByTopicStringItem.setSelected(false);
		sortByTopicNameItem.setSelected(false);
		sortByDurableItem.setSelected(false);
		sortByPersistenceItem.setSelected(false);
		sortByPublicationsItem.setSelected(false);
		sortBySubscriptionsItem.setSelected(false);
		sortByPubCountItem.setSelected(false);
		sortBySubCountItem.setSelected(false);
	}
	
	/**
	 * handleSelectButton
	 */
	@SuppressWarnings("static-access")
    final void handleSelect() 
	{
		DebugLog.log(logSource, "handleSelectButton", "");
		
        // A view index of -1 means no row is selected. A message is shown and the dialog stays
        // open.
        if (table.getSelectedRow() == -1) 
        {
        	MessageDialog msgDialog = new MessageDialog(this, messages.getString("popup.selectitem"),
                    messages.getString("popup.warning"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        } 
        else 
        {
	        int selectRow   = table.getSelectedRow();
	        // The sorter reorders rows, so the view index is converted before the model is read.
	        // For example, after a descending sort, view row 0 can be the last model row.
	        int modelRow = table.convertRowIndexToModel(selectRow);
	    		
			DebugLog.log(logSource, "handleSelectButton", "Selected Row in view:  "    + selectRow + " : " +
			    "Selected Row in model: " + modelRow);
	
			DebugLog.log(logSource, "handleSelectButton",
		                     "Selected Row in view:  "    + (String) table.getValueAt(selectRow, 0) + " : " +
			    "Selected Row in model: " + (String) model.getValueAt(modelRow, 0));			
			
	    	// Column 0 holds the topic string and column 1 the topic name. Both values are read
	    	// from the model, not the view.
	    	topicString = (String) model.getValueAt(modelRow, 0);		
	    	topicName   = (String) model.getValueAt(modelRow, 1);		    	
			
	        // The dialog is hidden and the owner enabled before the listener runs. The listener
	        // then reads the stored values through the getters.
	        cleanUp();
	        
	        if (selectListener != null)
	        {				
	        	selectListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OPENQUEUELISTDIALOG"));
	        }
        }		
	}
	
	/**
	 * handleOpenButton
	 */
	@SuppressWarnings("static-access")
    private void handleOpen() 
	{
		DebugLog.log(logSource, "handleOpenButton", "");
		
        if (table.getSelectedRow() == -1) 
        {
            MessageDialog msgDialog = new MessageDialog(this, messages.getString("popup.selectitem"),
                                                            messages.getString("popup.warning"),
                                                            JOptionPane.INFORMATION_MESSAGE, null);
        } 
        else 
        {
        	// Every selected row is handled. Each one overwrites topicString and topicName, so
        	// afterwards they hold the last row in view order.
        	int selMetrics[] = table.getSelectedRows();
		
        	for(int x = 0; x < selMetrics.length; x++)
        	{
        		int selectedRow = selMetrics[x];
        		int modelRow = table.convertRowIndexToModel(selectedRow);

    			DebugLog.log(logSource, "handleOpenButton", "Selected Row in view:  "    + selectedRow + " : " +
		                     "Selected Row in model: " + modelRow);

    			DebugLog.log(logSource, "handleOpenButton",
    		                     "Selected Row in view:  "    + (String) table.getValueAt(selectedRow, 0) + " : " +
    			    "Selected Row in model: " + (String) model.getValueAt(modelRow, 0));			

    	    	topicString = (String) model.getValueAt(modelRow, 0);
		    	topicName   = (String) model.getValueAt(modelRow, 1);		    	
			        
		        if (openListener != null)
		        {				
		               // One event per row, with the trimmed topic string as the command. For
		               // example, three selected rows give three events, and the dialog stays
		               // open.
		               openListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, topicString.trim()));
		        }
        	}
        }
	} //end of handleOpen()
	
	/**
	 * dialogCleanUp
	 */
	final void cleanUp() 
	{
		DebugLog.log(logSource, "dialogCleanUp", "");
		
        // Enables the owner again, undoing the disable done in initCommon.
        if (getOwner() != null)
        {
        	getOwner().setEnabled(true);
        }
        setVisible(false);
	} //end of cleanUp()

	public void componentResized(ComponentEvent e)
	{
		DebugLog.log(logSource, "componentResized", "");
		
		// Grows the window back to the minimum when it is made smaller. For example, a
		// left-to-right, large-font dialog dragged to 800 by 600 is reset to 1020 by 720.
		int saveWidth = getWidth();
		int saveHeight = getHeight();
		boolean changed = false;
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			if (saveWidth < ltrWidth + extraWidth)
			{
				changed = true;
				saveWidth = ltrWidth + extraWidth;
			}
		}
		else
		{
			if (saveWidth < rtlWidth + extraWidth)
			{
				changed = true;
				saveWidth = rtlWidth + extraWidth;
			}
		}
		
		if (saveHeight < height)
		{
			changed = true;
			saveHeight = height;
		}
		
		// setSize is called only when something changed. The resize event it causes then finds the
		// size at the minimum and does nothing.
		if (changed == true)
		{
			setSize(saveWidth, saveHeight);
		}
	} //end of componentResized()
	
	/**
	 * The remaining ComponentListener callbacks are required by the interface and do nothing here.
	 */
	public void componentHidden(ComponentEvent e)
	{
		
	} //end of componentHidden()
	
	public void componentMoved(ComponentEvent e)
	{
		
	} //end of componentMoved()
	
	public void componentShown(ComponentEvent e)
	{
		
	} //end of componentShown()
}
