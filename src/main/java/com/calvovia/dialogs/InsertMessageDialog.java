/*
 * Builds a dialog for composing an IBM MQ message, or only viewing one when read-only, from a
 * docking layout: a format selector on the leading side and a working area of tabbed docks on the
 * other. The constructor builds the menu bar, the docking control, the toolbar and the format
 * dock. The caller then sets the queue or topic and the settings, and calls addDocksToCWArea to
 * create the message data, MQMD and named-property docks. Menu and toolbar commands all go through
 * actionPerformed, which either passes them to the panel in the message data dock or handles
 * close, save and help itself. getMQMessage assembles the result, and the owner frame stays
 * disabled from construction until cleanUp.
 */
package com.calvovia.dialogs;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.MultipleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.intern.DefaultCDockable;
import bibliothek.gui.dock.common.location.AbstractStackholdingLocation;
import bibliothek.gui.dock.common.location.CStackLocation;
import bibliothek.gui.dock.dockable.IconHandling;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.gui.panels.EditMDPanel;
import com.calvovia.mq.gui.panels.NamedPropertyPanel;
import com.calvovia.mq.gui.panel.HsapPanel;
import com.calvovia.mq.gui.panel.MQCIHPanel;
import com.calvovia.mq.gui.panel.MQIIHPanel;
import com.calvovia.mq.gui.panel.MQRFH2Panel;
import com.calvovia.mq.gui.panel.MqrfhPanel;
import com.calvovia.mq.gui.panel.MsgPanelAbstract;
import com.calvovia.mq.gui.panel.PlainTextPanel;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.MQMessage;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * The dialog is the listener for its own menu items, toolbar buttons and resize events, so one
 * actionPerformed serves every command source and componentResized enforces the minimum window
 * size.
 */
public class InsertMessageDialog extends BaseDialog implements ActionListener, ComponentListener
{
   /**
    * Tag passed as the first argument to every DebugLog call in this class.
    */
   private final String DIALOG_NAME = "InsertMessageDialog";

   /**
    * Starting width, and also the minimum width that componentResized restores for any language
    * other than French.
    */
   private static final int DEFAULT_WIDTH = 850;
   /**
    * Starting height, and the minimum height that componentResized restores for every language.
    */
   private static final int DEFAULT_HEIGHT = 720;
   /**
    * Wider minimum used when the user.language property is "fr", both at construction and on
    * resize.
    */
   private static final int FRENCH_MIN_WIDTH = 875;
   
	/**
	 * When true, the load, save, cut and paste menu items and toolbar buttons are never created,
	 * so those fields stay null, and each later use of them sits behind a !readOnly test.
	 */
	private final boolean      readOnly;
	/**
	 * Passed to GuiPreferences and to the text and header panel constructors.
	 */
	private Class             messageClass;

	/**
	 * Owns all docking in this dialog; it is created in createPanelLayout and is never shared with
	 * other windows here.
	 */
	private CControl dockControl = null;
	/**
	 * Holds the message docks. createAndAddDock adds every dock to it, and getLastFocusedDockable
	 * reads the focus history through its control.
	 */
	CWorkingArea workingArea = null;
	/**
	 * Lays out the format dock and the working area side by side in percentage units out of 100.
	 */
	private CGrid grid = null;

	private DefaultSingleCDockable formatDock = null;
	private DefaultMultipleCDockable messageDescriptorDock = null;
	DefaultMultipleCDockable propertiesDock = null;
	/**
	 * The dock whose first content component is the current message panel. actionPerformed and
	 * getMQMessage both read component 0 of its content pane, so they need addDocksToCWArea to
	 * have run first.
	 */
	DefaultMultipleCDockable messageDataDock = null;

	/**
	 * These panels are built in addDocksToCWArea and left package-visible; only the raw data, MQMD
	 * and property panels get a dock in this class.
	 */
	PlainTextPanel     rawDataPanel;
	MqrfhPanel  rfhPanel;
	MQRFH2Panel          rfh2Panel;
	MQIIHPanel        imsPanel;
	MQCIHPanel     cicsPanel;
	HsapPanel   sapPanel;
	EditMDPanel  mqmdPanel;
	NamedPropertyPanel propertiesPanel;

	private CButton loadFromFileButton = null;
	private CButton saveToQButton = null;
	private CButton cutButton = null;
	private CButton copyButton = null;
	private CButton pasteButton = null;
	private CButton findButton = null;
	private CButton helpButton = null;

	private JMenuItem loadFromFileItem = null;
	private JMenuItem saveToQItem = null;
	private JMenuItem undoItem = null;
	private JMenuItem redoItem = null;
	private JMenuItem cutItem = null;
	private JMenuItem copyItem = null;
	private JMenuItem pasteItem = null;
	private JMenuItem findItem = null;
	private JMenuItem replaceItem = null;
	private JCheckBoxMenuItem wrapTextItem = null;
	private JMenuItem selectAllItem = null;
	private JMenuItem unselectAllItem = null;
	private JMenuItem helpItem = null;

	String     messageText = "";
	private ActionListener  actionListener;
	/**
	 * queue, topic and mqSettings must be set before addDocksToCWArea, which reads all three when
	 * it builds the panels and folders.
	 */
	private OpenQueueAttributes queue = null;
   private OpenTopicAttributes      topic = null;
	private QueueSettings   mqSettings = null;
	private int currentTab = -2;
	/**
	 * Becomes true only on the SaveQ command and is never reset, so the caller can tell a save
	 * apart from a close after the dialog hides.
	 */
	private boolean savePressed = false;
	
	ResourceBundle bundle = null;
	
   public InsertMessageDialog(final boolean              readOnly,
   		                                Class              messageClass,
   		                                ResourceBundle     bundle,
									               JFrame            owner, 
									               String          title)
   {
      // The third argument to the superclass is false; the owner is disabled by hand further down
      // instead.
      super(owner, title, false);
      
      this.readOnly = readOnly;
	   this.messageClass = messageClass;
	   this.bundle = bundle;
      
      DebugLog.log(DIALOG_NAME, "<init>", "");

      // The title from the menu.insertmsg bundle key replaces the title passed to the superclass.
      setTitle(this.bundle.getString("menu.insertmsg"));
      // Listens to itself so that componentResized can push the window back up to its minimum
      // size.
      addComponentListener(this);
      
      Dimension buttontDimension = new Dimension();
      if ("en".equals(System.getProperty("user.language")))
      {
         buttontDimension.setSize(80, 25);
      }
      else
      {
         buttontDimension.setSize(90, 25);
      }            
      
      getContentPane().setLayout(new BorderLayout());
      int width = DEFAULT_WIDTH;
      int height = DEFAULT_HEIGHT;

      // With the present constants the French start width becomes 875, because 850 is below
      // FRENCH_MIN_WIDTH.
      if ("fr".equals(System.getProperty("user.language")))
      {
         width = width >= FRENCH_MIN_WIDTH ? width : FRENCH_MIN_WIDTH;
      }
      
      // The size must be set before createPanelLayout, because calculateFormatDockWidth divides by
      // the current dialog width to get a percentage.
      setSize(new Dimension(width, height));
      
      // The menu must exist before addDocksToCWArea runs, because the panels read wrapTextItem and
      // the topic branch relabels saveToQItem.
      createMenuBar();
	   createPanelLayout();

	   this.addWindowListener(new InsertWindowListener(this));
      // The owner frame is disabled while this dialog is open and is enabled again only by
      // cleanUp.
      getOwner().setEnabled(false);
      if (owner != null)
      {
         setLocationRelativeTo(owner);
      }
      // Layout direction follows the default locale, and the same choice reorders the grid and the
      // dock tabs elsewhere in this class.
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
      {
      	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
      	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }      
   }
   
   private void createMenuBar()
   {
      DebugLog.log(DIALOG_NAME, "menuBar", "");
      
      JMenuBar menuBar = new JMenuBar();
      
      JMenu fileMenu = new JMenu(bundle.getString("menu.file"));
      menuBar.add(fileMenu);
      JMenu editMenu = new JMenu(bundle.getString("menu.edit"));
      menuBar.add(editMenu);
      JMenu viewMenu = new JMenu(bundle.getString("menu.view"));
      menuBar.add(viewMenu);
      JMenu helpMenu = new JMenu(bundle.getString("menu.help"));
      menuBar.add(helpMenu);

      // Read-only dialogs get no load or save entries, so those item fields stay null.
      if (!readOnly)
      {
          loadFromFileItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.loadfromfile") + "...",  "images/16/loadfromdisk.png", this, "LoadFile",     0, 0, true);
          fileMenu.add(loadFromFileItem);
          fileMenu.addSeparator();
          saveToQItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.savetoq"),                    "images/16/savetoq.gif",      this, "SaveQ",        0, 0, true);
                   fileMenu.add(saveToQItem);
          fileMenu.addSeparator();
      }
      // Close is always present; its CloseCmd command leads to cleanUp.
      fileMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"),                       "images/16/exit.gif",         this, "CloseCmd",     0, 0, true));

      undoItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.undo"),                             "images/16/undo.gif",            this, "Undo", 0,  KeyEvent.VK_Z, false);
                         editMenu.add(undoItem);
      redoItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.redo"),                             "images/16/redo.gif",            this, "Redo", 0, KeyEvent.VK_Y, false);
                         editMenu.add(redoItem);
                         editMenu.addSeparator();
      if (!readOnly)
      {
      cutItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.cut"),                               "images/16/cut.png",         this, "Cut",  0, KeyEvent.VK_X, true);
                         editMenu.add(cutItem);
      }                   
      copyItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"),                             "images/16/copy.png",        this, "Copy", 0, KeyEvent.VK_C, true);
                         editMenu.add(copyItem);
      if (!readOnly)
      {
      pasteItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.paste"),                           "images/16/paste.png",       this, "Paste",  0, KeyEvent.VK_V, true);
                         editMenu.add(pasteItem);
      }                   
                         editMenu.addSeparator();
      findItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find") + "...",                     "images/16/find.gif",        this, "Find",  0, KeyEvent.VK_F, true);
                         editMenu.add(findItem);
      replaceItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.replace") + "...",               null,                        this, "Replace",  0, KeyEvent.VK_H, true);
                         editMenu.add(replaceItem);
      
      // Wrap text starts selected. Each text panel copies wrapTextItem.isSelected() when it is
      // created, so panels start wrapped, and the "Wrap" command is later passed to the message
      // data panel.
      wrapTextItem = new JCheckBoxMenuItem(bundle.getString("menu.wraptext"));
      wrapTextItem.setActionCommand("Wrap");
      wrapTextItem.setSelected(true);
      wrapTextItem.addActionListener(this);
                         viewMenu.add(wrapTextItem);
                         
      selectAllItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.selectall"),                   "images/16/select_all.gif",  this, "SelectAll", 0, KeyEvent.VK_A, true);
                         viewMenu.add(selectAllItem);
      unselectAllItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.unselectall"),               "images/16/unselect_all.gif",this, "UnselectAll", 0, KeyEvent.VK_U, true);
                         viewMenu.add(unselectAllItem);
                         
      helpItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.help") + "...",                     "images/16/help.gif",        this, "Help",  0, 0, true);
                         // F1 opens help; the accelerator is added here rather than through the
                         // factory's key argument.
                         helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
                         helpMenu.add(helpItem);
      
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
   
   private void addToolBar(CControl control, CToolbarContentArea toolbarArea) 
   {
      DebugLog.log(DIALOG_NAME, "addToolBar", "");

      // The counter starts at -1 and is bumped to 0, so the first toolbar item uses index 0.
      int toolbarCount = -1;
      toolbarCount++;

      CToolbarAreaLocation toolLocation = null;
      // Preferences are read per message class; positions 0 to 3 pick north, east, south or west,
      // and any other value falls back to north.
      GuiPreferences pref = new GuiPreferences(messageClass);
      final int NORTH = 0;
      final int EAST = 1;
      final int SOUTH = 2;
      final int WEST = 3;
      
      if (pref.getMainToolbarPosition() == NORTH)
      {               
         toolLocation = toolbarArea.getNorthToolbar().getStationLocation();
      }
      else if (pref.getMainToolbarPosition() == EAST)
      {
         toolLocation = toolbarArea.getEastToolbar().getStationLocation();
      }
      else if (pref.getMainToolbarPosition() == SOUTH)
      {
         toolLocation = toolbarArea.getSouthToolbar().getStationLocation();
      }
      else if (pref.getMainToolbarPosition() == WEST)
      {
         toolLocation = toolbarArea.getWestToolbar().getStationLocation();
      }
      else
      {
         toolLocation = toolbarArea.getNorthToolbar().getStationLocation();
      }
      
      // Create the Load from File toolbar button
		if (!readOnly)
		{
			loadFromFileButton = new ToolbarButton(bundle.getString("menu.loadfromfile"),   new ImageIcon(AppResources.class.getResource("images/24/loadfromdisk.png")), "LoadFile",     Boolean.TRUE, this);
         saveToQButton = new ToolbarButton(bundle.getString("menu.savetoq"),      new ImageIcon(AppResources.class.getResource("images/24/savetoq.png")),      "SaveQ",        Boolean.TRUE, this);
		}
		if (!readOnly)
		{
         cutButton = new ToolbarButton(bundle.getString("menu.cutmsg"),   new ImageIcon(AppResources.class.getResource("images/24/cut.png")),         "Cut",  Boolean.TRUE, this);
		}
		copyButton = new ToolbarButton(bundle.getString("menu.copymsg"), new ImageIcon(AppResources.class.getResource("images/24/copy.png")),        "Copy", Boolean.TRUE, this);
		if (!readOnly)
		{
         pasteButton = new ToolbarButton(bundle.getString("menu.pastemsg"), new ImageIcon(AppResources.class.getResource("images/24/paste.png")),       "Paste",  Boolean.TRUE, this);
		}
		findButton = new ToolbarButton(bundle.getString("menu.find"),   new ImageIcon(AppResources.class.getResource("images/24/find.png")),        "Find",  Boolean.TRUE, this);
		helpButton = new ToolbarButton(bundle.getString("menu.help"),    new ImageIcon(AppResources.class.getResource("images/24/help.png")),         "Help", Boolean.TRUE, this);
		
		if (!readOnly)
		{
   		// Java evaluates arguments from left to right, so item(toolbarCount++) receives the old
   		// value and the third argument receives the new one. The first button gets item(0) with a
   		// count of 1. When not read-only, the items are: load 0, separator 1, save 2, separator 3,
   		// cut 4, copy 5, paste 6, separator 7, find 8, separator 9, help 10. When read-only: copy
   		// 0, separator 1, find 2, separator 3, help 4.
   		ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, loadFromFileButton);
         ToolbarUtils.addSeparator(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount);
   		ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, saveToQButton);
   		ToolbarUtils.addSeparator(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount);
		}

		if (!readOnly)
		{
		   ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, cutButton);
		}
   	ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, copyButton);
      if (!readOnly)
      {
   		ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, pasteButton);
      }
   	ToolbarUtils.addSeparator(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount);
   	ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, findButton);

   	ToolbarUtils.addSeparator(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount);
   	ToolbarUtils.addButton(control, toolLocation.group(0).toolbar(0, 0).item(toolbarCount++), toolbarCount, helpButton);
   } 
   private void createPanelLayout()
   {
   	DebugLog.log(DIALOG_NAME, "createPanelLayout", "");

      // create a control that will govern all the docking
      dockControl = new CControl();
      
      // Uses the docking library's built-in eclipse theme for every dock under this control.
      dockControl.setTheme("eclipse");
      // The toolbar area is registered with the control and added to the dialog. Its center area
      // later receives the grid, so the toolbars surround the docks.
      CToolbarContentArea toolbarArea = new CToolbarContentArea(dockControl, "base");
      dockControl.addStationContainer(toolbarArea);
      add(toolbarArea);
      // The working area named "work" is what createAndAddDock adds each message dock to.
      workingArea = dockControl.createWorkingArea( "work" );

      grid = new CGrid( dockControl );
      
		// The toolbar is placed before the grid is deployed, using the toolbar stations of the
		// area created above.
		addToolBar(dockControl, toolbarArea);

		formatDock = createFormatDock("format", bundle.getString("tp.format"));
		
		// A percentage of the dialog width, for example 18 when the widest label needs 145 pixels
		// in an 850 pixel dialog.
		int width = calculateFormatDockWidth();
		
		// The format dock goes on the leading side, the working area takes the rest
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			// Left to right with width 18: the format dock covers x 0 to 18 and the working area
			// covers 18 to 100. The right-to-left branch mirrors this, with the working area at 0
			// to 82 and the format dock at 82 to 100.
			grid.add(0,  0, width, 100, formatDock);
			grid.add(width,  0, 100 - width, 100, workingArea);
		}
		else
		{
			grid.add(0,  0, 100 - width, 100, workingArea);
			grid.add(100 - width,  0, width, 100, formatDock);
		}
		
		// Deploying replaces whatever the center area held with the grid built above.
		toolbarArea.getCenterArea().deploy(grid);
   }
   
   /**
    * Get the maximum width of the string buttons and add a bit then return a % width.
	* @return the width as a % of the current dialog width
	 */
   private int calculateFormatDockWidth()
   {
      DebugLog.log(DIALOG_NAME, "calculateFormatDockWidth", "");
	   // Starts with the width of the "none" label and keeps the largest width seen across all
	   // seven format labels.
	   int width = ButtonSizer.getButtonWidth(bundle.getString("radio.none"), new JToggleButton());
	   
	   int width2 = ButtonSizer.getButtonWidth(bundle.getString("radio.string"), new JToggleButton());
	   if (width2 > width)
	   {
         width = width2;
	   }
	   width2 = ButtonSizer.getButtonWidth(bundle.getString("dialog.rfh"), new JToggleButton());
	   if (width2 > width)
	   {
	      width = width2;
	   }
	   width2 = ButtonSizer.getButtonWidth(bundle.getString("dialog.rfh2"), new JToggleButton());
	   if (width2 > width)
	   {                
	      width = width2;
	   }
	   width2 = ButtonSizer.getButtonWidth(bundle.getString("dialog.ims"), new JToggleButton());
	   if (width2 > width)
	   {
	      width = width2;
	   }
	   width2 = ButtonSizer.getButtonWidth(bundle.getString("dialog.cics"), new JToggleButton());
	   if (width2 > width)
	   {
	      width = width2;
	   }
	   width2 = ButtonSizer.getButtonWidth(bundle.getString("dialog.r3sap"), new JToggleButton());
	   if (width2 > width)
	   {
	      width = width2;
	   }

	   // Padding is added to the widest label and a floor of 125 pixels applies. A widest label of
	   // 90 gives 145; one of 60 gives 115, which is raised to 125.
	   width += 55;
	   if (width < 125)
	   {
	      width = 125;
	   }
	   
	   // Work out the width in %
	   
	   Dimension dialogSize = this.getSize();
	   // Integer division and then plus one round the result up. With 145 and 850: 14500 / 850 =
	   // 17, so the result is 18. With 125 and 850: 12500 / 850 = 14, so the result is 15. A
	   // dialog width of 0 would divide by zero, which is why the constructor sets the size first.
	   int widthInPercent = (width * 100) / (int)dialogSize.getWidth() + 1;
      DebugLog.log(DIALOG_NAME, "calculateFormatDockWidth", "width=" + width + " : dim.getWidth()=" + dialogSize.getWidth());
	   DebugLog.log(DIALOG_NAME, "calculateFormatDockWidth", "widthInPercent=" + widthInPercent);
	   
	   return widthInPercent;
   }

   private DefaultSingleCDockable createFormatDock(String id, String name)
   {
      DebugLog.log(DIALOG_NAME, "addFormatDock", "");

      // The os.name system property is checked for a "mac" prefix so that macOS gets the
      // BlueishButtonBarUI look for the vertical button bar.
      boolean mac = System.getProperty("os.name").toLowerCase().startsWith("mac");
      
      JButtonBar bar = new JButtonBar(JButtonBar.VERTICAL);
      if (mac)
      {
         bar.setUI(new BlueishButtonBarUI());
      }
      
      // The dock has no extra title actions; createPanelLayout passes the id "format".
      DefaultSingleCDockable dock = new DefaultSingleCDockable(id, name, new CAction[0]);
      
      // Keeps a null title icon, and the flags below pin the dock in place: it cannot be closed,
      // externalized, minimized or maximized.
      dock.setTitleIconHandling(IconHandling.KEEP_NULL_ICON );
      dock.setTitleIcon(null);
      dock.setCloseable(false);
      dock.setExternalizable(false);
      dock.setMinimizable(false);
      dock.setMaximizable(false);
      // The button bar panel gets this dialog and is wrapped in a scroll pane, so the labels stay
      // reachable when the dock is narrow.
      dock.add(new JScrollPane(new InsertButtonBarPanel(this, bar)));
      
      return dock;
   }

   /**
    * Add the supplied <code>dockPanel</code> to the dialog.
    * @param name is the display name for the dock
    * @param iconName is the String that is the name to use for the dock icon (e.g. "document-new.png")
    * @param dockPanel is the JComponent to add to the dock
    * @param primaryIndex is used to find the dock
    * @return the new dock
    */
   DefaultMultipleCDockable createAndAddDock(String name, String iconName, JComponent dockPanel, int primaryIndex)
   {
      DebugLog.log(DIALOG_NAME, "createAndAddDock", "");

      // Create the new message dock
   	DefaultMultipleCDockable msgDock = new DefaultMultipleCDockable(null, new CAction[0]);
      // The icon is optional; a non-null name is looked up under images/16 beside AppResources.
      if (iconName != null)
      {
      	msgDock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/" + iconName)));
      }
      msgDock.setTitleText(name);
      msgDock.setCloseable(false);
      msgDock.setExternalizable(false);
      msgDock.setRemoveOnClose(true);
      msgDock.setMinimizable(false);
      msgDock.setMaximizable(false);
      // primaryIndex goes to InsertFocusListener together with this dialog. The values used in
      // this class are 1 for message data, 1101 for MQMD and 1201 for named properties, and each
      // matches a case in selectTab.
      msgDock.addFocusListener(new InsertFocusListener(this, primaryIndex));
      
      // Add the dockPanel to the msg dock
      msgDock.add(dockPanel);

      // Add the msg dock to the given working area
      workingArea.add(msgDock); 
      
      // The new dock is added to the working area first and then moved to the stack of the most
      // recently focused dock, so it joins those tabs. When nothing has focus yet, this value is
      // null and that null is what setLocation receives.
      CLocation lastLocation = findLastTabLocation();
      
      msgDock.setLocation(lastLocation);
      msgDock.setVisible(true); 

      return msgDock;
   }

   /**
    * Swap out the current <code>panel</code> for the <code>newPanel</code> on the given
    * dock and bring the dock to the front.
    * @param dock is the MultipleCDockable to swap the JComponent on.
    * @param newPanel is the new JComponent to be used.
    * @param tabTitle is the new String name for the dock.
    * @param iconName is the new String name for the dock icon (e.g. "document-new.png").
    */
   void updateMessageDock(MultipleCDockable dock, JComponent newPanel, String tabTitle, String iconName)
   {
      DebugLog.log(DIALOG_NAME, "swapDockComponent", "");

      // The old panel at index 0 is removed and the new one added, keeping the panel at index 0
      // where getMQMessage and actionPerformed look for it.
      Container contentPane = ((DefaultCDockable)dock).getContentPane();
      contentPane.remove(0);
      contentPane.add(newPanel);
   	((DefaultMultipleCDockable)dock).setTitleText(tabTitle);
   	((DefaultMultipleCDockable)dock).setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/" + iconName)));
   	
      if (dock != null)
      {
         ((DefaultCDockable)dock).toFront();
      }
   }
   
   /**
    * Create the RAW DATA (Text) dock and add it to docking frames.
    * Note: this tab is always created and added.
    * @param wrapText set to <code>true</code> to use the text icon and index 1, otherwise the new document icon and index 0.
    */
   private void createRawDataDock(boolean wrapText)
   {
      DebugLog.log(DIALOG_NAME, "createAndAddRawDataDock", "");

      // Create the raw panel
      rawDataPanel = new PlainTextPanel(readOnly, messageClass, this, bundle);

      // Defaults are reset before the wrap setting is applied.
      rawDataPanel.resetDefaults();

      // Set the Wrap Text option
   	rawDataPanel.setWrapText(wrapTextItem.isSelected());

      // Create the dock
      String tabTitle = bundle.getString("popup.messagedata");
      if (wrapText)
   	{
   		messageDataDock = createAndAddDock(tabTitle, "text.png", rawDataPanel, 1);
   	}
   	else
   	{
   		messageDataDock = createAndAddDock(tabTitle, "document-new.png", rawDataPanel, 0);
   	}
   }
   
   /**
    * Create the MQMD dock and add it to the docking frames.
    */
   private void createMqmdDock()
   {
   	DebugLog.log(DIALOG_NAME, "createAndAddMQMDDock", "");

      // Create the MQMD dock
      mqmdPanel = new EditMDPanel(readOnly, (queue != null), bundle, this, messageClass);
      // The panel starts from a fresh, empty descriptor together with mqSettings.host, so
      // setMqSettings must have been called before this method.
      mqmdPanel.setMdOnly(new MessageDescriptorOnly(), mqSettings.host);
      
      // Add the MQMD dock to the docking frames
      String tabTitle = bundle.getString("dialog.messagedescriptortitle");
      // 1101 is the focus index that makes selectTab disable editing, copy and find while the MQMD
      // tab is active.
      messageDescriptorDock = createAndAddDock(tabTitle, "mqmd.png", mqmdPanel, 1101);
   }
   
   /**
    * Find the stack location of the most recently focused dock.
    * @return the CLocation of the last used tab dock, or <code>null</code>
    */
   private CLocation findLastTabLocation()
   {
      DebugLog.log(DIALOG_NAME, "findLastTabLocation", "");

      // Obtain a reference to the most-recently-focused dockable
      CDockable lastDock = this.getLastFocusedDockable();
      // No focused dock yet, as when the first dock is added, so there is no stack to join.
      if (lastDock == null)
      {
         return null;
      }

      // Obtain that dockable's location
      CLocation loc = lastDock.getBaseLocation();

      // Determine the actual container holding the dockable
      if (loc instanceof CStackLocation) 
      {
         loc = loc.getParent();
      }

      // Return the stack location if the container holds a stack, otherwise return null
      if (loc instanceof AbstractStackholdingLocation) 
      {
         // Returns the location of the stack itself, so the caller's dock becomes a new tab beside
         // the last focused one.
         return ((AbstractStackholdingLocation) loc).stack();
      }
      return null;
   }

   /**
    * Return the last focused dockable, if any.
    * @return the last focused dockable, if any
    */
   private CDockable getLastFocusedDockable()
   {
      // Takes the most recent entry in the control's focus history that InsertDockFilter accepts.
      return this.workingArea.getControl().getFocusHistory().getFirst(new InsertDockFilter(this));
   }

   /**
    * Create all the panels and add the docks to the working area.
    */
   public void addDocksToCWArea()
   {
   	DebugLog.log(DIALOG_NAME, "addDocksToCWArea", "");

   	if (!readOnly)
   	{
         // When publishing to a topic, the save item and save button are relabeled and given the
         // topic icon; only the labels change, and both still send SaveQ.
         if (topic != null)
         {
      	   saveToQItem.setIcon(new ImageIcon(AppResources.class.getResource("images/16/savetotopic.png")));
      	   saveToQItem.setText(bundle.getString("menu.publishtotopic"));
      	   saveToQItem.setToolTipText(bundle.getString("menu.publishtotopic"));
            saveToQButton.setIcon(new ImageIcon(AppResources.class.getResource("images/24/savetotopic.png")));
            saveToQButton.setText(bundle.getString("menu.publishtotopic"));
            saveToQButton.setTooltip(bundle.getString("menu.publishtotopic"));
         }
   	}
   	
   	
   	// Create the rfhPanel
      rfhPanel = new MqrfhPanel(readOnly, messageClass, this, bundle);
      rfhPanel.resetDefaults();      
   	rfhPanel.setWrapText(wrapTextItem.isSelected());

      // Create the rfh2Panel
   	String[] _userFolders = new String[3];
   	_userFolders[0] = new String("<mcd><Msd>jms_text</Msd></mcd>");
   	if (queue != null)
      {
         _userFolders[1] = new String("<jms><Dst>queue:///" + queue.getQueueName() + "</Dst><Pri>0</Pri></jms>");
      }
   	else if (topic != null)
      {
         _userFolders[1] = new String("<jms><Dst>topic:///" + topic.getTopicName() + "</Dst><Pri>0</Pri></jms>");
      }
   	_userFolders[2] = new String("<usr></usr>");
      rfh2Panel = new MQRFH2Panel(readOnly, messageClass, this, bundle);
      rfh2Panel.resetDefaults();      
      rfh2Panel.setFolders(_userFolders);
      rfh2Panel.setWrapText(wrapTextItem.isSelected());

      // Create the imsPanel
      imsPanel = new MQIIHPanel(readOnly, messageClass, this, bundle, true);
      imsPanel.resetDefaults();      
      imsPanel.setWrapText(wrapTextItem.isSelected());

      // Create the cicsPanel
      cicsPanel = new MQCIHPanel(readOnly, messageClass, this, bundle, true);
      cicsPanel.resetDefaults();      
      cicsPanel.setWrapText(wrapTextItem.isSelected());

      // Create the sapPanel
      sapPanel = new HsapPanel(readOnly, messageClass, this, bundle);
      sapPanel.resetDefaults();      
      sapPanel.setWrapText(wrapTextItem.isSelected());
      
      // Create the namedPropertiesPanel
      propertiesPanel = new NamedPropertyPanel(this, bundle);
      
      // Creation order follows reading direction so the tabs read data, MQMD, properties in
      // left-to-right locales and the reverse otherwise. Each dock is placed beside the dock
      // focused last.
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
      {
       	// Create the rawDataPanel and data dock
     	   createRawDataDock(true);
     	   
         // Create the mqmdDock
         createMqmdDock();

         // Create the properties dock
         propertiesDock = createAndAddDock(bundle.getString("dialog.namedproperties"), "messageproperties.gif", propertiesPanel, 1201);
      }
      else
      {
         // Create the properties dock
         propertiesDock = createAndAddDock(bundle.getString("dialog.namedproperties"), "messageproperties.gif", propertiesPanel, 1201);

       	// Create the mqmdDock
         createMqmdDock();

       	// Create the rawDataPanel and data dock
     	   createRawDataDock(true);
      }
      
      // Sets the initial menu and toolbar state as if the message data tab, index 1, were active.
      selectTab(1);

      // Bring the message data and format docks to the front
   	if (messageDataDock != null)
   	{
   	   messageDataDock.toFront();
   	}
   	if (formatDock != null)
   	{
         formatDock.toFront();
   	}
   	
      // Orientation is applied again so that the components created in this method follow the
      // locale too.
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
      {
      	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
      	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }   
   }
   
   public void setQueue(OpenQueueAttributes _queue)
   {
      queue = _queue;
   }
   
   public void setTopic(OpenTopicAttributes topic)
   {
      this.topic = topic;
   }
   
   public void setMqSettings(QueueSettings _mqSettings)
   {
      mqSettings = _mqSettings;
   }
   
   /**
    * This needs addDocksToCWArea to have run, since mqmdPanel is created there.
    */
   public void setMqmdField(MessageDescriptorOnly messageDescriptorOnly, String replyQueue)
   {
      mqmdPanel.setMdOnly( messageDescriptorOnly, replyQueue);
   }
   
   /**
    * Build and return a MQMessage based on the current data in the message data dock.
    */
   public MQMessage getMQMessage()
   {
   	DebugLog.log(DIALOG_NAME, "getMQMessage", "");

		// The panel currently in the message data dock decides how the body is encoded;
		// updateMessageDock can swap it. That panel builds the message from the MQMD panel's
		// descriptor and the named property data.
		DefaultCDockable currentTab = (DefaultCDockable)messageDataDock;
		
		Component component = currentTab.getContentPane().getComponent(0);
		MsgPanelAbstract tab = (MsgPanelAbstract)component;
		MQMessage mqMessage = tab.buildMessage(mqmdPanel.getMdOnly(), propertiesPanel.getPropertyData());
		
      return mqMessage;
   }

   public boolean isSavePressed()
   {
   	DebugLog.log(DIALOG_NAME, "savePressed", "");

      return savePressed;
   }
   
   public void setActionListener(ActionListener listener)
   {
      actionListener = listener;
   }
   
   @Override
   public void actionPerformed(ActionEvent ae)
   {
   	// Toolbar buttons carry their own command, which is read from the button instead of from the
   	// event.
   	Object source = ae.getSource();
      String actionCmd = ae.getActionCommand();
      if (source instanceof ToolbarButton)
      {
         actionCmd = ((ToolbarButton)source).getActionCommand();
      }
      
      DebugLog.log(DIALOG_NAME, "actionPerformed", "actionCmd=" + actionCmd);
      
		// Every command needs addDocksToCWArea to have run, since the message data dock is read
		// here before the command is examined.
		DefaultCDockable currentTab = (DefaultCDockable)messageDataDock;
		
		Component component = currentTab.getContentPane().getComponent(0);
		
      // Editing and view commands are passed unchanged to the panel in the message data dock,
      // which must implement ActionListener.
      if (actionCmd.equals("Copy") || actionCmd.equals("Wrap") || actionCmd.equals("Find") || actionCmd.equals("Replace") ||
    	     actionCmd.equals("Undo") || actionCmd.equals("Redo") ||
    	     actionCmd.equals("SelectAll") || actionCmd.equals("UnselectAll"))
      {
			((ActionListener)component).actionPerformed(ae);
      }
      else if (!readOnly && (actionCmd.equals("Cut") || actionCmd.equals("Paste") || actionCmd.equals("LoadFile")))
      {
			((ActionListener)component).actionPerformed(ae);
      }
  	   else if (actionCmd.equals("Cancel") || actionCmd.equals("CloseCmd"))
	   {
   		cleanUp();
	   }
		else if (actionCmd.equals("Ok"))   
		{
			// handleOkButton hides the dialog and notifies the listener; its result is not used
			// here.
			if (handleOkButton())
			{
			}
		}
      else if (!readOnly && actionCmd.equals("SaveQ"))
      {
   		savePressed = true;
   		cleanUp();
			if (actionListener != null)
			{
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
			}
      }
      else if (!readOnly && actionCmd.equals("EnableSaveQ"))
      {      
      }

		else if (actionCmd.equals("Help"))
		{
			try
			{
				// The guide location comes from the Calvovia.User.Guide system property.
				// Failures are shown in an error dialog.
				BrowserLauncher.openUrl(System.getProperty("Calvovia.User.Guide"));
			}
			catch (Exception e)
			{
            e.printStackTrace();
            new MessageDialog(this, e.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else
		{
         // Any other command is only logged, together with its source.
         DebugLog.log(DIALOG_NAME, "actionPerformed", "source=" + source + " : actionCmd=" + actionCmd);
		}
   }
   
   /**
    * Close the dialog and notify the action listener.
    * @return always <code>true</code>
    */
   private boolean handleOkButton()
   {
      DebugLog.log(DIALOG_NAME, "handleOkButton", "");

      boolean errorFound = true;
      
		// The dialog hides before the listener is notified, the same order as SaveQ but with the
		// "ImportMessageDialog" command.
		cleanUp();

		if (actionListener != null)
		{
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ImportMessageDialog"));
		}

      return errorFound;
   }
   
   /**
    * Nothing to do here; the constructor and addDocksToCWArea build the whole layout.
    */
   @Override
   public void build()
   {      
   }

   /**
    * Handle the button and menu items based on the current tab index.
    * @param dockTabIndex is the index of the current active dock
    */
   void selectTab(int dockTabIndex)
   {
      DebugLog.log(DIALOG_NAME, "handleButtonsAndMenuItems", "handleButtonsAndMenuItems tab=" + dockTabIndex);

      // Determine if a message dock is active or not
      switch (dockTabIndex)
      {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      {
         // Enable the toolbar buttons

      	if (!readOnly)
      	{
				loadFromFileButton.setEnabled(true);
         	loadFromFileItem.setEnabled(true);
         	cutItem.setEnabled(true);
         	pasteItem.setEnabled(true);
				cutButton.setEnabled(true);
				pasteButton.setEnabled(true);
      	}

				// Only enable the undo, redo and wrap text menu items in the Message Data dock
        if (dockTabIndex == 0 ||
            dockTabIndex == 1)
         {
            undoItem.setEnabled(true);
            redoItem.setEnabled(true);
            wrapTextItem.setEnabled(true);
            selectAllItem.setEnabled(true);
            unselectAllItem.setEnabled(true);
         }
         else
         {
            undoItem.setEnabled(false);
            redoItem.setEnabled(false);
            wrapTextItem.setEnabled(false);
            selectAllItem.setEnabled(false);
            unselectAllItem.setEnabled(false);
         }
         copyItem.setEnabled(true);
         findItem.setEnabled(true);
			copyButton.setEnabled(true);
         findButton.setEnabled(true);
         break;
      }
      
      case 1101:
      case 1201:
      case 200:
      case 700:
      {
      	if (!readOnly)
      	{
         	loadFromFileButton.setEnabled(false);
         	loadFromFileItem.setEnabled(false);
         	cutItem.setEnabled(false);
         	pasteItem.setEnabled(false);
				cutButton.setEnabled(false);
				pasteButton.setEnabled(false);
      	}
   		undoItem.setEnabled(false);
   		redoItem.setEnabled(false);
   		wrapTextItem.setEnabled(false);
   		selectAllItem.setEnabled(false);
   		unselectAllItem.setEnabled(false);
   		// Only the MQMD and property tabs also lose copy and find; for 200 and 700 those keep
   		// their earlier state.
   		if (dockTabIndex == 1101 || 
   			 dockTabIndex == 1201)
   		{
   	      copyItem.setEnabled(false);
   	      findItem.setEnabled(false);
				copyButton.setEnabled(false);
   	      findButton.setEnabled(false);
   		}
      	break;
      }
      default:
      {
      }
      }
   }
   
   /**
    * Cleanup this dialog.
    */
   final void cleanUp()
   {
   	DebugLog.log(DIALOG_NAME, "dialogCleanUp", "");

      // The owner is enabled again and the dialog only hidden, so getMQMessage and isSavePressed
      // still work after it closes.
      getOwner().setEnabled(true);
      setVisible(false); 
   }

   @Override
   public void componentResized(ComponentEvent e)
   {
   	DebugLog.log(DIALOG_NAME, "componentResized", "");

      // Enforces the minimum size after each resize. An English window dragged to 700 by 600 is
      // set back to 850 by 720. A French window at 860 wide becomes 875. A window that is already
      // large enough is left alone, so setSize runs only when a limit was crossed.
      int width = getWidth();
   	int height = getHeight();
   	
   	boolean newSize = false;
   	if ("fr".equals(System.getProperty("user.language")))
      {
   	   if (width < FRENCH_MIN_WIDTH)
   	   {
   	      newSize = true;
   	      width = FRENCH_MIN_WIDTH;
   	   }
      }
   	else
   	{
         if (width < DEFAULT_WIDTH)
   	   {
   	      newSize = true;
   	      width = DEFAULT_WIDTH;
   	   }
   	}
   	if (height < DEFAULT_HEIGHT)
   	{
   	   newSize = true;
   	   height = DEFAULT_HEIGHT;
   	}

      // Set the new size
   	if (newSize)
   	{
   	   setSize(width, height);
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

}
