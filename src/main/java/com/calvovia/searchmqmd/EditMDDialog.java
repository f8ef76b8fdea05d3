/*
 * Builds a docking dialog for editing one message descriptor and its named properties, with a
 * File/Help menu and a matching toolbar. The constructor lays out the menu, the panels and the
 * docking area, and it disables the owner window. The caller then supplies the data and flags and
 * calls addDocksToCWArea to place the panels. Menu and toolbar commands all arrive at
 * actionPerformed. Closing or saving hides the dialog and re-enables the owner. A save then
 * notifies the callback listener, which can read the edits back through getMDOnly and getNPData.
 */
package com.calvovia.searchmqmd;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.gui.panels.EditMDPanel;
import com.calvovia.mq.gui.panels.NamedPropertyPanel;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.MenuItemFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * The EditMDDialog provides a dialog for editing an IBM MQ message descriptor and its named properties.
 *
 */
public class EditMDDialog extends BaseDialog implements ActionListener
{
    /**
     * Tag passed to every DebugLog.trace call in this class, so trace lines from this dialog can
     * be told apart.
     */
    private final String dialogTag = "EditMDDialog";

    /**
     * Docking controller created in createPanelLayout. It owns the toolbar content area and the
     * working area inside it.
     */
    private CControl      control=null; 
    /**
     * Working area that holds both docks. addDocksToCWArea places the panels here, so it must run
     * after construction has built this area.
     */
    private CWorkingArea  workingArea=null;
    /**
     * Grid that fills the whole center area, cell 0,0 to 100,100, with the working area.
     */
    private CGrid         grid=null;

    // Main MQMD dock
    private DefaultMultipleCDockable mqmdDock=null;

    /**
     * Descriptor editor that setMDOnly writes to and getMDOnly reads from.
     */
    private EditMDPanel mdPanel;   
    /**
     * Panel behind setNPData and getNPData.
     */
    private NamedPropertyPanel namedPropsPanel;      
       
    /**
     * Last descriptor handed in or read back. getMDOnly overwrites it with the panel's current
     * content.
     */
    private MessageDescriptorOnly messageDescriptor;
    /**
     * Written by setReadOnly and read by build to decide whether the save controls may be enabled.
     */
    private boolean readOnly=false;
    /**
     * When true, no save menu item is created and the toolbar save button is never placed. Every
     * method that touches the save controls checks this first, so saveToQueueItem is null only in
     * that case.
     */
    private final boolean saveToQueueDisabled;

    private DefaultMultipleCDockable namedPropertiesDock=null;
    /**
     * Passed to GuiPreferences to pick the toolbar side, and to EditMDPanel.
     */
    private Class configClass;
    /**
     * Receives the "PREFERENCESDIALOG" event after a save. It may be null, in which case a save
     * only closes the dialog.
     */
    private ActionListener callBackListener;
    
    private boolean queueFlag=true;
	/**
	 * Source of every visible string. ResourceBundle.getString throws MissingResourceException for
	 * an absent key, so each key used here must exist.
	 */
	private ResourceBundle bundle;
	   
    /**
     * Created only when saving is allowed. Its enabled state is driven by setReadOnly and build.
     */
    private JMenuItem saveToQueueItem;
    private JMenuItem        helpItem;
    /**
     * Always created in addToolBar, but placed on the toolbar only when saving is allowed.
     */
    private CButton saveToQueueButton;
    private CButton helpButton;

    /**
     * Constructor: creates a dialog with a specific configuration class and a GUI Frame
     */
    public EditMDDialog(boolean saveToQueueDisabled, Class configClass, ResourceBundle bundle, Frame frame, String dialogTitle)
    {
        super(frame, dialogTitle, false);

        // Stored before initialize because createMenuBar, EditMDPanel and addToolBar all read it
        // during construction.
        this.saveToQueueDisabled = saveToQueueDisabled;

        this.configClass = configClass;
        this.bundle = bundle;

        DebugLog.trace(dialogTag, "<init>", "");
        
        // The bundle title replaces the dialogTitle argument, which therefore only reaches the
        // super call.
        this.setTitle(bundle.getString("tp.title"));
                
        initialize(frame);
    }

    /**
     * Constructor: creates a dialog with a specific configuration class and a GUI Dialog
     */
    public EditMDDialog(boolean saveToQueueDisabled, Class configClass, ResourceBundle bundle, Dialog dialog, String dialogTitle)
    {
        super(dialog, dialogTitle, false);
        
        // Same order as the Frame constructor: fields first, then initialize, which depends on
        // them.
        this.saveToQueueDisabled = saveToQueueDisabled;
                       
        this.configClass = configClass;
        this.bundle = bundle;
        
        DebugLog.trace(dialogTag, "<init>", "");
        
        this.setTitle(bundle.getString("tp.title"));
                
        initialize(dialog);
    }    
        
    /**
     * Initialize the dialog
     */
    private void initialize(Component component)
    {
        DebugLog.trace(dialogTag, "myInit", "");

    	// Example: user.language "en" gives a 700x550 window, and any other value, such as "de",
    	// gives a wider 750x550 window.
    	if (("en".equals(System.getProperty("user.language"))) || ("en_US".equals(System.getProperty("user.language"))))
    	{    
           this.setSize(700, 550);
    	}
    	else
    	{
           this.setSize(750, 550);    	
    	}
    	
        this.getContentPane().setLayout(new BorderLayout());

        Dimension dim = new Dimension();
        if ("en".equals(System.getProperty("user.language")))
    	{    
           dim.setSize(80, 25);
    	}
    	else
    	{
    	   dim.setSize(90, 25);    	
    	}
    	
        // The menu is built first because it creates saveToQueueItem, which the public setters
        // later dereference.
        createMenuBar();    

        mdPanel = new EditMDPanel(saveToQueueDisabled, queueFlag, bundle, this, configClass);
        
        // Both panels are created here but are placed into docks only when addDocksToCWArea runs.
        namedPropsPanel = new NamedPropertyPanel(500, this, bundle);

        createPanelLayout();

        // The window's close button goes through dialogCleanUp, so the owner is re-enabled exactly
        // as it is for Close.
        this.addWindowListener(new EditMDDialogCloseListener(this));

        // The owner stays disabled from construction until dialogCleanUp, even before the dialog
        // is shown. Close, Cancel, save and window closing all pass through dialogCleanUp.
        this.getOwner().setEnabled(false);
        
        if (component != null)
        {
            this.setLocationRelativeTo(component);
        }

        // Orientation follows the default locale and is applied to the components already added,
        // including the docking area.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }  
        
        this.setResizable(false);
    }

    /**
     * Create MenuBar
     */
    private void createMenuBar()
    {
        DebugLog.trace(dialogTag, "menuBar", "");
    	
        JMenuBar menuBar = new JMenuBar();
        
        JMenu fileMenu = new JMenu(bundle.getString("menu.file"));
        menuBar.add(fileMenu);

        JMenu helpMenu = new JMenu(bundle.getString("menu.help"));
        menuBar.add(helpMenu);

        // The save item and its separator are added only when saving is allowed, leaving just
        // Close in the File menu otherwise.
        if (saveToQueueDisabled == false)
        {
            saveToQueueItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.savetoq"), "images/16/savetoq.gif", this, "SaveQ", 0, 0, false);
            fileMenu.add(saveToQueueItem);
            fileMenu.addSeparator();                    	
        }

        // "CloseCmd" is handled in actionPerformed the same way as "Cancel".
        JMenuItem menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"), "images/16/exit.gif", this, "CloseCmd", 0, 0, true);
        fileMenu.add(menuItem);

        // The menu item appends "..." to the same text the Help menu title uses.
        helpItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.help") + "...", "images/16/help.gif", this, "Help", 0, 0, true);
        helpMenu.add(helpItem);
        // F1 reaches Help through this accelerator without opening the menu.
        helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
                  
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
     * Add Tool Bar
     */
    private void addToolBar(CControl control, CToolbarContentArea contentArea)
    {
        DebugLog.trace(dialogTag, "addToolBar", "");

        // i counts toolbar slots. item(i++) uses the old value, and the argument after it sees the
        // incremented one. Example: with saving allowed, save goes to item 0 with index 1, the
        // separator to item 1 with 2, and help to item 2 with 3. Without saving, help goes to item
        // 0 with 1.
        int i=0;
        CToolbarAreaLocation location = null;
        
        Insets insets = null;

        // Position: 0 = north, 1 = east, 2 = south, 3 = west
        GuiPreferences gui = new GuiPreferences(configClass);
        if (gui.getMainToolbarPosition() == 0)
        {
            location = contentArea.getNorthToolbar().getStationLocation();
        }
        else if (gui.getMainToolbarPosition() == 1)
        {
            location = contentArea.getEastToolbar().getStationLocation();
        }
        else if (gui.getMainToolbarPosition() == 2)
        {
            location = contentArea.getSouthToolbar().getStationLocation();
        }
        else if (gui.getMainToolbarPosition() == 3)
        {
            location = contentArea.getWestToolbar().getStationLocation();
        }
        else
        {
        	// Any stored position outside 0 to 3 falls back to the north toolbar, the same as 0.
        	location = contentArea.getNorthToolbar().getStationLocation();
        }
        
        // Both buttons are created unconditionally. Only the help button is always placed on the
        // toolbar.
        saveToQueueButton = new ToolbarButton(this.bundle.getString("menu.savetoq"), new ImageIcon(AppResources.class.getResource("images/24/savetoq.png")), "SaveQ", false, this);

        helpButton  = new ToolbarButton(this.bundle.getString("menu.help"), 
                                            new ImageIcon(AppResources.class.getResource("images/24/help.png")), "Help", true, this);
        
        if (saveToQueueDisabled == false)
        {
            ToolbarUtils.addButton(control, location.group(0).toolbar(0,0).item(i++), i, saveToQueueButton);
    	    ToolbarUtils.addSeparator(control, location.group(0).toolbar(0,0).item(i++), i);                    
        }        
           
        ToolbarUtils.addButton(control, location.group(0).toolbar(0,0).item(i++), i, helpButton);
    }    
    
    /**
     * Create the main panel and the other additional subsidiary panels.
     */
    private void createPanelLayout()
    {
        DebugLog.trace(dialogTag, "createPanelLayout", "");
    	
    	// Each dialog gets its own CControl, so its docks and toolbar are independent of other
    	// windows.
    	control = new CControl();
    	control.setTheme("eclipse");
        CToolbarContentArea contentArea = new CToolbarContentArea(control, "base");
        // The content area is registered with the control before being added to the dialog, so its
        // stations belong to this control.
        control.addStationContainer(contentArea);
        this.add(contentArea);
        
        // Docks added later by addDocksToCWArea live inside this working area.
        workingArea = control.createWorkingArea("work");

        grid = new CGrid(control);
        
        // The toolbar is built once the control and content area exist, before the grid is
        // deployed into the center.
        addToolBar(control, contentArea);
        
        grid.add(0, 0, 100, 100, workingArea);
        // Deploying puts the grid, and through it the working area, into the content area's
        // center.
        contentArea.getCenterArea().deploy(grid);        
    }
    
    /**
     * Create the MQMD dock.
     */
    private void createAndAddMQMDDock(String dockableId, String topic)
    {
        DebugLog.trace(dialogTag, "createAndAddMQMDDock", "");

        mqmdDock = new DefaultMultipleCDockable(null);

        mqmdDock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/mqmd.png")));
        mqmdDock.setTitleText(topic);
        // Closing, externalizing, minimizing and maximizing are all turned off, so the dock stays
        // fixed inside the working area.
        mqmdDock.setCloseable(false);
        mqmdDock.setExternalizable(false);
        mqmdDock.setRemoveOnClose(true);
        mqmdDock.setMinimizable(false);
        mqmdDock.setMaximizable(false);
        
        mqmdDock.add(mdPanel);
        // show() both adds the dock and makes it visible. The named properties dock uses add
        // followed by setVisible instead.
        workingArea.show(mqmdDock);
    }
    
    /**
     * Create the Named Properties dock.
     */
    private void createAndAddNamedPropDock()
    {
        DebugLog.trace(dialogTag, "createAndAddNamedPropDock", "");
    	
        namedPropertiesDock = new DefaultMultipleCDockable(null);
        
        namedPropertiesDock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/messageproperties.gif")));
        namedPropertiesDock.setTitleText(bundle.getString("dialog.namedproperties"));
        namedPropertiesDock.setCloseable(false);
        namedPropertiesDock.setExternalizable(false);
        namedPropertiesDock.setRemoveOnClose(true);
        namedPropertiesDock.setMinimizable(false);
        namedPropertiesDock.setMaximizable(false);

        namedPropertiesDock.add(namedPropsPanel);
        // Added after the descriptor dock, which is why addDocksToCWArea later brings that dock to
        // the front.
        workingArea.add(namedPropertiesDock);
        namedPropertiesDock.setVisible(true);
    }
    
    /**
     * Set the read only flag, false = editable, true = read-only
     * @param flag
     */
    public void setReadOnly(boolean flag)
    {
        readOnly = flag;

        DebugLog.trace(dialogTag, "setReadOnly", "");

        // This guard keeps the code away from the save controls when they were never set up,
        // because saveToQueueItem is null then.
        if (saveToQueueDisabled == false)
        {
            // Only true changes anything. Passing false leaves the controls as they are until
            // build re-enables them.
            if (readOnly == true)
            {
                saveToQueueButton.setEnabled(false);
                saveToQueueItem.setEnabled(false);

            }
        }
    }

    /**
     * Set the call back listener
     * @param al
     */
    public void setCallBackListener(ActionListener al)
    {
        callBackListener = al;
        DebugLog.trace(dialogTag, "setCallBackListener", "");
    }

    /**
     * Set the queueFlag, true = queue, false = topic
     * @param flag
     */
    public void setQueueFlag(boolean flag)
    {
        queueFlag = flag;
        
        DebugLog.trace(dialogTag, "setQueueFlag", "");

        if (saveToQueueDisabled == false)
        {        	
            // Only false relabels both save controls as publish-to-topic. True leaves their
            // current icon and text unchanged.
            if (queueFlag == false)
            {
                saveToQueueItem.setIcon(new ImageIcon(AppResources.class.getResource("images/16/savetotopic.png")));
                saveToQueueItem.setText(bundle.getString("menu.publishtotopic"));
                saveToQueueItem.setToolTipText(bundle.getString("menu.publishtotopic"));

                saveToQueueButton.setIcon(new ImageIcon(AppResources.class.getResource("images/24/savetotopic.png")));
                saveToQueueButton.setText(bundle.getString("menu.publishtotopic"));
                saveToQueueButton.setTooltip(bundle.getString("menu.publishtotopic"));                
            }                       	
        }
    }
    
    /**
     * Set the MQMD object in the panel.
     * @param md 
     */
    public void setMDOnly(MessageDescriptorOnly md, String encoding)
    {
        // The reference is kept and handed to the panel together with the encoding to display.
        messageDescriptor = md;
        
        DebugLog.trace(dialogTag, "setMDOnly", "");
        
        mdPanel.setMdOnly(messageDescriptor, encoding);
    }
    
    /**
     * Save the GUI panel into the MQMD object.
     * @return
     */
    public MessageDescriptorOnly getMDOnly()
    {
        // The descriptor is read back from the panel on every call, so the returned value reflects
        // the user's edits, not what setMDOnly passed in.
        messageDescriptor = mdPanel.getMdOnly();
        
        DebugLog.trace(dialogTag, "getMDOnly", "");
        return messageDescriptor;
    }
    
    /**
     * Set the list of named properties
     * 
     * @param namedPropData
     */
    public void setNPData(ArrayList namedPropData)
    {
    	namedPropsPanel.setPropertyData(namedPropData);
        DebugLog.trace(dialogTag, "setNPData", "");
    }
        
    /**
     * Get the list of named properties
     * 
     * @return
     */
    public ArrayList getNPData()
    {
        DebugLog.trace(dialogTag, "getNPData", "");
        
        // When there is no panel, an empty list is returned instead of null, so callers can
        // iterate without a check.
        if (namedPropsPanel != null)
        {
            return namedPropsPanel.getPropertyData();    
        }
        else
        {
            return new ArrayList();
        }
    }

    /**
     * Add the docks to the CControl Working Area 
     */
    public void addDocksToCWArea()
    {                
        DebugLog.trace(dialogTag, "addDocksToCWArea", "");
        
        // Add Main MQMD dock
        createAndAddMQMDDock("mqMD", bundle.getString("dialog.messagedescriptortitle"));
              
        // Add Named Property dock
        createAndAddNamedPropDock();
        
        // The named properties dock was added after the descriptor dock. Bringing the descriptor
        // dock forward makes it the one shown first.
        if (mqmdDock != null)
        {
            mqmdDock.toFront();
        }

        // Applied again because the dock contents were added after initialize's orientation pass.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

    /* ---------------------------------------------------------------------------------------------- */
    /* UI Methods                                                                                     */
    /* ---------------------------------------------------------------------------------------------- */

    /**
     * Handle the menu and toolbar actions
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        String actionCmd = ae.getActionCommand();
        
        // For toolbar buttons, the command is taken from the button itself and replaces the
        // event's command.
        if (source instanceof ToolbarButton)
        {
        	ToolbarButton button = (ToolbarButton)source;
        	actionCmd = button.getActionCommand();
        }
        
        DebugLog.trace(dialogTag, "actionPerformed", "actionCmd="+actionCmd);

        // Cancel and Close both just hide the dialog, without notifying the callback.
        if (actionCmd.equals("Cancel") || actionCmd.equals("CloseCmd"))
        {
            dialogCleanUp();        	
        }
        
        else if ((saveToQueueDisabled == false) && (actionCmd.equals("SaveQ")))
        {
         	// SaveQ is acted on only when saving is allowed. Otherwise it matches no branch and
         	// nothing happens.
         	if (handleSaveButton()) {}
        }
        else if (actionCmd.equals("Help"))
        {
            try 
            {
                // The guide location comes from the "Calvovia.User.Guide" system property. Any
                // failure is shown in an error dialog instead of being thrown.
                BrowserLauncher.openURL(System.getProperty("Calvovia.User.Guide"));
            } 
            catch (Exception ex) 
            {
                // The stack trace goes to standard error as well as into the error dialog.
                ex.printStackTrace();
                new MessageDialog(this, ex.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
        }             
    }

    /**
     * Handle the Save button
     * 
     * @return
     */
    private boolean handleSaveButton()
    {
        DebugLog.trace(dialogTag, "handleSaveButton", "");

        boolean status = true;
        
        // The dialog is hidden and the owner re-enabled before the callback runs. The listener can
        // still read getMDOnly and getNPData because hiding does not dispose the panels.
        dialogCleanUp();

        if (callBackListener != null)
        {
            // The dialog itself is the event source, and the listener identifies the event by the
            // "PREFERENCESDIALOG" command.
            callBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PREFERENCESDIALOG"));
        }
            	                
        return status;
    }
    
    /**
     * Close the dialog
     */
    final void dialogCleanUp()
    {
        DebugLog.trace(dialogTag, "dialogCleanUp", "");        

        // Undoes the owner disabling done in initialize.
        this.getOwner().setEnabled(true);

        // The dialog is hidden rather than disposed, so its data stays readable and the same
        // instance can be shown again.
        this.setVisible(false);
    }

    /**
     * Update the save controls after the data has changed.
     */
	@Override
	public void build()
	{
		// This is the path that turns the save controls back on. They stay disabled while readOnly
		// is true and are enabled otherwise.
		DebugLog.trace(dialogTag, "notifyDirty", "");

        if (saveToQueueDisabled == false)
        {                
    	    if (readOnly == true)
            {
                saveToQueueButton.setEnabled(false);
                saveToQueueItem.setEnabled(false);                        
            }
            else
            {
                saveToQueueButton.setEnabled(true);
                saveToQueueItem.setEnabled(true);                        
            } 
        }
	}	
}
