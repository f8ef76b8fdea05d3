/*
 * Shows a non-modal window that displays message bytes in a hex editor panel inside a docking
 * working area. It has a menu bar, a toolbar placed by preference and a popup menu, whose items
 * are created with this dialog as their action listener. The owner window is disabled when the
 * dialog is built and re-enabled by closeDialog, which the Close command and HexEditWindowListener
 * call. A caller constructs it, supplies bytes with setMessageData, then calls addDocksToArea,
 * which builds the hex panel that Copy and Find are forwarded to. Save-to-queue controls exist
 * only when fromQ is false, and that flag guards every use of them.
 */
package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.location.AbstractStackholdingLocation;
import bibliothek.gui.dock.common.location.CStackLocation;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.codec.ui.editor.HexEditorPanel;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class HexEditDialog extends JDialog implements ClipboardOwner, ActionListener, ComponentListener
{
	private final String dialogName = "HexEditDialog";
	
	/**
	 * These bounds set the initial size and are enforced by componentResized. Right-to-left
	 * locales get a wider range (640 to 680) than left-to-right (600 to 640), and both need a
	 * height of at least 700.
	 */
	private static final int MIN_WIDTH_LTR = 600;
	private static final int MAX_WIDTH_LTR = 640;
	private static final int MIN_HEIGHT    = 700;
	
	private static final int MIN_WIDTH_RTL = 640;
	private static final int MAX_WIDTH_RTL = 680;
	
	private final boolean fromQueue;
	private Class messageClass;
	

	private CControl dockControl = null;
	/**
	 * Package-visible so WorkingAreaFilter can match dockables against this exact working area.
	 */
	CWorkingArea workingArea = null;
    private CGrid dockGrid = null;
    private DefaultMultipleCDockable hexDock = null;
	
    private HexEditorPanel hexPanel;
    
	/**
	 * Package-visible so PrintThread can read it. It must be set before addDocksToArea, which
	 * hands it to the hex panel.
	 */
	byte[] messageData;
	
	/**
	 * Notified after the SaveQ command has closed the dialog.
	 */
	private ActionListener exportListener;
	
	private OpenQueueAttributes queueAttributes = null;
	
	private JMenuItem saveToQItem;
	private CButton saveToQButton;
	private CButton copyButton;
	private CButton findButton;
	private CButton helpButton;
	
	private JPopupMenu popupMenu;
	
	private FindDialog dialogSettings;
	
 	private Color foregroundColor;
 	private Color backgroundColor;
 	private String     caption;
 	@SuppressWarnings("unused")
	private int        mode = 0;
 	@SuppressWarnings("unused")
	private boolean    enabled = true;
	
	private UserCommonPreferences messageModel;

	private ResourceBundle bundle;
	
	private Clipboard clipboard = getToolkit().getSystemClipboard();
		
	/**
	 * HexEditDialog constructor.
	 * 
	 * @param fromQ - flag to indicate if the message came from a queue; when set, 
	 * 			the save-to-queue actions are not offered.
	 * @param msgClass - Class object being used to look up user preferences.
	 * @param localeBundle - ResourceBundle to use to get localized text from.
	 * @param aParent - parent frame.
	 * @param aTitle - initial dialog title.
	 */
	public HexEditDialog(boolean fromQ, Class msgClass, ResourceBundle localeBundle, Frame aParent, String aTitle)
	{						
		// The dialog is non-modal, so the constructor disables the owner itself to block it. The
		// aTitle passed here is replaced by the localized title just below.
		super(aParent, aTitle, false);

		this.fromQueue = fromQ;
		this.messageClass = msgClass;
		this.bundle = localeBundle;
		
		DebugLog.log(dialogName, "<init>", "");
					
		setTitle(bundle.getString("dialog.hexeditmessagetitle"));
		
		// The dialog listens to its own size changes so componentResized can keep the width and
		// height within bounds.
		addComponentListener(this);
		
		// the default size for this dialog
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.setSize(MIN_WIDTH_LTR, MIN_HEIGHT);
		}
		else
		{
			this.setSize(MIN_WIDTH_RTL, MIN_HEIGHT);
		}
		this.getContentPane().setLayout(new BorderLayout());
		
		messageModel = new UserCommonPreferences(this.messageClass);
		
		menuBar();

        createPanelLayout();		

        addPopup();
        
		this.addWindowListener(new HexEditWindowListener(this));
		
		// The owner stays disabled until closeDialog runs.
		this.getOwner().setEnabled(false);
						
		if (aParent != null)
		{
			this.setLocationRelativeTo(aParent);
		}
		
		// Orientation is applied after all components are added, so it reaches the menu bar,
		// toolbar area and working area alike.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }				
	}

	private void menuBar()
	{
		DebugLog.log(dialogName, "menuBar", "");
		
		JMenuBar localMenuBar = new JMenuBar();
		
		JMenu aFileMenu = new JMenu(bundle.getString("menu.file"));
		localMenuBar.add(aFileMenu);
		JMenu aEditMenu = new JMenu(bundle.getString("menu.edit"));
		localMenuBar.add(aEditMenu);
		JMenu aHelpMenu = new JMenu(bundle.getString("menu.help"));
		localMenuBar.add(aHelpMenu);
		
		if (!fromQueue)
		{
			saveToQItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.savetoq"), 
					                                             "images/16/savetoq.gif", this, "SaveQ", 
					                                             0, 0, false);
			aFileMenu.add(saveToQItem);
			aFileMenu.addSeparator();
		}
		
		aFileMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.printmsg") + "...", 
				                                             "images/16/print.png", this, "Print", 
				                                             0, KeyEvent.VK_P, true));
		aFileMenu.addSeparator();
		aFileMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"), 
				                                             "images/16/exit.gif", this, "CloseCmd", 
				                                             0, 0, true));
		aEditMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"), 
				                                             "images/16/copy.png", this, "Copy", 
				                                             0, KeyEvent.VK_C, true));
		aEditMenu.addSeparator();
		aEditMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find") + "...", 
				                                             "images/16/find.gif", this, "Find", 
				                                             0, KeyEvent.VK_F, true));
		JMenuItem helpItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.help") + "...", 
				                                                    "images/16/help.gif", this, "Help", 
				                                                    0, 0, true);
		aHelpMenu.add(helpItem);
		// F1 opens help through the same "Help" command as the menu item.
		helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            localMenuBar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
        	localMenuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
		
		this.setJMenuBar(localMenuBar);		
	}
	
	private void addToolBar(CControl control, CToolbarContentArea toolbarArea)
	{
		DebugLog.log(dialogName, "addToolBar", "");
		
		int itemIndex = 0;
		
		CToolbarAreaLocation location = null;
		
		// Code to allow the location of the Main Toolbar to be set
		//   0 = top
		//   1 = right
		//   2 = bottom
		//   3 = left
		GuiPreferences guiPrefs = new GuiPreferences(messageClass);
		// The stored position is 0 top, 1 right, 2 bottom, 3 left. Any other value falls back to
		// the top toolbar.
		if (guiPrefs.getMainToolbarPosition() == 0)
		{
			location = toolbarArea.getNorthToolbar().getStationLocation();
		}
		else
		if (guiPrefs.getMainToolbarPosition() == 1)
		{
			location = toolbarArea.getEastToolbar().getStationLocation();
		}
		else
		if (guiPrefs.getMainToolbarPosition() == 2)
		{
			location = toolbarArea.getSouthToolbar().getStationLocation();
		}
		else
		if (guiPrefs.getMainToolbarPosition() == 3)
		{
			location = toolbarArea.getWestToolbar().getStationLocation();
		}
		else
		{
			location = toolbarArea.getNorthToolbar().getStationLocation();
		}
		
		if (!fromQueue)
		{
			saveToQButton = new ToolbarButton(bundle.getString("menu.savetoq"),
                            				  new ImageIcon(AppResources.class.getResource("images/24/savetoq.png")), 
                            				  "SaveQ", 
                            				  Boolean.valueOf(false), this);
		}
		
		ToolbarButton printMsgButton = new ToolbarButton(bundle.getString("menu.printmsg"),
				                                         new ImageIcon(AppResources.class.getResource("images/24/print.png")), 
				                                         "Print", 
				                                         Boolean.valueOf(true), this);
		
		copyButton = new ToolbarButton(bundle.getString("menu.copymsg"),
				                       new ImageIcon(AppResources.class.getResource("images/24/copy.png")), 
				                       "Copy", 
				                       Boolean.valueOf(true), this);
		
		findButton = new ToolbarButton(bundle.getString("menu.find"),
				                       new ImageIcon(AppResources.class.getResource("images/24/find.png")), 
				                       "Find", 
				                       Boolean.valueOf(true), this);
		
		helpButton = new ToolbarButton(bundle.getString("menu.help"),
                					   new ImageIcon(AppResources.class.getResource("images/24/help.png")), 
                					   "Help", 
                					   Boolean.valueOf(true), this);		

		if (!fromQueue)
		{
			// Java evaluates arguments left to right, so item(itemIndex++) gets the old index and
			// the next argument gets the incremented one. With fromQueue false, the save button
			// takes slot 0 with 1 passed on, and the separator takes slot 1 with 2. With fromQueue
			// true, the print button starts at slot 0.
			ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, saveToQButton);
			ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		}
		
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, printMsgButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, copyButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, findButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, helpButton);
	}
	
	private void createPanelLayout()
	{
		DebugLog.log(dialogName, "createPanelLayout", "");
				
		// The toolbar area must be registered with the control before addToolBar places buttons in
		// it.
		this.dockControl = new CControl();
		dockControl.setTheme("eclipse");
		
		CToolbarContentArea toolbarArea = new CToolbarContentArea(this.dockControl, "base");
		this.dockControl.addStationContainer(toolbarArea);
		this.add(toolbarArea);

		this.workingArea = this.dockControl.createWorkingArea("work");
        this.dockGrid = new CGrid(this.dockControl);

        addToolBar(dockControl, toolbarArea);
        // The working area is the only grid entry, so it fills the centre area when the grid is
        // deployed.
        this.dockGrid.add(0, 0, 100, 100, this.workingArea);
        toolbarArea.getCenterArea().deploy(this.dockGrid);        
	}
	
	private DefaultMultipleCDockable createAndAddDock(String dockTitle, String iconImage, JComponent component, int nextIndex)
	{
		DebugLog.log(dialogName, "createAndAddDock", "");
		
		// The dock has no unique id and no extra actions. Because it cannot be closed,
		// externalized, minimized or maximized, it stays a tab inside the working area.
		DefaultMultipleCDockable newMultiWrapper = new DefaultMultipleCDockable(null, new CAction[0]);
		
		if (iconImage != null)
		{
			newMultiWrapper.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/" + iconImage)));
		}
		newMultiWrapper.setTitleText(dockTitle);
		newMultiWrapper.setCloseable(false);
		newMultiWrapper.setExternalizable(false);
		newMultiWrapper.setRemoveOnClose(true);
		newMultiWrapper.setMinimizable(false);
		newMultiWrapper.setMaximizable(false);

		newMultiWrapper.add(component);
		
		// The dock is added to the working area first, then moved onto the stack of the most
		// recently focused dockable. findLastTabLocation may return null when nothing in the
		// working area qualifies.
		this.workingArea.add(newMultiWrapper);
				
		newMultiWrapper.setLocation(findLastTabLocation());
		newMultiWrapper.setVisible(true);
		
		return newMultiWrapper;
	}
	
	private void createAndAddHexDock(boolean makeVisible)
	{
		DebugLog.log(dialogName, "createAndAddHexDock", "");
		
		// The panel is built from messageData as it is at this call.
		hexPanel = new HexEditorPanel(this, this);
		hexPanel.setByteData(this.messageData, false);
		this.hexDock = createAndAddDock(bundle.getString("tp.tabs.hexdata"), "binary.png", hexPanel, 700);
	}
	
	private CLocation findLastTabLocation()
	{
		DebugLog.log(dialogName, "findLastTabLocation", "");
		
		// A location is returned only when some visible dockable in this working area appears in
		// the focus history.
		CDockable lastDockable = findLatestFocusedDockable();
		if (lastDockable == null)
		{
			return null;
		}
		CLocation clocation = lastDockable.getBaseLocation();

		// A CStackLocation is a position inside a stack, so the code steps up to its parent. If
		// that parent holds stacks, its stack() location is returned, which makes the new dock a
		// tab next to the last focused one. Any other kind of location gives null.
		if (clocation instanceof CStackLocation)
		{
			clocation = clocation.getParent();
		}
		if (clocation instanceof AbstractStackholdingLocation)
		{
			return ((AbstractStackholdingLocation) clocation).stack();
		}
		else
		{
			return null;
		}
	}

	private CDockable findLatestFocusedDockable()
	{
		DebugLog.log(dialogName, "findLatestFocusedDockable", "");
		// Returns the first entry in the control's focus history that passes WorkingAreaFilter, or
		// null if none does.
		return workingArea.getControl().getFocusHistory().getFirst(new WorkingAreaFilter(this));
	}

	public void addDocksToArea()
	{
		DebugLog.log(dialogName, "addDocksToCWArea", "");
		
		createAndAddHexDock(true);
		
		if (hexDock != null)
		{
			hexDock.toFront();
		}
		
		// Orientation is applied again so the newly created hex panel picks it up.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}
	
	public void setQueueAttributes(OpenQueueAttributes queueAttributes)
	{
		DebugLog.log(dialogName, "setOpenQueueAttributes", "");
		this.queueAttributes = queueAttributes;
		
		// Only reached when the save-to-queue controls exist. queueAttributes must be non-null
		// here. A selected attribute disables both controls until an "EnableSaveQ" command turns
		// them back on.
		if (!fromQueue)
		{
			if (this.queueAttributes.getSelected())
			{
				saveToQButton.setEnabled(false);
				saveToQItem.setEnabled(false);
			}
		}		
	}
		
	/**
	 * @param aMessageData the messageData to set
	 */
	public void setMessageData(byte[] aMessageData)
	{
		this.messageData = aMessageData;
	}

	/**
	 * @return the messageData
	 */
	public byte[] getMessageData()
	{
		return messageData;
	}

	/**
	 * @param aExportListener the exportListener to set
	 */
	public void setExportListener(ActionListener aExportListener)
	{
		this.exportListener = aExportListener;
	}
	
    /*
     * (non-Javadoc)
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
     */
	public void lostOwnership(Clipboard clipboard, Transferable contents) 
	{
		//nothing
	}
	
	/**
	 * This method builds the popup menu of the dialog.
	 */
	private void addPopup()
	{
		DebugLog.log(dialogName, "addPopup", "");
		
		popupMenu = new JPopupMenu();
				
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"), 
                											 "images/16/copy.png", this, "Copy", 
                											 0, 0, true));
		
		popupMenu.addSeparator();

		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find"), 
                											 "images/16/find.gif", this, "Find", 
                											 0, 0, true));
		
		popupMenu.addSeparator();

		if (!fromQueue)
		{
			popupMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.savetoq"), 
                    											 "images/16/savetoq.gif", this, "SaveQ", 
                    											 0, 0, true));
			popupMenu.addSeparator();
		}

		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"), 
                											 null, this, "CloseCmd", 
                											 0, 0, true));		
	}
		
    /**
     * Handle the button events
     */
    public void actionPerformed(ActionEvent e) 
    {
		Object src = e.getSource();
		String actionCmd = e.getActionCommand();
		
		// For toolbar buttons the command is taken from the button itself rather than from the
		// event.
		if (src instanceof ToolbarButton)
		{
			ToolbarButton btn = (ToolbarButton)src;
			actionCmd = btn.getActionCommand();
		}
		
		DebugLog.log(dialogName, "actionPerformed", "actionCmd=" + actionCmd);
		
		// File Menu items
		if (actionCmd.equals("CloseCmd"))
		{
			closeDialog();
		}
		// Edit Menu items
		else
		if (actionCmd.equals("Copy"))
		{
			// Copy and Find pass the original event on to the hex panel, which exists only after
			// addDocksToArea.
			hexPanel.actionPerformed(e);
		}
		else
		if (actionCmd.equals("Find"))
		{
			hexPanel.actionPerformed(e);
		}
		else
		if (actionCmd.equals("SaveQ"))
		{
			// The dialog closes and re-enables its owner before the export listener runs. The
			// listener receives this dialog as source with the command "EXPORTMESSAGEDIALOG".
			closeDialog();
			if (exportListener != null)
			{
				exportListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
			}
		}
		else
		if (!fromQueue && actionCmd.equals("EnableSaveQ"))
		{
			saveToQButton.setEnabled(true);
			saveToQItem.setEnabled(true);
		}
		else
		if (actionCmd.equals("Print"))
		{
			printMessage();
		}
		// Help Menu items
		else
		if (actionCmd.equals("Help"))
		{	 
			try
			{
				// The user guide location comes from a system property. Any failure to open it is
				// printed and shown in an error MessageDialog.
				BrowserLauncher.launch(System.getProperty("Calvovia.User.Guide"));				
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				new MessageDialog(this, ex.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}	 		
    }	
    
   	/**
	 * This method prints the message on a background thread.
	 */
	public void printMessage()
	{
		DebugLog.log(dialogName, "handlePrint", "");
		
    	// Printing runs on its own thread so the event dispatch thread is not held up while the
    	// document prints.
    	PrintThread pt = new PrintThread(this);
		pt.start();
	}
	
	/**
	 * This method re-enables the owner and hides the dialog.
	 */
	final void closeDialog() 
	{
		DebugLog.log(dialogName, "dialogCleanUp", "");
		
		// The owner is re-enabled before the dialog is hidden. The dialog is not disposed, so it
		// can be shown again.
		this.getOwner().setEnabled(true);
		this.setVisible(false);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent arg0)
	{
		// not used
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent arg0)
	{
		// not used
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent arg0)
	{
		DebugLog.log(dialogName, "componentResized", "");
		
		// Each dimension is clamped to its range. For example, a left-to-right resize to 800 by
		// 650 becomes 640 by 700. The setSize call fires another resize event, but that event
		// finds both values in range and changes nothing. Height has no upper bound.
		boolean resized = false;
		int newWidth  = this.getWidth();
		int newHeight = this.getHeight();
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
			if (newWidth < MIN_WIDTH_LTR)
			{
				resized = true;
				newWidth = MIN_WIDTH_LTR;
			}
			else
			if (newWidth > MAX_WIDTH_LTR)
			{
				resized = true;
				newWidth = MAX_WIDTH_LTR;
			}
        }
        else
        {
        	if (newWidth < MIN_WIDTH_RTL)
			{
				resized = true;
				newWidth = MIN_WIDTH_RTL;
			}
			else
			if (newWidth > MAX_WIDTH_RTL)
			{
				resized = true;
				newWidth = MAX_WIDTH_RTL;
			}        	
        }
		
		if (newHeight < MIN_HEIGHT)
		{
			resized = true;
			newHeight = MIN_HEIGHT;
		}
		
		if (resized)
		{
			this.setSize(newWidth, newHeight);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent arg0)
	{
		// not used
	}
}
