/*
 * Builds and runs a non-modal Swing dialog that collects the options for importing files as MQ
 * messages, laid out with DockingFrames. The constructor sizes the window, builds the menu bar and
 * the message-descriptor panel, and creates the docking control, toolbar and fixed format dock
 * beside an empty working area. The caller then sets a queue or topic destination and calls
 * addDocksToCWArea, which fills the working area with the file-options, MQMD and named-property
 * docks. The package-private create*Dock methods and selectTab swap one extra header dock and its
 * panel in and out. On save, the input is validated, the saved flag is set, the dialog is hidden,
 * the owner is re-enabled and saveListener is notified, after which the getters read the widgets.
 */
package com.calvovia.dialogs;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.location.AbstractStackholdingLocation;
import bibliothek.gui.dock.common.location.CStackLocation;
import bibliothek.gui.dock.dockable.IconHandling;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.codec.option.EncodeOptions;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.gui.panels.EditMDPanel;
import com.calvovia.mq.gui.panels.NamedPropertyPanel;
import com.calvovia.mq.panels.HeaderPanel;
import com.calvovia.mq.panels.MqcihMiniPanel;
import com.calvovia.mq.panels.MqhsapMiniPanel;
import com.calvovia.mq.panels.MqiihMiniPanel;
import com.calvovia.mq.panels.Mqrfh2MiniPanel;
import com.calvovia.mq.panels.MqrfhMiniPanel;
import com.calvovia.mq.BridgeConfig;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class ImportFileDialog extends BaseDialog
                              implements ClipboardOwner
                                       , ActionListener
                                       , ComponentListener
{
	/**
	 * Tag passed as the source name to every DebugLog call in this class.
	 */
	private final String dialogName = "ImportFileDialog";
	/**
	 * Minimum width and height in pixels, applied by the constructor and again by componentResized
	 * whenever the user shrinks the window below them.
	 */
	private static final int minWidth = 850;
	private static final int minHeight = 670;

	/**
	 * Wider minimum used instead of minWidth when the user.language property is "fr".
	 */
	private static final int minWidthFrench = 875;

	/**
	 * When true, the File menu gets no save item, so saveToQMenuItem stays null; the flag is also
	 * handed to EditMDPanel.
	 */
	private final boolean queueMode;

	private Class contextClass;
	private Frame ownerFrame;

    private CControl dockControl = null;
    CWorkingArea workingArea = null;
    private CGrid grid = null;

    private DefaultSingleCDockable formatDock = null;
    private DefaultMultipleCDockable fileOptionsDock = null;
    DefaultMultipleCDockable mqmdDock = null;
    private DefaultMultipleCDockable namedPropsDock = null;
    /**
     * Holds at most one header dock: each create*Dock call overwrites it, and selectTab hides it
     * and sets it back to null.
     */
    DefaultMultipleCDockable extraDock = null;

    //************
    // Components
    //************
    HeaderPanel messageData = null;
    /**
     * Header panels for the extra dock; selectTab nulls all five, and each create*Dock method sets
     * only its own one.
     */
    MqrfhMiniPanel rfhPanel;
    Mqrfh2MiniPanel rfh2Panel;
	MqiihMiniPanel imsPanel;
	MqcihMiniPanel cicsPanel;
	MqhsapMiniPanel sapPanel;
	EditMDPanel mqmdPanel;
	private NamedPropertyPanel  namedPropsPanel;

    private JMenuItem saveToQMenuItem;
	private JMenuItem helpMenuItem;

	private CButton saveToQButton;
	private CButton helpButton;

	/**
	 * Tab name recorded by selectTab; it starts out empty.
	 */
	String activeTab = "";
	
	/**
	 * Notified by handleSaveToQButton only after validation passes and the dialog has been hidden.
	 */
	private ActionListener saveListener;

	private JRadioButton eachFileRadio;
	private JRadioButton eachLineRadio;
	private JRadioButton delimiterFileRadio;
	private JRadioButton delimiterAsciiRadio;
	private JRadioButton delimiterHexRadio;
	private JTextField delimiterField;
	private JCheckBox includeDelimiterBox;

	private OpenQueueAttributes queueDestination = null;
	private OpenTopicAttributes topicDestination = null;

	/**
	 * Set to true only by a successful save; isSavePressed reports it.
	 */
	private boolean saved = false;

	ResourceBundle messages;

	public ImportFileDialog(boolean queueMode, Class callingClass, boolean readOnly, ResourceBundle bundle, Frame owner, String title)
	{
		// The false argument makes the dialog non-modal; instead, modality is imitated further
		// down by disabling the owner window.
		super(owner, title, false);
		
		this.queueMode = queueMode;
		this.contextClass = callingClass;
		this.ownerFrame = owner;
		messages = bundle;

		DebugLog.log(dialogName, "<init>", "");

		setTitle(messages.getString("menu.importfile"));
		
		this.addComponentListener(this);

		Dimension btnDim = new Dimension();
		if ("en".equals(System.getProperty("user.language"))) 
		{
			btnDim.setSize(80, 25);
		}
		else
		{
			btnDim.setSize(90, 25);					
		}

		int width = minWidth;
		int height = minHeight;
		
		if ("fr".equals(System.getProperty("user.language"))) 
		{
			if (width < minWidthFrench)
			{
				width = minWidthFrench;
			}
		}
				
		// The size must be set before buildDocks, because calculateFormatDockWidth divides by the
		// current dialog width; at width 0 that division would throw.
		setSize(width, height);

		getContentPane().setLayout(new BorderLayout());
        
        createMenuBar();

		// The MD panel is built here, ahead of the docks, so that setMessageDescriptor and
		// getMessageDescriptor work before addDocksToCWArea places the panel in its dock.
		mqmdPanel = new EditMDPanel(queueMode, readOnly, bundle, this, contextClass);
		
		buildDocks();

		this.addWindowListener(new ImportWindowListener(this));

		// Blocks input to the owner while this dialog is open; dialogCleanUp re-enables it.
		this.getOwner().setEnabled(false);
		
		if (owner != null)
		{
			setLocationRelativeTo(owner);
		}
		
		// Mirrors the whole dialog for right-to-left default locales.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Builds a File menu (optional save item, then Close) and a Help menu. Every item routes its
	 * action command ("SaveQ", "CloseCmd", "Help") to actionPerformed on this dialog.
	 */
	private void createMenuBar()
	{
		DebugLog.log(dialogName, "menuBar", "");

		JMenuBar menuBar = new JMenuBar();
		JMenu menu;
		JMenu helpMenu;

		menu = new JMenu(messages.getString("menu.file"));
		menuBar.add(menu);
		
		helpMenu = new JMenu(messages.getString("menu.help"));
		menuBar.add(helpMenu);
		
		// The save item only exists outside queue mode, and addDocksToCWArea relies on the same
		// test before touching it.
		if (queueMode == false)
		{
			saveToQMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.savetoq"), 
															  "images/16/savetoq.gif", 
															  this, 
															  "SaveQ", 
															  0, 
															  0, 
															  true);			
			menu.add(saveToQMenuItem);
			menu.addSeparator();
		}

		menu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), 
														     "images/16/exit.gif", 
														     this, 
														     "CloseCmd", 
														     0, 
														     0, 
														     true));		

		helpMenuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.help") + "...", 
														"images/16/help.gif", 
														this, 
														"Help", 
														0, 
														0, 
														true);	
		helpMenu.add(helpMenuItem);
		// F1 fires the same "Help" command as the menu item.
		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			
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
	 * Places the save and help buttons on the toolbar side chosen in GuiPreferences: 0 north, 1
	 * east, 2 south, 3 west. Any other value falls back to north. Unlike the menu item, the save
	 * button is created in queue mode too.
	 */
	private void addToolBar(CControl control, CToolbarContentArea base) 
	{
		DebugLog.log(dialogName, "addToolBar", "");

		int i = 0;
		CToolbarAreaLocation location = null;
		
		GuiPreferences prefs = new GuiPreferences(contextClass);
		
		if (prefs.getMainToolbarPosition() == 0)
		{
			location = base.getNorthToolbar().getStationLocation();
		}
		else if (prefs.getMainToolbarPosition() == 1)
		{
			location = base.getEastToolbar().getStationLocation();			
		}
		else if (prefs.getMainToolbarPosition() == 2)
		{
			location = base.getSouthToolbar().getStationLocation();			
		}
		else if (prefs.getMainToolbarPosition() == 3)
		{
			location = base.getWestToolbar().getStationLocation();			
		}
		else
		{
			location = base.getNorthToolbar().getStationLocation();
		}
        
		saveToQButton = new ToolbarButton(messages.getString("menu.savetoq")
				, new ImageIcon(AppResources.class.getResource("images/24/savetoq.png"))
				, "SaveQ"	    // action command 
				, true			// isEnabled 
				, this 
			);
		helpButton = new ToolbarButton(messages.getString("menu.help")
				, new ImageIcon(AppResources.class.getResource("images/24/help.png"))
				, "Help"	    // action command 
				, true			// isEnabled 
				, this 
			);
		
        // Java evaluates arguments left to right, so item(i++) uses the old index while the next
        // argument sees the incremented one. The three calls use item indexes 0, 1, 2 and pass 1,
        // 2, 3.
        ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, saveToQButton);
        ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(i++), i);
        ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, helpButton);
	}

	/**
	 * Creates the docking control, with the toolbar content area as the dialog's only child and
	 * the working area as a named station. It then lays out the fixed format dock and the working
	 * area side by side on a grid, deployed into the centre area.
	 */
	private void buildDocks()
	{
		dockControl = new CControl();
		dockControl.setTheme( "eclipse" );
		
		CToolbarContentArea base = new CToolbarContentArea( dockControl, "base" );
        dockControl.addStationContainer(base);
        add(base);
        
        workingArea = dockControl.createWorkingArea( "work" );

        grid = new CGrid(dockControl);

        addToolBar(dockControl, base);
		
		formatDock = createFormatDock("format", messages.getString("tp.format"));
		
		// The grid is treated as 100 units wide. With widthInPercent 18, the format dock takes
		// 0–18 and the working area 18–100 left to right; in right-to-left locales the working
		// area takes 0–82 and the format dock 82–100.
		int widthInPercent = calculateFormatDockWidth();

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
	        grid.add(0, 0, widthInPercent, 100, formatDock);
	        grid.add(widthInPercent, 0, 100-widthInPercent, 100, workingArea);
		}
		else
		{
	        grid.add(0, 0, 100-widthInPercent, 100, workingArea);
	        grid.add(100-widthInPercent, 0, widthInPercent, 100, formatDock);
		}
		
        base.getCenterArea().deploy(grid);
	}
	
	/**
	 * Measures the seven format labels as toggle-button text, keeps the widest, adds 55 and
	 * applies a floor of 125. It returns that width as a percentage of the current dialog width,
	 * rounded down and then plus one. Example: widest label 90 → 145 px; 145*100/850 = 17 → 18.
	 */
	private int calculateFormatDockWidth() 
	{
		DebugLog.log(dialogName, "calculateFormatDockWidth", "");

        int width = ButtonSizer.getTextWidth(messages.getString("radio.none"), new JToggleButton());
        int stringWidth = ButtonSizer.getTextWidth(messages.getString("radio.string"), new JToggleButton());
		int rfhWidth = ButtonSizer.getTextWidth(messages.getString("dialog.rfh"), new JToggleButton());
		int rfh2Width = ButtonSizer.getTextWidth(messages.getString("dialog.rfh2"), new JToggleButton());
		int imsWidth = ButtonSizer.getTextWidth(messages.getString("dialog.ims"), new JToggleButton());
		int cicsWidth = ButtonSizer.getTextWidth(messages.getString("dialog.cics"), new JToggleButton());
		int sapWidth = ButtonSizer.getTextWidth(messages.getString("dialog.r3sap"), new JToggleButton());

        if (stringWidth > width)
        {
        	width = stringWidth;
        }
		if (rfhWidth > width)
		{
			width = rfhWidth;
		}
		if (rfh2Width > width)
		{
			width = rfh2Width;
		}
		if (imsWidth > width)
		{
			width = imsWidth;
		}
		if (cicsWidth > width)
		{
			width = cicsWidth;
		}
		if (sapWidth > width)
		{
			width = sapWidth;
		}

		width = width + 55;
		
		if (width < 125)
		{
			width = 125;
		}

		// Reads the width set in the constructor, so any resize before this point would change the
		// result.
		Dimension dim = this.getSize();
		
        int widthInPercent = ((width * 100) / (int) dim.getWidth()) + 1;
        
		DebugLog.log(dialogName, "calculateFormatDockWidth", "width=" + width + " : dim.getWidth()=" + dim.getWidth());
		DebugLog.log(dialogName, "calculateFormatDockWidth", "widthInPercent=" + widthInPercent);

		return widthInPercent;
	}

	/**
	 * Builds the non-closable, non-movable dock that holds the vertical button bar. On systems
	 * whose os.name starts with "mac" in any case, the bar uses the Blueish UI. The bar is wrapped
	 * in an ImportButtonBarPanel that receives this dialog.
	 */
	private DefaultSingleCDockable createFormatDock(String id
			                                 , String title)
	{
		DebugLog.log(dialogName, "addFormatDock", "");

		boolean isMacInUse = false;
		
		if (System.getProperty("os.name").toLowerCase().startsWith("mac"))
		{
			isMacInUse = true;
		}

		JButtonBar bar = new JButtonBar(JButtonBar.VERTICAL);
		if (isMacInUse == true)
		{
			bar.setUI(new BlueishButtonBarUI());
		}
		
		DefaultSingleCDockable formatDock = new DefaultSingleCDockable(id, title, new CAction[0] );
		// Together with the null title icon, this shows the title without any icon.
		formatDock.setTitleIconHandling(IconHandling.KEEP_NULL_ICON);
        formatDock.setTitleIcon(null);
        formatDock.setCloseable( false );
        formatDock.setExternalizable( false );
        formatDock.setMinimizable( false );
        formatDock.setMaximizable( false );
        formatDock.add(new JScrollPane(new ImportButtonBarPanel(this, bar)));
        
        return formatDock;
	}

	/**
	 * Creates the file-options dock and shows it in the working area; the id argument is not read.
	 */
	private void createFileOptionsDock(String id
            				     , String title)
	{
		DebugLog.log(dialogName, "createAndAddFileOptionsDock", "");

		fileOptionsDock = new DefaultMultipleCDockable(null, new CAction[0] );
		
        fileOptionsDock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/document-new.png")));
        fileOptionsDock.setTitleText(title);
        fileOptionsDock.setCloseable( false );
        fileOptionsDock.setExternalizable( false );
        fileOptionsDock.setRemoveOnClose( true );
        fileOptionsDock.setMinimizable( false );
        fileOptionsDock.setMaximizable( false );

        // This local only holds the file-options pane; it shadows the namedPropsPanel field, which
        // stays untouched.
        JPanel namedPropsPanel = createFileOptionsPane(); 
        fileOptionsDock.add(namedPropsPanel);

        workingArea.show( fileOptionsDock );
	}

	/**
	 * Builds the file-options form. Three exclusive radios choose how files are split into
	 * messages, and a nested panel picks ASCII or hex delimiter text. The form ends with a
	 * delimiter field and an include-delimiter check box.
	 */
	private JPanel createFileOptionsPane()
	{
		DebugLog.log(dialogName, "createFileOptionsPane", "");

		JPanel p = new JPanel(new MigLayout(new LC().insets("5")
				                                , new AC()
				                                , new AC()));
        
		p.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("dialog.fileoptions") + " "));
		
		p.add(new JLabel(messages.getString("dialog.asuniquemessagefrom") + ":"), "span 3, wrap");
		
        eachFileRadio = new JRadioButton(messages.getString("radio.eachfile"));
        eachLineRadio = new JRadioButton(messages.getString("radio.everylineeachfile"));
        delimiterFileRadio = new JRadioButton(messages.getString("radio.delimiterfile"));

        // Only these three radios report to actionPerformed, which enables or disables the
        // delimiter controls to match the chosen mode.
        eachFileRadio.addActionListener(this);
        eachLineRadio.addActionListener(this);
        delimiterFileRadio.addActionListener(this);
        
        ButtonGroup fileOptionsGroup = new ButtonGroup();
        fileOptionsGroup.add(eachFileRadio);
        fileOptionsGroup.add(eachLineRadio);
        fileOptionsGroup.add(delimiterFileRadio);
        
        // One message per file is the default, which is why the delimiter controls are switched
        // off at the end of this method.
        eachFileRadio.setSelected(true);

        p.add(eachFileRadio, "span 2, wrap");
        p.add(eachLineRadio, "span 2, wrap");
        p.add(delimiterFileRadio, "span 2, wrap");

        JPanel p2 = new JPanel(new MigLayout(new LC().insets("5")
                , new AC()
                , new AC()));

        p2.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("dialog.delimitertype") + " "));

        delimiterAsciiRadio = new JRadioButton(messages.getString("radio.delimiterascii"));
        delimiterHexRadio = new JRadioButton(messages.getString("radio.delimiterhex"));
        
        ButtonGroup delimiterTypeGroup = new ButtonGroup();
        delimiterTypeGroup.add(delimiterAsciiRadio);
        delimiterTypeGroup.add(delimiterHexRadio);
        // ASCII is the default delimiter type, so getImportFileOptions passes true for the ASCII
        // flag unless hex is picked.
        delimiterAsciiRadio.setSelected(true);

        p2.add(delimiterAsciiRadio, "wrap");
        p2.add(delimiterHexRadio, "wrap");
        
		p.add(p2, "span 4, wrap");

        p.add(new JLabel(messages.getString("dialog.delimiter") + ":"));
        
        delimiterField = new JTextField("", 30);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
	        delimiterField.setHorizontalAlignment(JTextField.LEFT);
		}
		else
		{
	        delimiterField.setHorizontalAlignment(JTextField.RIGHT);
		}
        p.add(delimiterField, "span 2, wrap");
        
        includeDelimiterBox = new JCheckBox(messages.getString("dialog.includedelimiter"));
        p.add(includeDelimiterBox, "span 3, wrap");

        // Must run after all four delimiter controls exist; called earlier, it would hit null
        // fields.
        turnOffDelimiterTypes();
        
        return p;
	}
	
	/**
	 * Disables every delimiter control; it is used for the default state and whenever the per-file
	 * or per-line mode is picked.
	 */
	private void turnOffDelimiterTypes()
	{
		DebugLog.log(dialogName, "turnOffDelimiterTypes", "");
		
        delimiterAsciiRadio.setEnabled(false);
        delimiterHexRadio.setEnabled(false);
        delimiterField.setEnabled(false);
        includeDelimiterBox.setEnabled(false);
	}
	
	/**
	 * Shows the MD panel built in the constructor in its own working-area dock; the id argument is
	 * not read.
	 */
	private void createMqmdDock(String id
							  , String title)
	{
		DebugLog.log(dialogName, "createAndAddMQMDDock", "");

		mqmdDock = new DefaultMultipleCDockable(null, new CAction[0] );
		
        mqmdDock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/mqmd.png")));
        mqmdDock.setTitleText(title);
        mqmdDock.setCloseable( false );
        mqmdDock.setExternalizable( false );
        mqmdDock.setRemoveOnClose( true );
        mqmdDock.setMinimizable( false );
        mqmdDock.setMaximizable( false );

        mqmdDock.add(mqmdPanel);

        workingArea.show( mqmdDock );
	}

	/**
	 * Creates the named-properties panel and adds its dock to the working area. The dock is then
	 * placed in the same tab stack as the most recently focused dock, rather than shown in a new
	 * spot. getNamedProperties returns null until this has run.
	 */
	final void createNamedPropDock()
	{
		DebugLog.log(dialogName, "createAndAddNamedPropDock", "");

		namedPropsDock = new DefaultMultipleCDockable(null, new CAction[0] );

		namedPropsDock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/messageproperties.gif")));
		namedPropsDock.setTitleText(messages.getString("dialog.namedproperties"));
		namedPropsDock.setCloseable( false );
		namedPropsDock.setExternalizable( false );
		namedPropsDock.setRemoveOnClose( true );
		namedPropsDock.setMinimizable( false );
		namedPropsDock.setMaximizable( false );
		
        namedPropsPanel = new NamedPropertyPanel(500, this, messages);
		namedPropsDock.add(namedPropsPanel);

		workingArea.add(namedPropsDock);
		
		namedPropsDock.setLocation(findLastTabLocation());
		namedPropsDock.setVisible(true);
	}
	
	/**
	 * Wraps a header panel in a scroll pane and adds it as a dock. Like createNamedPropDock, it
	 * places the dock in the tab stack of the last focused dock. The caller keeps the returned
	 * dock in extraDock.
	 */
	private DefaultMultipleCDockable createExtraDock(String id
            						   , String title
            						   , String iconName
            						   , JComponent panel)
	{
		DebugLog.log(dialogName, "createExtraDock", "");

		DefaultMultipleCDockable dock = new DefaultMultipleCDockable(null, new CAction[0] );
		
		dock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/" + iconName)));
		dock.setTitleText(title);
		dock.setCloseable( false );
		dock.setExternalizable( false );
		dock.setRemoveOnClose( true );
		dock.setMinimizable( false );
		dock.setMaximizable( false );
		
        JScrollPane sp = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		dock.add(sp);

		workingArea.add(dock);
		
		dock.setLocation(findLastTabLocation());
		dock.setVisible(true);
		
		return dock;
	}
	
	final void createRfhDock()
	{
		DebugLog.log(dialogName, "createAndAddRFHDock", "");
		
		rfhPanel = new MqrfhMiniPanel(messages);

		rfhPanel.setDefaultValues();
		// Default values are loaded into the panel before it is docked.
		extraDock = createExtraDock("rfh", "MQRFH", "1puzzle_pieces.png", rfhPanel);
	}

	final void createRfh2Dock()
	{
		DebugLog.log(dialogName, "createAndAddRFH2Dock", "");
		
		rfh2Panel = new Mqrfh2MiniPanel(messages);
		
		rfh2Panel.setDefaultValues();
		// A queue destination wins if both are set; with neither set, the RFH2 panel keeps its
		// defaults.
		if (queueDestination != null)
		{
			rfh2Panel.setObjectInfo("queue", queueDestination.getQueueName());
		}
		else if (topicDestination != null)
		{
			rfh2Panel.setObjectInfo("topic", topicDestination.getTopicName());
		}
		extraDock = createExtraDock("rfh2", "MQRFH2", "2puzzle_pieces.png", rfh2Panel);
	}
	
	final void createIimDock()
	{
		DebugLog.log(dialogName, "createAndAddIIHDock", "");

		imsPanel = new MqiihMiniPanel(messages);

		imsPanel.setDefaultValues();
		extraDock = createExtraDock("ims", "MQIIH", "ims.png", imsPanel);
	}

	final void createCicsDock()
	{
		DebugLog.log(dialogName, "createAndAddCIHDock", "");

		cicsPanel = new MqcihMiniPanel(messages);

		cicsPanel.setDefaultValues();
		extraDock = createExtraDock("cics", "MQCIH", "cics.gif", cicsPanel);
	}

	final void createSapDock()
	{
		DebugLog.log(dialogName, "createAndAddMQHSAPDock", "");

		sapPanel = new MqhsapMiniPanel(messages);
		
		sapPanel.setDefaultValues();
		extraDock = createExtraDock("r3sap", "MQHSAP", "sap_r3.gif", sapPanel);
	}
	
	/**
	 * Finds where a new tab should go. It starts from the base location of the latest focused dock
	 * accepted by ImportDockFilter. A location inside a stack is stepped up to its parent, and for
	 * a stack-holding parent the location of its stack is returned. With no such dock or parent,
	 * the result is null.
	 */
	private CLocation findLastTabLocation() 
	{
		DebugLog.log(dialogName, "findLastTabLocation", "");

		CDockable lastDockable = findLatestFocusedDockable();
		
		if( lastDockable == null )
		    return null;
		
		CLocation base = lastDockable.getBaseLocation();
		if( base instanceof CStackLocation )
		    base = base.getParent();

        if (base instanceof AbstractStackholdingLocation)
        {
		    return ((AbstractStackholdingLocation) base).stack();
        }
        else
        {
		    return null;
        }
	}

	private CDockable findLatestFocusedDockable() 
	{
		DebugLog.log(dialogName, "findLatestFocusedDockable", "");

		// The focus history yields the first dockable that the filter built with this dialog
		// accepts, or null.
		return workingArea.getControl().getFocusHistory().getFirst( new ImportDockFilter(this) );
	}

	/**
	 * Clears the working area before another format is chosen. It hides and drops the
	 * named-properties dock and the extra header dock, records the new tab name, and nulls every
	 * header panel. The namedPropsPanel field is left as is.
	 */
	void selectTab(String tabToDisplay)
	{
		DebugLog.log(dialogName, "extraTabRemoval", "");

		if (namedPropsDock != null)
		{
			namedPropsDock.setVisible(false);
			namedPropsDock = null;
		}      				    

		if (extraDock != null)
		{
			extraDock.setVisible(false);
			extraDock = null;
		}      				    
		
		activeTab = tabToDisplay;
		rfhPanel = null;
		rfh2Panel = null;
		imsPanel = null;
		cicsPanel = null;
		sapPanel = null;
	}
	
	/**
	 * Fills the working area; call it after setQueueDestination or setTopicDestination so the save
	 * controls read correctly. With a topic destination outside queue mode, the save menu item and
	 * toolbar button are relabelled and re-iconed for publishing.
	 */
	public void addDocksToCWArea() 
	{
		DebugLog.log(dialogName, "addDocksToCWArea", "");

		if (queueMode == false)
		{
			if (topicDestination != null)
			{
				saveToQMenuItem.setIcon(new ImageIcon(AppResources.class.getResource("images/16/savetotopic.png")));
				saveToQMenuItem.setText(messages.getString("menu.publishtotopic"));
				saveToQMenuItem.setToolTipText(messages.getString("menu.publishtotopic"));
				
				saveToQButton.setIcon(new ImageIcon(AppResources.class.getResource("images/24/savetotopic.png")));
				saveToQButton.setText(messages.getString("menu.publishtotopic"));
				saveToQButton.setTooltip(messages.getString("menu.publishtotopic"));
			}
		}
		
		// Creation order is reversed for right-to-left locales, so the tabs appear mirrored.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			createFileOptionsDock("FileOptions", messages.getString("dialog.fileoptions"));
			createMqmdDock("mqMD", messages.getString("dialog.messagedescriptortitle"));
			createNamedPropDock();
		}
		else
		{
			createNamedPropDock();
			createMqmdDock("mqMD", messages.getString("dialog.messagedescriptortitle"));
			createFileOptionsDock("FileOptions", messages.getString("dialog.fileoptions"));
		}
		
		// The format dock is brought forward first and the file-options dock last, so the
		// file-options tab ends up selected.
		if (formatDock != null)
		{
			formatDock.toFront();
		}
		if (fileOptionsDock != null)
		{
			fileOptionsDock.toFront();
		}
		
		// Applied again because the docks built above did not exist during the constructor's
		// orientation pass.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}
	
	public void setQueueDestination(OpenQueueAttributes o)
	{
		queueDestination = o;
	}
	public void setTopicDestination(OpenTopicAttributes o)
	{
		topicDestination = o;
	}
	
	public void setMessageDescriptor(MessageDescriptorOnly md, String mdFormat)
	{
		// Passed straight to the MD panel, which already exists from the constructor.
		mqmdPanel.setMdOnly(md, mdFormat);
	}

	public MessageDescriptorOnly getMessageDescriptor()
	{
		DebugLog.log(dialogName, "getMDOnly", "");

		return mqmdPanel.getMdOnly();
	}
	
	/**
	 * Returns null while no named-properties panel has been created.
	 */
	public ArrayList getNamedProperties()
	{
		if (namedPropsPanel == null)
		{
			return null;
		}
		
		return namedPropsPanel.getPropertyData();
	}

	public byte[] getMessageBytes()
	{
		// Falls back to an empty array when messageData is null.
		if (messageData != null)
		{
			return messageData.getInternalHeader();
		}
		
		return (new byte[0]);
	}
	
	/**
	 * Picks the bridge header from the format in the MD. Format names are blank-padded to eight
	 * characters, so "MQIMS   " and "MQCICS  " must match exactly. It relies on the IMS or CICS
	 * panel having been created for that format; other formats give null.
	 */
	public BridgeConfig getMessageHeader()
	{
		BridgeConfig cio = null;
		if ("MQIMS   ".equals(mqmdPanel.getMdOnly().getFormat()))
		{
			cio = imsPanel.getCicsImsObject();
		}
		else if ("MQCICS  ".equals(mqmdPanel.getMdOnly().getFormat()))
		{
			cio = cicsPanel.getCicsImsObject();
		}
		return cio;
	}

	/**
	 * Maps the chosen radio to an EncodeOptions code: 'F' for one message per file, 'L' for one
	 * per line, 'D' for delimited. Only the delimited case carries the delimiter text, the
	 * ASCII-versus-hex flag and the include-delimiter flag.
	 */
	public EncodeOptions getImportFileOptions()
	{
		DebugLog.log(dialogName, "getImportFileOptions", "");

		EncodeOptions options = null;
		
		if (eachFileRadio.isSelected())
		{
			options = new EncodeOptions('F');
		}
		else if (eachLineRadio.isSelected())
		{
			options = new EncodeOptions('L');
		}
		else
		{
			// Trimming happens before the escape replacements, so whitespace typed at the ends is
			// lost. Escapes typed as a backslash followed by n, r, t, b or f are visible text, so
			// they survive the trim and are then replaced with the matching control characters.
			String delimiter = delimiterField.getText().trim();
			
			//'\n', '\r', '\t', '\b', '\f'
			
			delimiter = StringUtils.replaceAll(delimiter, "\\n", "\n");
			delimiter = StringUtils.replaceAll(delimiter, "\\r", "\r");
			delimiter = StringUtils.replaceAll(delimiter, "\\t", "\t");
			delimiter = StringUtils.replaceAll(delimiter, "\\b", "\b");
			delimiter = StringUtils.replaceAll(delimiter, "\\f", "\f");
			
			options = new EncodeOptions('D'
					                  , delimiterAsciiRadio.isSelected()
					                  , delimiter
					                  , includeDelimiterBox.isSelected());
		}
		
		return options;
	}

	public boolean isSavePressed()
	{
		DebugLog.log(dialogName, "savePressed", "");

		return saved;
	}

	public void setSaveListener(ActionListener saveListener)
	{
		this.saveListener = saveListener;
	}

	
	/**
	 * Empty implementation of the ClipboardOwner interface.
	 */
	public void lostOwnership(java.awt.datatransfer.Clipboard aClipboard,
			java.awt.datatransfer.Transferable aContents) 
	{
	}

	/**
	 * Handles every menu item, toolbar button and file-options radio. The radios are matched by
	 * source object, and everything else by action command.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();
		String actionCmd = e.getActionCommand();
		
		// Toolbar buttons are asked for their own action command, which then replaces the one
		// carried by the event.
		if (source instanceof com.calvovia.docking.toolbar.ToolbarButton)
		{
			actionCmd = ((com.calvovia.docking.toolbar.ToolbarButton)source).getActionCommand();
		}
  	
		DebugLog.log(dialogName, "actionPerformed", "");

		if (source == eachFileRadio)
		{
			turnOffDelimiterTypes();
		}
		else if (source == eachLineRadio)
		{
			turnOffDelimiterTypes();
		}
		else if (source == delimiterFileRadio)
		{
	        // Delimited mode is the only one that enables the delimiter type, text and include
	        // options.
	        delimiterAsciiRadio.setEnabled(true);
	        delimiterHexRadio.setEnabled(true);
	        delimiterField.setEnabled(true);
	        includeDelimiterBox.setEnabled(true);
		}
		else if (actionCmd.equals("Cancel") || 
				 actionCmd.equals("CloseCmd"))
		{
			dialogCleanUp();
		}
		else if (actionCmd.equals("SaveQ"))
		{
			if (handleSaveToQButton())
			{
			}
		}
		else if (actionCmd.equals("Help"))
		{
			try
			{
				// The help URL comes from the Calvovia.User.Guide system property; any failure is
				// printed and shown in an error dialog.
				BrowserLauncher.openURL(System.getProperty("Calvovia.User.Guide"));
			}
			catch(Exception x)
			{
				x.printStackTrace();
				new MessageDialog(this, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else
		{
			DebugLog.log(dialogName, "actionPerformed", "source=" + source + " : actionCmd=" + actionCmd);
		}
	}

	/**
	 * On valid input, the saved flag is set before the dialog is hidden and the owner re-enabled.
	 * The listener is then called with this dialog as the source and the command
	 * "ImportMessageDialog". Because of that order, the listener sees isSavePressed true. Invalid
	 * input leaves the dialog open.
	 */
	private boolean handleSaveToQButton()
	{
		DebugLog.log(dialogName, "handleSaveToQButton", "");

		boolean success = false;
		
		if (validInput())
		{
			success = true;
			saved = true;
			
			dialogCleanUp();
		
			if (saveListener != null)
			{
				saveListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ImportMessageDialog"));			
			}
		}
		
		return success;
	}

	/**
	 * Only delimited mode is checked. An empty field after trimming is an error; hex mode also
	 * needs isHexPattern to pass, while any non-empty ASCII text is accepted. Error popups are
	 * parented to the owner frame.
	 */
	private boolean validInput()
	{
		DebugLog.log(dialogName, "validInput", "");

		boolean valid = false;
		
		if (delimiterFileRadio.isSelected())
		{
			if (delimiterField.getText().trim().length() < 1)
			{
				new MessageDialog(ownerFrame, messages.getString("popup.emptydelimiterfield"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
			else
			{
				if (delimiterHexRadio.isSelected())
				{
					if (isHexPattern(delimiterField.getText().trim()))
					{
						valid = true;
					}
					else
					{
						new MessageDialog(ownerFrame, messages.getString("popup.invalidhexnumber") + "\n" + messages.getString("popup.validhexnumbers"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
					}
				}
				else
				{
					valid = true;
				}
			}
		}
		else
		{
			valid = true;
		}
		
		return valid;
	}

	/**
	 * Accepts only characters that are digits or letters A–F in either case; the length and odd
	 * digit counts are not checked. Example: "0d0A" → true, "0x0A" → false at 'x'. Empty input
	 * returns true, but validInput rejects it first.
	 */
	private boolean isHexPattern(String s) 
	{
		DebugLog.log(dialogName, "checkPattern", "");

		for (int i = 0; i < s.length(); i++) 
		{
			char c = s.charAt(i);
			if (Character.isDigit(c) == false) 
			{
				char uc = Character.toUpperCase(c);
				if (uc != 'A' && uc != 'B' && uc != 'C' && uc != 'D' && uc != 'E' && uc != 'F') 
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Re-enables the owner that the constructor disabled, then hides without disposing, so the
	 * getters can still read the widgets after Close or Save.
	 */
	final void dialogCleanUp()
	{
		DebugLog.log(dialogName, "dialogCleanUp", "");

		this.getOwner().setEnabled(true);

		this.setVisible(false);
	}

	@Override
	public void dispose()
	{
		// Destroys the docking control once and clears the field, so a second dispose skips it.
		if (dockControl != null)
		{
			dockControl.destroy();
			dockControl = null;
		}
		super.dispose();
	}

	/**
	 * Snaps the window back to its minimum size when it is shrunk. Example: a French user dragging
	 * to 800x600 gets 875x670. The setSize call raises another resize event, which then finds
	 * nothing to change.
	 */
	public void componentResized(ComponentEvent e) 
	{
		DebugLog.log(dialogName, "componentResized", "");

        boolean changed = false;
        int width = this.getWidth();
        int height = this.getHeight();
        
        if ("fr".equals(System.getProperty("user.language"))) 
		{
			if (width < minWidthFrench) 
			{
			    changed = true;
			    width = minWidthFrench;
			}
		}
		else
		{
	        if (width < minWidth)
	        {
	            changed = true;
	            width = minWidth;
	        }
		}
        
		if (height < minHeight) 
		{
		    changed = true;
		    height = minHeight;
		}
		
		if (changed == true) 
		{
	        setSize(width, height);
		}
	}

	public void componentMoved(ComponentEvent e) 
	{
	}

	public void componentShown(ComponentEvent e) 
	{
	}

	public void componentHidden(ComponentEvent e) 
	{
	}


	@Override
	public void build() 
	{
	}
}
