/*
 * Shows the queues of one queue manager in a sortable table inside a docking frame with a menu bar
 * and toolbar, and hands the chosen queue back to the caller. A caller builds the dialog, which
 * disables its owner window. The caller then sets the profile, mask, type filter and system and
 * temporary flags, and finally calls setOpenListener, which starts a QueueQueryThread with those
 * values and a CreateQueueListTableAction. Menu, toolbar and popup items all send string commands
 * to actionPerformed, which dispatches to select, open, refresh, close, help and sort handling.
 * Select stores the row's name and type, closes through cleanUp and notifies selectListener; Open
 * notifies openListener once for each selected row and keeps the dialog open.
 */
package com.calvovia.clearqueue.dialog;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.theme.ThemeMap;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.dialogs.MaskDialog;
import com.calvovia.mq.model.QueueListTableModel;
import com.calvovia.app.mq.connection.query.QueueQueryThread;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.jms.QueueSettings;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.constants.CMQC;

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
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class QueueListDialog
   extends JDialog
   implements ActionListener, ComponentListener
{
   /**
    * Tag passed as the first argument of every DebugLog call in this class.
    */
   private final String 	className      = "ListOfQueuesDialog";
	/**
	 * Minimum dialog width for left-to-right locales; commonInit uses it as the starting width and
	 * componentResized as the floor, both plus extraWidth.
	 */
	private static final int LTR_WIDTH 	= 700;

	/**
	 * Minimum height, used as both the starting height and the floor in either orientation.
	 */
	private static final int MIN_HEIGHT	= 720;

	/**
	 * Right-to-left locales get 20 pixels more than LTR_WIDTH, so 720 before extraWidth is added.
	 */
	private static final int RTL_WIDTH 	= LTR_WIDTH + 20;

	static int				spacing				= 12;

   /**
    * Class handed to both preference stores and to the query thread.
    */
   Class 					resourceClass;
   /**
    * Callback for the Open command; while it is null, Open only records the row and notifies no
    * one, and addPopupMenu leaves out the Open entry.
    */
   ActionListener 		openListener		= null;
   /**
    * Callback for Select, fired after the dialog has been hidden; it may stay null, in which case
    * Select just stores the row and closes.
    */
   ActionListener 		selectListener;
	
	private CControl		dockControl				= null;
	
	/**
	 * Static, so each new dialog's createPanelLayout replaces the working area held for all
	 * instances.
	 */
	static CWorkingArea 	workingArea;
	private CGrid 			dockGrid 				= null;

	DefaultMultipleCDockable	queueDockable;
   
   /**
    * Taken from the profile's description and appended to the window title.
    */
   private String				qmgrName;
   /**
    * Name and type of the last row chosen by Select or Open; getQueueName and getQueueType read
    * them back.
    */
   String         			queueName;
   String         			queueType;
   /**
    * Queue name mask passed to the query thread and prefilled in the Refresh mask dialog; it
    * starts as "*".
    */
   String         			mask					= "*";
   boolean        			showSystemQueues 		= false;
   boolean        			showTemporaryQueues 	= false;

   /**
    * Table, sorter and model are dereferenced by the sort, select and open handlers, so they must
    * be set before any of those commands can run.
    */
   JTable 					queueTable;
   TableRowSorter 			rowSorter;
   QueueListTableModel 	tableModel;
   
   /**
    * Sort check items; actionPerformed re-checks and clears them by hand, so after each sort
    * command one order item and one column item are checked.
    */
   JCheckBoxMenuItem 	sortAscendingItem;
   JCheckBoxMenuItem 	sortDescendingItem;
   JCheckBoxMenuItem 	sortByNameItem;
   JCheckBoxMenuItem 	sortByTypeItem;
   JCheckBoxMenuItem 	sortByDepthItem;
   JCheckBoxMenuItem 	sortByIpProcsItem;
   JCheckBoxMenuItem 	sortByOpProcsItem;

	private JMenuItem 		helpItem;

	/**
	 * Arrays grouping the two order items and the five column items in menu order.
	 */
	private JCheckBoxMenuItem[] sortOrderItems;
	private JCheckBoxMenuItem[] sortColumnItems;

   QueueSettings        	qmgrProfile;

   /**
    * Queue type filter passed to the query thread when it is built.
    */
   int 						queueTypeFilter;

   JMenu 					fileMenu;
   JMenuItem 				openItem;

   /**
    * Query thread created and started by setOpenListener.
    */
   QueueQueryThread     	queueListThread;
	
	JPopupMenu 					popupMenu			= new JPopupMenu();

	private CButton 			openButton;
	private CButton 			refreshButton;
	private CButton 			helpButton;

	/**
	 * Both stores are built from resourceClass in commonInit; toolbarSettings supplies the
	 * large-font flag and the toolbar position.
	 */
	private UserCommonPreferences		configStore;
	private GuiPreferences				toolbarSettings;
	
	long 							refreshTimestamp	= 0L;
	String 						typedPrefix			= "";
	static int 					listLimit				= 1000;

	/**
	 * 100 when the large-font preference is set, otherwise 0; it is added to both width floors.
	 */
	private int 				extraWidth 			= 0;

	MaskDialog 					maskDialog;

   /**
    * Localized strings for labels, titles and messages; getQueueType also matches queue type
    * labels against it.
    */
   ResourceBundle 	messages = null;
   
   //-----------------------------------------------------
   // Constructors
   //-----------------------------------------------------
   
   public QueueListDialog(Class pResourceClass, ResourceBundle pResourceBundle, JDialog pOwner, String pTitle)
   {
      // Created non-modal; commonInit instead disables the owner window until cleanUp runs.
      super(pOwner, pTitle, false);
      resourceClass = pResourceClass;
      messages				= pResourceBundle;
      
      DebugLog.log(className, "<init>", "fro JDialog");
      
      // A null title falls back to the localized list title; setQmgrProfile later replaces it with
      // that title plus the manager name.
      if (pTitle == null)
      	setTitle(messages.getString("dialog.queuelisttitle"));

      // Must come after messages is set, because building the menus and toolbar reads the bundle.
      commonInit();
      if (pOwner != null)
         setLocationRelativeTo(pOwner);
   }
   
   /**
    * Same setup as the constructor taking a dialog owner, but for a frame owner.
    */
   public QueueListDialog(Class pResourceClass, ResourceBundle pResourceBundle, JFrame pOwner, String pTitle)
   {
      super(pOwner, pTitle, false);
      resourceClass = pResourceClass;
      messages				= pResourceBundle;
      
      DebugLog.log(className, "<init>", "from JFrame");
      
      if (pTitle == null)
      	setTitle(messages.getString("dialog.queuelisttitle"));

      commonInit();
      if (pOwner != null)
         setLocationRelativeTo(pOwner);
   }

   //-----------------------------------------------------
   // Private methods
   //-----------------------------------------------------
   
   private void commonInit()
   {
      DebugLog.log(className, "commonInit", "");

		// Listens to its own size changes so componentResized can enforce the minimum size.
		this.addComponentListener(this);
		
		configStore = new UserCommonPreferences(resourceClass);
		toolbarSettings = new GuiPreferences(resourceClass);
		
		// Large font widens each width floor by 100: a left-to-right locale then starts at 800x720
		// and a right-to-left one at 820x720.
		if (toolbarSettings.isLargeFont())
			extraWidth = 100;
		
		// By default, the positive orientation is LEFT_TO_RIGHT
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			setSize(LTR_WIDTH + extraWidth, MIN_HEIGHT);
		else
			setSize(RTL_WIDTH + extraWidth, MIN_HEIGHT);

		getContentPane().setLayout(new BorderLayout());

		// Menu bar first, then the docking panel; menu items and toolbar buttons all use this
		// dialog as their action listener.
		this.createMenuBar();
		this.createPanelLayout();
		
		this.addKeyListener(new EscapeKeyListener(this));
		this.addWindowListener(new WindowCloseListener(this));
		
		// Disabling the owner makes this non-modal dialog act modally; cleanUp re-enables it, and
		// each close path here (Escape, window close, the Close command and Select) goes through
		// cleanUp.
		this.getOwner().setEnabled(false);
		
		// Applied last so the menu bar and docking panel built above also take the locale's
		// orientation.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
   }
   
   //-----------------------------------------------------
   // Public methods
   //-----------------------------------------------------
   
   public String getQueueName()
   {
      DebugLog.log(className, "getQName", "");
      
      return queueName;
   }

   public int getQueueType()
   {
      DebugLog.log(className, "getQType", "");
      
      // Maps the stored type label back to an MQ constant by comparing it case-insensitively with
      // the localized labels; a row typed with the alias label gives MQQT_ALIAS, while an
      // unmatched or null type gives MQQT_LOCAL.
      if (messages.getString("cb.queue_type_local").equalsIgnoreCase(queueType))
         return CMQC.MQQT_LOCAL;
      else if (messages.getString("lbl.queue_type_model").equalsIgnoreCase(queueType))
         return CMQC.MQQT_MODEL;
      else if (messages.getString("cb.queue_type_alias").equalsIgnoreCase(queueType))
         return CMQC.MQQT_ALIAS;
      else if (messages.getString("cb.queue_type_remote").equalsIgnoreCase(queueType))
         return CMQC.MQQT_REMOTE;
      else if (messages.getString("cb.queue_type_cluster").equalsIgnoreCase(queueType))
         return CMQC.MQQT_CLUSTER;
      else
         return CMQC.MQQT_LOCAL;
   }

   public void setQmgrProfile(QueueSettings pProfile)
   {
      DebugLog.log(className, "setQMgrProfileValues", "");
      
      // Must run before setOpenListener, which hands qmgrProfile to the query thread; a null
      // profile fails here when its description is read.
      qmgrProfile = pProfile;
      qmgrName = qmgrProfile.description;
      
      setTitle(messages.getString("dialog.queuelisttitle") + " " + qmgrName);
   }
	
	public void setQueueTypeForList(int pQTypeFilter)
	{
		DebugLog.log(className, "setQueueTypeForList", "");
		
		// Read only when setOpenListener builds the query thread, so it must be set before that
		// call.
		queueTypeFilter = pQTypeFilter;
	}
	
   public void setMask(String pMask)
   {
      DebugLog.log(className, "setMask", "");
      
      // Also used as the starting text of the Refresh mask dialog.
      mask = pMask;
   }
   
   public void setShowSystemQueues(boolean pFlag)
   {
      DebugLog.log(className, "setShowSystemQueues", "");
      
      // Like the type filter, only takes effect if set before setOpenListener.
      showSystemQueues = pFlag;
   }

   public void setShowTemporaryQueues(boolean pFlag)
   {
      DebugLog.log(className, "setShowTemporaryQueues", "");
      
      showTemporaryQueues = pFlag;
   }

   public void setOpenListener(ActionListener pListener)
   {
      DebugLog.log(className, "setCallBackListenerForMFT_OQ", "");
      
      openListener = pListener;
      
      // Captures the profile, mask, filter and flags as they are at this moment; changing them
      // afterwards does not affect this thread.
      queueListThread = new QueueQueryThread(qmgrProfile, mask, queueTypeFilter, showSystemQueues,
      													   showTemporaryQueues, resourceClass, messages,
      													   this, new CreateQueueListTableAction(this));
      // The query starts as soon as the open callback is set, even when that callback is null.
      queueListThread.start();
   }
   
   public void setSelectListener(ActionListener pListener)
   {
      DebugLog.log(className, "setCallBackListener", "");
      selectListener = pListener;
   }
   
	final void addPopupMenu()
	{
	   DebugLog.log(className, "addPopup", "");

      // Rebuilt from scratch on each call, so repeated calls don't stack duplicate entries.
      if (popupMenu == null)
         popupMenu = new JPopupMenu();
      
      popupMenu.removeAll();
		
		// Select is always present and Open only when an open callback exists; each entry's
		// mnemonic is the first letter of its localized label, and its command matches the menu
		// bar and toolbar.
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.select"), null, this, "Select", (int)messages.getString("button.select").charAt(0), 0, true));
		
		if (openListener != null)
			popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.open"), "images/16/openq.png", this, "OpenQ", (int)messages.getString("button.open").charAt(0), 0, true));
		
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.refresh"), "images/16/refreshq.png", this, "Refresh", (int)messages.getString("button.refresh").charAt(0), 0, true));
		
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.close"), "images/16/exit.gif", this, "CloseCmd", (int)messages.getString("button.close").charAt(0), 0, true));
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}
	

	final void sizeColumns()
	{
		DebugLog.log(className, "sizeOutColumns", "");

		AlignedCellRenderer 	renderer;
		
		TableColumnModel 		tableColumnModel = queueTable.getColumnModel();
		TableColumn 			column;
		
		// Column 0 keeps its free width and only gets a renderer aligned to the reading start:
		// left in left-to-right locales, right otherwise.
		column = tableColumnModel.getColumn(0);
		renderer = new AlignedCellRenderer();
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			renderer.setHorizontalAlignment(SwingConstants.LEFT);
		else
			renderer.setHorizontalAlignment(SwingConstants.RIGHT);

		column.setCellRenderer(renderer);
		
		// Columns 1 to 4 are fixed at their header text width plus 16, with minimums of 60 for
		// column 1, 80 for column 2 and 65 for columns 3 and 4.
		int padding = 16;
		int minimum = 0;
				
		minimum = 60;
		sizeColumn(1, tableColumnModel, padding, minimum);
		
		minimum = 80;
		sizeColumn(2, tableColumnModel, padding, minimum);

		// Covers columns 3 and 4.
		for (int x = 3; x < 5; x++)
		{
			minimum = 65;
			sizeColumn(x, tableColumnModel, padding, minimum);
		}
	}
	
	private void sizeColumn(int pColIndex, TableColumnModel pTableColumnModel, int pPad, int pMin)
	{
		TableColumn column;

		int width;
		column = pTableColumnModel.getColumn(pColIndex);
		// Example: a header 40 pixels wide gives 56, raised to the 60 minimum; one 70 pixels wide
		// gives 86.
		width = ButtonSizer.getTextWidth(queueTable.getModel().getColumnName(pColIndex), queueTable.getTableHeader());
		width += pPad;
		int prefWidth = width > pMin ? width : pMin;
		column.setPreferredWidth(prefWidth);
		// Setting the maximum to the same value stops the column growing past it when the dialog
		// widens, leaving the extra width to other columns.
		column.setMaxWidth(prefWidth);
	}
   
   private void createMenuBar()
   {
      DebugLog.log(className, "menuBar", "");

      // Builds the File, Sort and Help menus; every item sends its action command to
      // actionPerformed.
      JMenuBar bar = new JMenuBar();
      fileMenu = new JMenu(messages.getString("menu.file"));
      bar.add(fileMenu);
      JMenu sortMenu = new JMenu(messages.getString("menu.sort"));
      bar.add(sortMenu);
      JMenu helpMenu = new JMenu(messages.getString("menu.help"));
      bar.add(helpMenu);
      
      JMenu sortOrderMenu = new JMenu(messages.getString("menu.sort.order"));
		URL iconURL = AppResources.class.getResource("images/16/upanddown.gif");
		sortOrderMenu.setIcon(new ImageIcon(iconURL));
      sortMenu.add(sortOrderMenu);
      
      JMenu sortColumnMenu = new JMenu(messages.getString("menu.sort.column"));
		iconURL = AppResources.class.getResource("images/16/show_column_toggle.gif");
		sortColumnMenu.setIcon(new ImageIcon(iconURL));
      sortMenu.add(sortColumnMenu);
      
      openItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.open"), "images/16/openq.png", this, "OpenQ", (int)messages.getString("button.open").charAt(0), 0, true);
      fileMenu.add(openItem);

      JMenuItem panelItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.refresh"), "images/16/refreshq.png", this, "Refresh", (int)messages.getString("button.refresh").charAt(0), 0, true);
      fileMenu.add(panelItem);

      fileMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), "images/16/exit.gif", this, "CloseCmd", 0, 0, true));

		sortAscendingItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.ascending"), this, "SortAscending", 0, (int)'A', true);
		sortOrderMenu.add(sortAscendingItem);

      sortDescendingItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.descending"), this, "SortDescending", 0, (int)'B', true);
      sortOrderMenu.add(sortDescendingItem);

      // Starts with ascending and name checked; the column handlers read sortAscendingItem to
      // choose the order.
      sortAscendingItem.setSelected(true);

      sortByNameItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.byqname"), this, "ByQName", 0, (int)'N', true);
      sortColumnMenu.add(sortByNameItem);

      sortByTypeItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.byqtype"), this, "ByQType", 0, (int)'T', true);
      sortColumnMenu.add(sortByTypeItem);

      sortByDepthItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.bycurdepth"), this, "ByCurDepth", 0, (int)'D', true);
      sortColumnMenu.add(sortByDepthItem);

      sortByIpProcsItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.byipprocs"), this, "ByIpprocs", 0, (int)'I', true);
      sortColumnMenu.add(sortByIpProcsItem);

      sortByOpProcsItem = MenuItemFactory.createCheckBoxMenuItem(messages.getString("menu.sort.byopprocs"), this, "ByOpprocs", 0, (int)'O', true);
      sortColumnMenu.add(sortByOpProcsItem);
      
      sortByNameItem.setSelected(true);

		// Order items at indexes 0 and 1, column items at 0 to 4 in the same order as their sort
		// column indexes.
		sortOrderItems = new JCheckBoxMenuItem[2];
		sortOrderItems[0] = sortAscendingItem;
		sortOrderItems[1] = sortDescendingItem;
		sortColumnItems = new JCheckBoxMenuItem[5];
		sortColumnItems[0] = sortByNameItem;
		sortColumnItems[1] = sortByTypeItem;
		sortColumnItems[2] = sortByDepthItem;
		sortColumnItems[3] = sortByIpProcsItem;
		sortColumnItems[4] = sortByOpProcsItem;
		
		helpItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.help") + "...", "images/16/help2.png", this, "Help", 0, 0, true);
		helpMenu.add(helpItem);
		
      // F1 triggers the Help command through the menu accelerator.
      helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			bar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			bar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

      setJMenuBar(bar);
   }

   private void addToolBar(final CControl pControl, CToolbarContentArea pContentArea)
   {
      DebugLog.log(className, "addToolBar", "");
		
		// buttonCount is post-incremented inside each item(...) argument, and Java evaluates
		// arguments left to right, so item n is passed n+1: open is item 0 with 1, the first
		// separator item 1 with 2, and help item 4 with 5.
		int buttonCount = 0;
		
		// Any stored position other than 0 to 3 falls back to the north toolbar.
		CToolbarAreaLocation location = null;
		
		// toolbar position: 0 = north, 1 = east, 2 = south, 3 = west
		if (toolbarSettings.getMainToolbarPosition() == 0)
			location = pContentArea.getNorthToolbar().getStationLocation();
		else if (toolbarSettings.getMainToolbarPosition() == 1)
			location = pContentArea.getEastToolbar().getStationLocation();
		else if (toolbarSettings.getMainToolbarPosition() == 2)
			location = pContentArea.getSouthToolbar().getStationLocation();
		else if (toolbarSettings.getMainToolbarPosition() == 3)
			location = pContentArea.getWestToolbar().getStationLocation();
		else
			location = pContentArea.getNorthToolbar().getStationLocation();
		
		// Each button carries the same command as its menu counterpart, so actionPerformed treats
		// both alike.
		openButton = new ToolbarButton(messages.getString("button.open"), 
				new ImageIcon(AppResources.class.getResource("images/24/openq.png")),
				"OpenQ", true, this);
		refreshButton = new ToolbarButton(messages.getString("button.refresh"), 
				new ImageIcon(AppResources.class.getResource("images/24/refreshq.png")),
				"Refresh", true, this);
		helpButton = new ToolbarButton(messages.getString("menu.help"), 
				new ImageIcon(AppResources.class.getResource("images/24/help.png")),
				"Help", true, this);
		
		
		ToolbarUtils.addButton(
			pControl, 
			location.group(0).toolbar(0, 0).item(buttonCount++), 
			buttonCount, openButton);
		ToolbarUtils.addSeparator(
			pControl, 
			location.group(0).toolbar(0, 0).item(buttonCount++), 
			buttonCount);
		ToolbarUtils.addButton(
			pControl, 
			location.group(0).toolbar(0, 0).item(buttonCount++), 
			buttonCount, refreshButton);
		ToolbarUtils.addSeparator(
			pControl, 
			location.group(0).toolbar(0, 0).item(buttonCount++), 
			buttonCount);
		ToolbarUtils.addButton(
			pControl, 
			location.group(0).toolbar(0, 0).item(buttonCount++), 
			buttonCount, helpButton);
	}
	
   
   private void createPanelLayout()
	{
		DebugLog.log(className, "createPanelLayout", "");

		// The docking control, using the Eclipse theme, owns the toolbar content area, which
		// becomes the dialog's content.
		dockControl = new CControl();
		dockControl.setTheme(ThemeMap.KEY_ECLIPSE_THEME);	

		CToolbarContentArea contentArea = new CToolbarContentArea(dockControl, "base");
		dockControl.addStationContainer(contentArea);
		add(contentArea);
		
		// Create the working area
		workingArea = dockControl.createWorkingArea("work");

		// A grid cell spanning 0,0 to 100,100 places the working area over the whole center.
		dockGrid = new CGrid(dockControl);
		dockGrid.add(0, 0, 100, 100, new CDockable[] { workingArea });
		contentArea.getCenterArea().deploy(dockGrid);
		
		// The toolbar is added after the center is deployed, using the same control and content
		// area.
		this.addToolBar(dockControl, contentArea);
	}

   
   //--------------------------------------------
   // ActionListener
   //--------------------------------------------
   public void actionPerformed(ActionEvent pEvent)
   {
      Object 	src 		= pEvent.getSource();
      String 	actionCmd = pEvent.getActionCommand();
		
		// Toolbar button events take their command from the button itself, which overrides the
		// event's command.
		if (src instanceof ToolbarButton)
		{
			ToolbarButton button = (ToolbarButton) src;
			actionCmd = button.getActionCommand();
		}

      DebugLog.log(className, "actionPerformed", "actionCmd=" + actionCmd);

      // Commands are tested in order; the sort entries also match on the source item, and unknown
      // commands are only logged.
      if (actionCmd.equals("Select"))
      {
      	handleSelectButton();
      }
      else if (actionCmd.equals("OpenQ"))
      {
      	handleOpenButton();
      }
      else if (actionCmd.equals("Refresh"))
      {
			// Refresh doesn't query directly: it opens a mask dialog prefilled with the current
			// mask and gives it a StartQueryAction for this dialog.
			maskDialog = new MaskDialog(this, messages.getString("dialog.masktitle"), messages);
			
			maskDialog.setInput(mask);
			maskDialog.setListener(new StartQueryAction(this));
			maskDialog.setVisible(true);
      }
      else if (actionCmd.equals("CloseCmd"))
      {
			cleanUp();
      }
		else if (src == sortAscendingItem || actionCmd.equals("SortAscending"))
		{
			// Keeps the column of the first current sort key and changes only its order, e.g.
			// depth descending becomes SortKey(2, ASCENDING); with no key set, only the check
			// marks change and the next column choice uses the new order.
			List<? extends SortKey> curSortKeys = rowSorter.getSortKeys();
			
			if (!curSortKeys.isEmpty())
			{
				SortKey sortKey = curSortKeys.get(0);
				List <SortKey> sortKeys = new ArrayList<SortKey>();
				sortKeys.add(new SortKey(sortKey.getColumn(), SortOrder.ASCENDING));
								
				rowSorter.setSortKeys(sortKeys);
			}
			sortAscendingItem.setSelected(true);
			sortDescendingItem.setSelected(false);
		}
		else if (src == sortDescendingItem || actionCmd.equals("SortDescending"))
		{
			// Mirror of the ascending case with the order reversed.
			List<? extends SortKey> curSortKeys = rowSorter.getSortKeys();
			
			if (!curSortKeys.isEmpty())
			{
				SortKey sortKey = curSortKeys.get(0);
				List <SortKey> sortKeys = new ArrayList<SortKey>();
				sortKeys.add(new SortKey(sortKey.getColumn(), SortOrder.DESCENDING));
								
				rowSorter.setSortKeys(sortKeys);
			}
			sortAscendingItem.setSelected(false);
			sortDescendingItem.setSelected(true);
		}
		else if (src == sortByNameItem || actionCmd.equals("ByQName"))
		{
			// Each column item sorts on a fixed model column, 0 for ByQName through 4 for
			// ByOpprocs, in the order currently checked and replacing any earlier keys; e.g.
			// ByCurDepth with Descending checked gives SortKey(2, DESCENDING).
			List <SortKey> sortKeys = new ArrayList<SortKey>();
			if (sortAscendingItem.isSelected())
				sortKeys.add(new SortKey(0, SortOrder.ASCENDING));
			else
				sortKeys.add(new SortKey(0, SortOrder.DESCENDING));
											
			rowSorter.setSortKeys(sortKeys);
			
			// Clears every column check mark before checking the chosen one.
			this.clearSortMenuItems();
			sortByNameItem.setSelected(true);
		}
		else if (src == sortByTypeItem || actionCmd.equals("ByQType"))
		{
			List <SortKey> sortKeys = new ArrayList<SortKey>();
			if (sortAscendingItem.isSelected())
				sortKeys.add(new SortKey(1, SortOrder.ASCENDING));
			else
				sortKeys.add(new SortKey(1, SortOrder.DESCENDING));
											
			rowSorter.setSortKeys(sortKeys);

			this.clearSortMenuItems();
			sortByTypeItem.setSelected(true);
		}
		else if (src == sortByDepthItem || actionCmd.equals("ByCurDepth"))
		{
			List <SortKey> sortKeys = new ArrayList<SortKey>();
			if (sortAscendingItem.isSelected())
				sortKeys.add(new SortKey(2, SortOrder.ASCENDING));
			else
				sortKeys.add(new SortKey(2, SortOrder.DESCENDING));
											
			rowSorter.setSortKeys(sortKeys);

			this.clearSortMenuItems();
			sortByDepthItem.setSelected(true);
		}
		else if (src == sortByIpProcsItem || actionCmd.equals("ByIpprocs"))
		{
			List <SortKey> sortKeys = new ArrayList<SortKey>();
			if (sortAscendingItem.isSelected())
				sortKeys.add(new SortKey(3, SortOrder.ASCENDING));
			else
				sortKeys.add(new SortKey(3, SortOrder.DESCENDING));
											
			rowSorter.setSortKeys(sortKeys);

			this.clearSortMenuItems();
			sortByIpProcsItem.setSelected(true);
		}
		else if (src == sortByOpProcsItem || actionCmd.equals("ByOpprocs"))
		{
			List <SortKey> sortKeys = new ArrayList<SortKey>();
			if (sortAscendingItem.isSelected())
				sortKeys.add(new SortKey(4, SortOrder.ASCENDING));
			else
				sortKeys.add(new SortKey(4, SortOrder.DESCENDING));
											
			rowSorter.setSortKeys(sortKeys);
			
			this.clearSortMenuItems();
			sortByOpProcsItem.setSelected(true);
		}
		else if (actionCmd.equals("Help"))
		{
	      try 
	      {
	      	// Opens the URL held in a system property; any exception is printed and shown to the
	      	// user in an error dialog.
	      	BrowserLauncher.openURL(System.getProperty("Calvovia.User.Guide"));
	      }
	      catch (Exception ex)
	      {
	      	ex.printStackTrace();
				new MessageDialog(this, ex.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	      }
		}
      else
      {
         DebugLog.log(className, "actionPerformed", "ListOfQueueDialog actionPerformed: " + actionCmd);
      }
   }

	final void clearSortMenuItems()
	{
		DebugLog.log(className, "clearSortMenuItems", "");
		
		// Only column items are cleared; the order items are left as they are.
		sortByNameItem.setSelected(false);
		sortByTypeItem.setSelected(false);
		sortByDepthItem.setSelected(false);
		sortByIpProcsItem.setSelected(false);
		sortByOpProcsItem.setSelected(false);
	}
   
   final void handleSelectButton()
   {
      DebugLog.log(className, "handleSelectButton", "");
		
		// -1 means no row is selected; the user gets a warning and the dialog stays open.
		if (queueTable.getSelectedRow() == -1)
		{
			new MessageDialog(this, messages.getString("popup.selectitem"), messages.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
		}
		else
		{
			int viewRow = queueTable.getSelectedRow();
			// The sorter reorders rows, so the view index is mapped to the model index before
			// reading; with a descending sort, view row 0 may be the model's last row.
			int modelRow = queueTable.convertRowIndexToModel(viewRow);
			
			DebugLog.log(className, "handleSelectButton", "Selected Row in view:  " + viewRow + " : Selected Row in model: " + modelRow);
			DebugLog.log(className, "handleSelectButton", "Selected Row in view:  " + (String)queueTable.getValueAt(viewRow, 0) + " : Selected Row in model: " + (String)tableModel.getValueAt(modelRow, 0));
			
			// Column 0 holds the queue name and column 1 the type label that getQueueType
			// converts.
			queueName = (String)tableModel.getValueAt(modelRow, 0);
			queueType = (String)tableModel.getValueAt(modelRow, 1);
			// Hidden before the callback so the listener sees a closed dialog with its owner
			// enabled and can read getQueueName and getQueueType.
			this.cleanUp();

			if (selectListener == null)
			{
				return;
			}
			else
			{
				selectListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OPENQUEUELISTDIALOG"));
			}
		}
   }

   private void handleOpenButton()
   {
      DebugLog.log(className, "handleOpenButton", "");
		
		if (queueTable.getSelectedRow() == -1)
		{
			new MessageDialog(this, messages.getString("popup.selectitem"), messages.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
		}
		else
		{
			// Unlike Select, handles every selected row and leaves the dialog open.
			int[] selectedRows = queueTable.getSelectedRows();
		
			for (int i = 0; i < selectedRows.length; i++)
			{
				int viewRow = selectedRows[i];
				int modelRow = queueTable.convertRowIndexToModel(viewRow);
			
				DebugLog.log(className, "handleOpenButton", "Selected Row in view:  " + viewRow + " : Selected Row in model: " + modelRow);
				DebugLog.log(className, "handleOpenButton", "Selected Row in view:  " + (String)queueTable.getValueAt(viewRow, 0) + " : Selected Row in model: " + (String)tableModel.getValueAt(modelRow, 0));
			
				// After the loop these hold the values of the last selected row.
				queueName = (String)tableModel.getValueAt(modelRow, 0);
				queueType = (String)tableModel.getValueAt(modelRow, 1);
				
				if (openListener != null)
				{
					// Each selected queue fires its own event, with the trimmed name as the
					// command.
					openListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, queueName.trim()));
				}
			}
		}
   }
	

	final void cleanUp()
	{
      DebugLog.log(className, "dialogCleanUp", "");

		// Re-enables the owner disabled in commonInit, then hides rather than disposes, so fields
		// such as queueName stay readable and the dialog can be shown again.
		this.getOwner().setEnabled(true);
		this.setVisible(false);
	}
   
	//------------------------------------------------
	// ComponentListener Methods
	//------------------------------------------------
	
	public void componentResized(ComponentEvent pComponentEvent)
	{
		DebugLog.log(className, "componentResized", "");

		// Snaps back when the window is shrunk below the floor: in a left-to-right locale without
		// large font, 650x500 becomes 700x720, while 900x600 becomes 900x720.
		int currentWidth = this.getWidth();
		int currentHeight = this.getHeight();
		
		boolean resetSize = false;
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			if (currentWidth < LTR_WIDTH + extraWidth)
			{
				resetSize = true;
				currentWidth = LTR_WIDTH + extraWidth;
			}
		}
		else		// RTL orientation
		{
			if (currentWidth < RTL_WIDTH + extraWidth)
			{
				resetSize = true;
				currentWidth = RTL_WIDTH + extraWidth;
			}
		}
	
		if (currentHeight < MIN_HEIGHT)
		{
			resetSize = true;
			currentHeight = MIN_HEIGHT;
		}

		// Only resizes when a floor was hit; otherwise the user's size is kept.
		if (resetSize)
			this.setSize(currentWidth, currentHeight);
	}
	
	/**
	 * The remaining ComponentListener callbacks need no handling.
	 */
	public void componentMoved(ComponentEvent pComponentEvent)
	{
	}
	
	public void componentShown(ComponentEvent pComponentEvent)
	{
	}
	
	public void componentHidden(ComponentEvent pComponentEvent)
	{
	}
}
