package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.location.AbstractStackholdingLocation;
import bibliothek.gui.dock.common.location.CStackLocation;
import bibliothek.gui.dock.dockable.IconHandling;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.codec.ui.editor.HexEditorPanel;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.csv.viewer.CsvViewerPanel;
import com.calvovia.csv.viewer.FixViewerPanel;
import com.calvovia.csv.viewer.FixedWidthViewerPanel;
import com.calvovia.csv.viewer.XmlViewerPanel;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.gui.panel.HsapPanel;
import com.calvovia.mq.gui.panel.JsonViewerPanel;
import com.calvovia.mq.gui.panel.MQCIHPanel;
import com.calvovia.mq.gui.panel.MQDLHPanel;
import com.calvovia.mq.gui.panel.MQEventPanel;
import com.calvovia.mq.gui.panel.MQIIHPanel;
import com.calvovia.mq.gui.panel.MQMDEPanel;
import com.calvovia.mq.gui.panel.MQRFH2Panel;
import com.calvovia.mq.gui.panel.MQRMHPanel;
import com.calvovia.mq.gui.panel.MQTMPanel;
import com.calvovia.mq.gui.panel.MQWIHPanel;
import com.calvovia.mq.gui.panel.MQXQHPanel;
import com.calvovia.mq.gui.panel.MqBadPanel;
import com.calvovia.mq.gui.panel.MqdhPanel;
import com.calvovia.mq.gui.panel.MqrfhPanel;
import com.calvovia.mq.gui.panel.MsgPanelAbstract;
import com.calvovia.mq.gui.panel.PlainTextPanel;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.FormatPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.userformats.UserFormatsDatabase;
import com.ibm.mq.MQMessage;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Non-modal dialog showing one MQ message: a format button bar on the leading side and a message
 * data dock whose content the buttons swap (the panel for the message's format or header, and the
 * XML, JSON, fixed-width, CSV, FIX, hex and EBCDIC views). Callers set the message and the queue
 * or topic attributes, make the dialog visible, then call loadMessage. The owner stays disabled
 * until closeDialog.
 */
public class MessageEditDialog extends BaseDialog implements ActionListener, ComponentListener
{
	private final String DIALOG_NAME = "MessageEditDialog";

	private static final int DEFAULT_WIDTH = 900;
	private static final int DEFAULT_HEIGHT = 720;

	/**
	 * The first constructor argument: when set, the message cannot be saved back and the panels
	 * are read-only. Passed as the first argument of every panel, as InsertMessageDialog does.
	 */
	final boolean owner;
	/** Class used to look up the user preferences. */
	final Class panelName;
	ResourceBundle bundle;

	MQMessage mqMessage = null;
	BaseAttributes options = null;
	BaseAttributes defaultOptions = new OpenTopicAttributes();
	private QueueSettings queueSettings = null;
	private ActionListener actionListener = null;

	UserFormatsDatabase formats = null;
	FormatPreferences viewerSettings;

	// docking
	private CControl dockControl = null;
	CWorkingArea workingArea = null;
	private CGrid grid = null;
	private DefaultSingleCDockable formatDock = null;
	DefaultMultipleCDockable tabPane = null;

	// format buttons
	ButtonGroup buttonGroup = new ButtonGroup();
	JToggleButton formatButton = null;
	Action formatAction = null;
	String formatView = "None";
	String initialFormatView = "None";
	String previousTab = "";

	// the panel for the message's format (plain text or its header) and the header panels
	MsgPanelAbstract messagePanel = null;
	MqrfhPanel rfhPanel;
	MQRFH2Panel rfh2Panel;
	MQIIHPanel imsPanel;
	MQCIHPanel cicsPanel;
	MQXQHPanel xmitPanel;
	MQDLHPanel deadPanel;
	HsapPanel sapPanel;
	MqBadPanel smqbadPanel;
	MQEventPanel eventPanel;
	MqdhPanel distPanel;
	MQTMPanel trigPanel;
	MQRMHPanel hrefPanel;
	MQWIHPanel wihPanel;
	MQMDEPanel mdePanel;

	// viewers
	XmlViewerPanel xmlViewer;
	JsonViewerPanel jsonViewer;
	FixedWidthViewerPanel fixedWidthViewer;
	CsvViewerPanel csvViewer;
	FixViewerPanel fixViewer;
	HexEditorPanel hexEditor;

	// menus
	JMenu formatMenu;
	JCheckBoxMenuItem wrapCheck;
	JCheckBoxMenuItem headerCheck;
	JCheckBoxMenuItem formatCheck;
	private JMenuItem saveToQItem;
	private JMenuItem copyItem;
	private JMenuItem findItem;
	private ToolbarButton saveToQButton;
	private ToolbarButton copyButton;
	private ToolbarButton findButton;

	/**
	 * @param noSave - set when the message cannot be saved back (e.g. it came from a topic).
	 * @param msgClass - Class object being used to look up user preferences.
	 * @param localeBundle - ResourceBundle to use to get localized text from.
	 * @param aParent - parent frame.
	 * @param aTitle - initial dialog title (replaced by the bundle's).
	 */
	public MessageEditDialog(boolean noSave, Class msgClass, ResourceBundle localeBundle, Frame aParent, String aTitle)
	{
		super(aParent, aTitle, false);

		this.owner = noSave;
		this.panelName = msgClass;
		this.bundle = localeBundle;

		DebugLog.log(DIALOG_NAME, "<init>", "");

		setTitle(bundle.getString("menu.editmsg"));
		addComponentListener(this);
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		getContentPane().setLayout(new BorderLayout());

		viewerSettings = new FormatPreferences(panelName);

		createMenuBar();
		createPanelLayout();

		addWindowListener(new DialogWindowListener(this));

		// The owner stays disabled until closeDialog.
		getOwner().setEnabled(false);
		if (aParent != null)
		{
			setLocationRelativeTo(aParent);
		}
		applyOrientation();
	}

	private void applyOrientation()
	{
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
		DebugLog.log(DIALOG_NAME, "createMenuBar", "");

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(bundle.getString("menu.file"));
		menuBar.add(fileMenu);
		JMenu editMenu = new JMenu(bundle.getString("menu.edit"));
		menuBar.add(editMenu);
		JMenu viewMenu = new JMenu(bundle.getString("menu.view"));
		menuBar.add(viewMenu);
		formatMenu = new JMenu(bundle.getString("menu.applyformat"));
		formatMenu.setEnabled(false);
		menuBar.add(formatMenu);
		JMenu helpMenu = new JMenu(bundle.getString("menu.help"));
		menuBar.add(helpMenu);

		if (!owner)
		{
			saveToQItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.savetoq"), "images/16/savetoq.gif", this, "SaveQ", 0, 0, true);
			fileMenu.add(saveToQItem);
			fileMenu.addSeparator();
		}
		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.printmsg") + "...", "images/16/print.png", this, "Print", 0, KeyEvent.VK_P, true));
		fileMenu.addSeparator();
		fileMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"), "images/16/exit.gif", this, "CloseCmd", 0, 0, true));

		copyItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"), "images/16/copy.png", this, "Copy", 0, KeyEvent.VK_C, true);
		editMenu.add(copyItem);
		editMenu.addSeparator();
		findItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find") + "...", "images/16/find.gif", this, "Find", 0, KeyEvent.VK_F, true);
		editMenu.add(findItem);

		wrapCheck = MenuItemFactory.createCheckBoxMenuItem(bundle.getString("menu.wraptext"), this, "Wrap", 0, 0, true);
		wrapCheck.setSelected(true);
		viewMenu.add(wrapCheck);
		viewMenu.addSeparator();
		headerCheck = MenuItemFactory.createCheckBoxMenuItem(bundle.getString("menu.usefirstrowasheader"), this, "UseFirstRow", 0, 0, false);
		viewMenu.add(headerCheck);
		formatCheck = MenuItemFactory.createCheckBoxMenuItem(bundle.getString("menu.removefirstrow"), this, "RemoveFirstRow", 0, 0, false);
		viewMenu.add(formatCheck);

		JMenuItem helpItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.help") + "...", "images/16/help.gif", this, "Help", 0, 0, true);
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

		int itemIndex = 0;
		CToolbarAreaLocation location = null;
		// 0 = top, 1 = right, 2 = bottom, 3 = left; anything else = top
		GuiPreferences guiPrefs = new GuiPreferences(panelName);
		if (guiPrefs.getMainToolbarPosition() == 1)
		{
			location = toolbarArea.getEastToolbar().getStationLocation();
		}
		else if (guiPrefs.getMainToolbarPosition() == 2)
		{
			location = toolbarArea.getSouthToolbar().getStationLocation();
		}
		else if (guiPrefs.getMainToolbarPosition() == 3)
		{
			location = toolbarArea.getWestToolbar().getStationLocation();
		}
		else
		{
			location = toolbarArea.getNorthToolbar().getStationLocation();
		}

		if (!owner)
		{
			saveToQButton = new ToolbarButton(bundle.getString("menu.savetoq"), new ImageIcon(AppResources.class.getResource("images/24/savetoq.png")), "SaveQ", Boolean.TRUE, this);
			ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, saveToQButton);
			ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		}
		ToolbarButton printButton = new ToolbarButton(bundle.getString("menu.printmsg"), new ImageIcon(AppResources.class.getResource("images/24/print.png")), "Print", Boolean.TRUE, this);
		copyButton = new ToolbarButton(bundle.getString("menu.copymsg"), new ImageIcon(AppResources.class.getResource("images/24/copy.png")), "Copy", Boolean.TRUE, this);
		findButton = new ToolbarButton(bundle.getString("menu.find"), new ImageIcon(AppResources.class.getResource("images/24/find.png")), "Find", Boolean.TRUE, this);
		ToolbarButton helpButton = new ToolbarButton(bundle.getString("menu.help"), new ImageIcon(AppResources.class.getResource("images/24/help.png")), "Help", Boolean.TRUE, this);

		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, printButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, copyButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, findButton);
		ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex);
		ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(itemIndex++), itemIndex, helpButton);
	}

	/**
	 * The format dock takes the leading 20 percent, the working area (message data dock) the rest.
	 * The format buttons are added by loadMessage, because they depend on the message format.
	 */
	private void createPanelLayout()
	{
		DebugLog.log(DIALOG_NAME, "createPanelLayout", "");

		dockControl = new CControl();
		dockControl.setTheme("eclipse");
		CToolbarContentArea toolbarArea = new CToolbarContentArea(dockControl, "base");
		dockControl.addStationContainer(toolbarArea);
		add(toolbarArea);
		workingArea = dockControl.createWorkingArea("work");
		grid = new CGrid(dockControl);

		addToolBar(dockControl, toolbarArea);

		formatDock = new DefaultSingleCDockable("format", bundle.getString("tp.format"), new CAction[0]);
		formatDock.setTitleIconHandling(IconHandling.KEEP_NULL_ICON);
		formatDock.setTitleIcon(null);
		formatDock.setCloseable(false);
		formatDock.setExternalizable(false);
		formatDock.setMinimizable(false);
		formatDock.setMaximizable(false);

		int width = 20;
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			grid.add(0, 0, width, 100, formatDock);
			grid.add(width, 0, 100 - width, 100, workingArea);
		}
		else
		{
			grid.add(0, 0, 100 - width, 100, workingArea);
			grid.add(100 - width, 0, width, 100, formatDock);
		}
		toolbarArea.getCenterArea().deploy(grid);
	}

	private DefaultMultipleCDockable createAndAddDock(String dockTitle, String iconImage, JComponent component, int focusId)
	{
		DebugLog.log(DIALOG_NAME, "createAndAddDock", "");

		DefaultMultipleCDockable dock = new DefaultMultipleCDockable(null, new CAction[0]);
		if (iconImage != null)
		{
			dock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/" + iconImage)));
		}
		dock.setTitleText(dockTitle);
		dock.setCloseable(false);
		dock.setExternalizable(false);
		dock.setRemoveOnClose(true);
		dock.setMinimizable(false);
		dock.setMaximizable(false);
		dock.addFocusListener(new TabFocusListener(this, focusId));
		dock.add(component);
		workingArea.add(dock);
		dock.setLocation(findLastTabLocation());
		dock.setVisible(true);
		return dock;
	}

	private CLocation findLastTabLocation()
	{
		CDockable lastDockable = workingArea.getControl().getFocusHistory().getFirst(new DialogDockableFilter(this));
		if (lastDockable == null)
		{
			return null;
		}
		CLocation clocation = lastDockable.getBaseLocation();
		if (clocation instanceof CStackLocation)
		{
			clocation = clocation.getParent();
		}
		if (clocation instanceof AbstractStackholdingLocation)
		{
			return ((AbstractStackholdingLocation) clocation).stack();
		}
		return null;
	}

	/**
	 * Puts <code>view</code> in the given dock in place of its current content, with a new title
	 * and icon (a name under images/16), and brings the dock to the front.
	 */
	void changeTab(DefaultMultipleCDockable dock, Component view, String title, String iconName)
	{
		DebugLog.log(DIALOG_NAME, "changeTab", "title=" + title);

		Container contentPane = dock.getContentPane();
		contentPane.removeAll();
		contentPane.add(view);
		dock.setTitleText(title);
		dock.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/" + iconName)));
		contentPane.validate();
		contentPane.repaint();
		dock.toFront();
		applyOrientation();
	}

	/**
	 * Sets the menu items and tool bar buttons for the shown view: 0, 1 and 99 message text, 2 to
	 * 15 a header panel, 200 XML, 300 JSON, 400 fixed-width, 500 CSV, 600 FIX, 700 hex.
	 */
	void enableMenuItems(int view)
	{
		DebugLog.log(DIALOG_NAME, "enableMenuItems", "view=" + view);

		boolean table = (view == 400) || (view == 500) || (view == 600);
		wrapCheck.setEnabled(view < 100 || view == 300);
		copyItem.setEnabled(!table);
		copyButton.setEnabled(!table);
		findItem.setEnabled(!table);
		findButton.setEnabled(!table);
		// The viewer switch sets the two first-row items for the table views.
		if (!table)
		{
			headerCheck.setEnabled(false);
			headerCheck.setSelected(false);
			formatCheck.setEnabled(false);
			formatCheck.setSelected(false);
		}
		else if (view == 400)
		{
			headerCheck.setEnabled(false);
			headerCheck.setSelected(false);
		}
	}

	/**
	 * Refreshes the shown viewer on the event dispatch thread after its format changed.
	 */
	static void scheduleRefresh(MessageEditDialog dialog, int view)
	{
		DebugLog.log("MessageEditDialog", "scheduleRefresh", "view=" + view);
		SwingUtilities.invokeLater(new RefreshRunnable(dialog));
	}

	public void setMessage(MQMessage message)
	{
		DebugLog.log(DIALOG_NAME, "setMessage", "");
		this.mqMessage = message;
	}

	public void setQueueSettings(QueueSettings settings)
	{
		this.queueSettings = settings;
	}

	public void setQueueAttributes(OpenQueueAttributes queueAttributes)
	{
		this.options = queueAttributes;
		// A selected queue cannot be saved to, as in HexEditDialog.
		if (!owner && queueAttributes != null && queueAttributes.getSelected())
		{
			saveToQButton.setEnabled(false);
			saveToQItem.setEnabled(false);
		}
	}

	public void setTopicAttributes(OpenTopicAttributes topicAttributes)
	{
		this.options = topicAttributes;
	}

	public void setActionListener(ActionListener listener)
	{
		this.actionListener = listener;
	}

	/**
	 * Builds the views of the message set with setMessage: the format buttons for its format, the
	 * panel for that format (plain text or the header found) in the message data dock.
	 */
	public void loadMessage()
	{
		DebugLog.log(DIALOG_NAME, "loadMessage", "format=" + mqMessage.format);

		if (options == null)
		{
			options = defaultOptions;
		}
		try
		{
			formats = new UserFormatsDatabase(new UserCommonPreferences(panelName).getSettingsDirectory());
			formats.openDatabase();
		}
		catch (Exception e)
		{
			DebugLog.log(DIALOG_NAME, "loadMessage", "Error: " + e.getMessage());
			new MessageDialog(this, e.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}

		JButtonBar bar = new JButtonBar(JButtonBar.VERTICAL);
		if (System.getProperty("os.name").toLowerCase().startsWith("mac"))
		{
			bar.setUI(new BlueishButtonBarUI());
		}
		formatDock.add(new JScrollPane(new FormatButtonBarPanel(this, bar)));

		createFormatPanel();

		tabPane = createAndAddDock(bundle.getString("popup.messagedata"), "document-new.png", new JPanel(), 0);

		// Shows the view of the selected format button, as a click on it would.
		formatAction.actionPerformed(new ActionEvent(formatButton, ActionEvent.ACTION_PERFORMED, formatView));

		applyOrientation();
	}

	/**
	 * Creates the panel for the message's format, fills it from the message, and keeps it as the
	 * messagePanel (the text that is printed, copied and shown by the viewers once edited).
	 */
	private void createFormatPanel()
	{
		DebugLog.log(DIALOG_NAME, "createFormatPanel", "formatView=" + formatView);

		if ("MQRFH".equals(formatView))
		{
			messagePanel = rfhPanel = new MqrfhPanel(owner, panelName, this, bundle);
		}
		else if ("MQRFH2".equals(formatView))
		{
			messagePanel = rfh2Panel = new MQRFH2Panel(owner, panelName, this, bundle);
		}
		else if ("MQIIH".equals(formatView))
		{
			messagePanel = imsPanel = new MQIIHPanel(owner, panelName, this, bundle, false);
		}
		else if ("MQCIH".equals(formatView))
		{
			messagePanel = cicsPanel = new MQCIHPanel(owner, panelName, this, bundle, false);
		}
		else if ("MQXMIT".equals(formatView))
		{
			messagePanel = xmitPanel = new MQXQHPanel(owner, panelName, bundle.getString("dialog.messagedescriptortitle"), this, bundle);
		}
		else if ("MQDEAD".equals(formatView))
		{
			messagePanel = deadPanel = new MQDLHPanel(owner, panelName, this, bundle);
		}
		else if ("MQHSAP".equals(formatView))
		{
			messagePanel = sapPanel = new HsapPanel(owner, panelName, this, bundle);
		}
		else if ("SMQBAD".equals(formatView))
		{
			messagePanel = smqbadPanel = new MqBadPanel(owner, panelName, this, bundle);
		}
		else if ("MQEVENT".equals(formatView))
		{
			messagePanel = eventPanel = new MQEventPanel(bundle.getString("pane.mqeventtitle"), panelName, this, bundle);
		}
		else if ("MQHDIST".equals(formatView))
		{
			messagePanel = distPanel = new MqdhPanel(owner, panelName, this, bundle, true);
		}
		else if ("MQTRIG".equals(formatView))
		{
			messagePanel = trigPanel = new MQTMPanel(owner, panelName, this, bundle, wrapCheck.isSelected());
		}
		else if ("MQHREF".equals(formatView))
		{
			messagePanel = hrefPanel = new MQRMHPanel(owner, panelName, this, bundle, wrapCheck.isSelected());
		}
		else if ("MQHWIH".equals(formatView))
		{
			messagePanel = wihPanel = new MQWIHPanel(owner, panelName, this, bundle, true);
		}
		else if ("MQHMDE".equals(formatView))
		{
			messagePanel = mdePanel = new MQMDEPanel(owner, panelName, this, bundle, true);
		}
		else
		{
			// None, String and OTHER
			messagePanel = new PlainTextPanel(owner, panelName, this, bundle);
		}
		messagePanel.setMessage(mqMessage, options);
		messagePanel.setWrapText(wrapCheck.isSelected());
		// loading the message is no edit: the data viewers read the message until the user edits
		if (messagePanel.getTextPanel() != null)
		{
			messagePanel.getTextPanel().getTextArea().discardEdits();
		}
	}

	/**
	 * @return a message built from the message descriptor of the shown message and the edited data
	 */
	public MQMessage getMQMessage()
	{
		DebugLog.log(DIALOG_NAME, "getMQMessage", "");
		return messagePanel.buildMessage(new MessageDescriptorOnly(mqMessage), null);
	}

	public QueueSettings getQueueSettings()
	{
		return queueSettings;
	}

	/**
	 * The component shown in the message data dock.
	 */
	private Component getCurrentView()
	{
		Container contentPane = tabPane.getContentPane();
		return contentPane.getComponentCount() > 0 ? contentPane.getComponent(0) : null;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		String actionCmd = e.getActionCommand();
		if (src instanceof ToolbarButton)
		{
			actionCmd = ((ToolbarButton) src).getActionCommand();
		}
		DebugLog.log(DIALOG_NAME, "actionPerformed", "actionCmd=" + actionCmd);

		if ("CloseCmd".equals(actionCmd))
		{
			closeDialog();
		}
		else if ("Print".equals(actionCmd))
		{
			printMessage();
		}
		else if ("Copy".equals(actionCmd) || "Find".equals(actionCmd))
		{
			// Forwarded to the shown view, which has the selection and the search.
			Component view = getCurrentView();
			if (view instanceof ActionListener)
			{
				((ActionListener) view).actionPerformed(e);
			}
		}
		else if ("Wrap".equals(actionCmd))
		{
			messagePanel.setWrapText(wrapCheck.isSelected());
			if (jsonViewer != null)
			{
				jsonViewer.setWrapText(wrapCheck.isSelected());
			}
		}
		else if ("UseFirstRow".equals(actionCmd) || "RemoveFirstRow".equals(actionCmd))
		{
			// The table viewers toggle their own first-row state on these commands.
			Component view = getCurrentView();
			if (view == csvViewer || view == fixViewer || view == fixedWidthViewer)
			{
				((ActionListener) view).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCmd));
			}
		}
		else if (!owner && "SaveQ".equals(actionCmd))
		{
			closeDialog();
			if (actionListener != null)
			{
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
			}
		}
		else if ("Help".equals(actionCmd))
		{
			try
			{
				BrowserLauncher.launch(System.getProperty("Calvovia.User.Guide"));
			}
			catch (Exception ex)
			{
				new MessageDialog(this, ex.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
	}

	/**
	 * Prints the message text on a background thread.
	 */
	public void printMessage()
	{
		DebugLog.log(DIALOG_NAME, "printMessage", "");
		new MqMessageThread(this).start();
	}

	/**
	 * Closes the formats database, re-enables the owner and hides the dialog.
	 */
	final void closeDialog()
	{
		DebugLog.log(DIALOG_NAME, "closeDialog", "");
		if (formats != null)
		{
			formats.closeDatabase();
		}
		getOwner().setEnabled(true);
		setVisible(false);
	}

	@Override
	public void build()
	{
	}

	public void componentResized(ComponentEvent e)
	{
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
}
