/*
 * Builds and runs the main window. Start-up arrives as the BUILDFRAMEWORK command: startup reads
 * the preferences, then builds the window or asks the registration question, and a later
 * GOGO_OK_DIALOG builds it too. Until frameworkBuilt is set, only start-up, registration and
 * preference commands are handled. The panels map, from each working-area dock to its queue or
 * topic panel, and currentPanel, the focused one, are the shared state; opening, focusing and
 * closing a dock update them and rebuild the menus. Commands not taken by the frame, a tool or the
 * queue-manager dock go to the focused panel.
 */
package com.calvovia.mqvb;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.event.CDockableStateListener;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.mode.ExtendedMode;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

import com.calvovia.AppResources;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.codec.option.Bookmark;
import com.calvovia.common.constants.MenuCommands;
import com.calvovia.common.constants.MqCommands;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.SystemInfo;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.docking.toolbar.ToolbarUtils;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.clearqueue.dialog.QueueListDialog;
import com.calvovia.license.ExpiryState;
import com.calvovia.license.LicenseChecker;
import com.calvovia.mq.model.MDTableModel;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.mqvb.dock.DockPreferences;
import com.calvovia.mqvb.menu.ObjectMenuItem;
import com.calvovia.mqvb.menu.OrganizeFavoritesDialog;
import com.calvovia.mqvb.status.QueueStatusModel;
import com.calvovia.mqvb.status.TopicStatusModel;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.FormatPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.preferences2.LicensePreferences;
import com.calvovia.preferences2.ProxyPreferences;
import com.calvovia.profile.QMgrDock;
import com.calvovia.registration.RegistrationDialog;
import com.calvovia.swing.ImageCheckBoxMenuItem;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;
import com.calvovia.topiclist.OpenTopicDialog;
import com.calvovia.topiclist.TopicListDialog;
import com.calvovia.topiclist.TopicSelector;
import com.calvovia.ui.userformats.UserFormatsDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

/**
 * The main window. The constructor builds nothing: the window is built when the start-up task
 * delivers "BUILDFRAMEWORK", after the licence (or trial) check. It hosts the queue-manager dock,
 * the status, MQMD and named-property docks, and one closeable dock per open queue or topic in
 * the working area; menu and toolbar commands go to the focused queue or topic panel.
 */
public class MainFrameActions extends JFrame implements ActionListener
{
	private static final String logSource = "MainTableFrame";

	/**
	 * The index of each id is the dock's index everywhere. docks, dockItems, the ToggleDock
	 * commands and the switch in dockVisibilityChanged all use 0 for queue managers, 1 for status,
	 * 2 for MQMD and 3 for named properties.
	 */
	private static final String[] DOCK_IDS = { "QMgrDock", "StatusDock", "MDDock", "NPDock" };

	// ---- used by the actions of this package (see OpenOtdTopicAction, RefreshFavoritesAction, ...)
	TopicSelector              topicSelector;
	/**
	 * Set by openTopicPanel before openTopic, which docks it. panelClosed clears it when that dock
	 * closes, so it holds at most the last topic panel opened.
	 */
	AbstractMessageTablePanel  topicPanel;
	/**
	 * Opened in loadSettings and closed on exit. Queue and topic panels, the queue-manager dock
	 * and favourite lookups all receive it.
	 */
	QMgrDatabase               favorites;
	/** the model of the MQMD dock */
	MDTableModel               queueManager;
	/** the model of the status dock for topics */
	TopicStatusModel           queueOptions;
	/** the model of the named-property dock */
	NamedPropertyModel         topicOptions;
	ResourceBundle             bundle;
	/**
	 * The dock made by the latest openTopic or openQueue. openTopicPanel casts it to attach the
	 * new topic panel.
	 */
	CDockable                  dockable;
	boolean                    showDetails = false;
	/**
	 * titleText and topicString are kept by openTopic for setTitles. titleText is reused for the
	 * plain title after the current panel closes.
	 */
	String                     titleText;
	String                     topicString;
	/**
	 * The favourites menu and its two items are made anew by each rebuildMenus, and
	 * RefreshFavoritesAction then refreshes the menu.
	 */
	JMenu                      favoritesMenu;
	JMenuItem                  addFavoriteItem;
	JMenuItem                  organizeFavoritesItem;
	MQCommonPreferences        settings;
	ConfirmDialog              registrationDialog;

	GuiPreferences             guiPrefs;
	UserCommonPreferences      userPrefs;
	DockPreferences            dockPrefs;
	LicensePreferences         licensePrefs;
	ProxyPreferences           proxyPrefs;
	FormatPreferences          formatPrefs;

	/** the status dock's table; its model follows the focused panel */
	JTable                     statusTable;
	/**
	 * mdTable and npTable, like statusTable, stay null until buildFramework.
	 */
	JTable                     mdTable;
	JTable                     npTable;
	/**
	 * Created in buildFramework. Commands listed in isQMgrDockCommand are passed on to it.
	 */
	QMgrDock                   qmgrDock;

	/**
	 * control, base and workingArea are created once in buildFramework. layoutDocks deploys the
	 * working area and the four docks into base's centre area.
	 */
	CControl                   control;
	CToolbarContentArea        base;
	CWorkingArea               workingArea;
	/**
	 * Null until buildFramework, which is why saveWindowSettings tests docks[0] and rebuildMenus
	 * tests each entry.
	 */
	DefaultSingleCDockable[]   docks = new DefaultSingleCDockable[4];
	/**
	 * Made anew with the menus. The first dock visibility events, fired by layoutDocks in
	 * buildFramework, come before the first rebuildMenus, so entries can still be null at that
	 * point.
	 */
	ImageCheckBoxMenuItem[]    dockItems = new ImageCheckBoxMenuItem[4];
	ImageCheckBoxMenuItem      followItem;

	/** the queue or topic panel whose dock has the focus, or null */
	AbstractMessageTablePanel  currentPanel;
	/**
	 * A panel is added in addPanelDock and removed in panelClosed. HashMap iteration follows no
	 * fixed dock order.
	 */
	final Map<DefaultMultipleCDockable, AbstractMessageTablePanel> panels = new HashMap<DefaultMultipleCDockable, AbstractMessageTablePanel>();

	RegistrationDialog         licenseDialog;
	PreferencesDialog          preferencesDialog;
	/**
	 * Set at the start of buildFramework. It stops a second build and gates most commands in
	 * actionPerformed.
	 */
	boolean                    frameworkBuilt = false;
	private int                dockCounter = 0;

	public MainFrameActions()
	{
		super();
		DebugLog.log(logSource, "<init>", "");
	}

	//------------------------------------------------------------------------------------------
	// start-up
	//------------------------------------------------------------------------------------------

	/**
	 * Reads the settings, then checks the licence: a good licence or a running trial builds the
	 * window, otherwise the registration question is asked.
	 */
	void startup()
	{
		DebugLog.log(logSource, "startup", "");

		// Settings come first: isLicensed reads licensePrefs, and buildFramework uses the bundle
		// and preferences loaded here.
		loadSettings();

		if (isLicensed())
		{
			buildFramework();
		}
		else
		{
			// The question is raised with the register command and this frame as source.
			new RegistrationQuestionAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, MenuCommands.register));
		}
	}

	/** The preferences, the bundle, the queue-manager database and the frame's close handling. */
	void loadSettings()
	{
		DebugLog.log(logSource, "loadSettings", "");

		// Every preference store is keyed to MQVB.class except DockPreferences, which takes no
		// argument.
		userPrefs    = new UserCommonPreferences(MQVB.class);
		guiPrefs     = new GuiPreferences(MQVB.class);
		settings     = new MQCommonPreferences(MQVB.class);
		dockPrefs    = new DockPreferences();
		licensePrefs = new LicensePreferences(MQVB.class);
		proxyPrefs   = new ProxyPreferences(MQVB.class);
		formatPrefs  = new FormatPreferences(MQVB.class);
		// Loaded for the default locale; the newLanguage command reloads it the same way.
		bundle       = ResourceBundle.getBundle(MQVB.LANG_BUNDLE_NAME, Locale.getDefault());

		// Closing the window does nothing by itself. The listener below turns it into the exit
		// command, so settings are saved and panels closed first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				actionPerformed(new ActionEvent(MainFrameActions.this, ActionEvent.ACTION_PERFORMED, MenuCommands.exit));
			}
		});
		setTitle(bundle.getString("mqvb.name") + " v" + MQVB.VERSION);
		setIconImage(new ImageIcon(AppResources.class.getResource("images/16/mainframe.png")).getImage());

		// A ClassNotFoundException is only logged, while an SQLException is also shown to the
		// user; in both cases start-up continues.
		try
		{
			favorites = new QMgrDatabase(userPrefs.getSettingsDirectory());
			favorites.openDB();
		}
		catch (ClassNotFoundException x)
		{
			DebugLog.log(logSource, "loadSettings", "ClassNotFoundException: " + x.getMessage());
		}
		catch (SQLException x)
		{
			DebugLog.log(logSource, "loadSettings", "SQLException: " + x.getMessage());
			new MessageDialog(this, x.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * True with a good stored licence key and access code, or else while the trial runs.
	 */
	boolean isLicensed()
	{
		LicenseChecker checker = new LicenseChecker();
		// Starts as blocked, so a RuntimeException from the check counts as unlicensed and falls
		// through to the trial check.
		char status = LicenseChecker.STATUS_BLOCKED;
		try
		{
			status = checker.getLicenseStatus(MQVB.PRODUCT_NAME, licensePrefs.getLicense(), licensePrefs.getAccessCode(),
			                                  ExpiryState.getDateNumber(), SystemInfo.getUserName());
		}
		catch (RuntimeException x)
		{
			DebugLog.log(logSource, "isLicensed", "RuntimeException: " + x.getMessage());
		}
		DebugLog.log(logSource, "isLicensed", "status=" + status);
		// Only STATUS_OK skips the trial; any other status, blocked or not, leaves the decision to
		// checkTrial.
		if (status == LicenseChecker.STATUS_OK)
		{
			return true;
		}
		boolean trial = checker.checkTrial(MQVB.PRODUCT_NAME, ExpiryState.getDateNumber(), MQVB.PRODUCT_NAME, MQVB.class);
		DebugLog.log(logSource, "isLicensed", "trial=" + trial);
		return trial;
	}

	/** Shows the registration dialog (answer "yes" to the registration question, or Help > Register). */
	void openRegistration()
	{
		DebugLog.log(logSource, "openRegistration", "");
		// Proxy settings are handed over as a Bookmark of enabled flag, server and port. All three
		// listeners are this frame, so the dialog's commands reach actionPerformed, whose first
		// branches work before the window exists.
		licenseDialog = new RegistrationDialog(bundle.getString("mqvb.name"), MQVB.PRODUCT_NAME, MQVB.VERSION, licensePrefs,
		                                       userPrefs.getSettingsDirectory(),
		                                       new Bookmark(proxyPrefs.isProxyEnabled(), proxyPrefs.getProxyServer(), proxyPrefs.getProxyPort()),
		                                       "images/16/mainframe.png", this);
		licenseDialog.setCallbackListener(this);
		licenseDialog.setCancelListener(this);
		licenseDialog.setPreferencesListener(this);
		licenseDialog.populateFields();
		licenseDialog.setVisible(true);
	}

	/** Answer "no" to the registration question: the program ends. */
	void dismissRegistration()
	{
		DebugLog.log(logSource, "dismissRegistration", "");
		// The log is flushed before System.exit, which ends the JVM without returning.
		DebugLog.flush();
		dispose();
		System.exit(0);
	}

	/**
	 * Builds the window: docks, working area, toolbar and menus; restores size and position and
	 * shows it.
	 */
	void buildFramework()
	{
		DebugLog.log(logSource, "buildFramework", "");
		// The flag is set before any building, so a later BUILDFRAMEWORK or GOGO_OK_DIALOG returns
		// here at once.
		if (frameworkBuilt)
		{
			return;
		}
		frameworkBuilt = true;

		// The three shared models exist before the tables made from them and before any panel,
		// which receives them when it is opened.
		queueManager = new MDTableModel(bundle);
		queueOptions = new TopicStatusModel(bundle);
		topicOptions = new NamedPropertyModel(bundle);

		getContentPane().setLayout(new BorderLayout());

		// The docking control is tied to this frame. base is registered as its station container
		// and fills the centre of the content pane.
		control = new CControl(this);
		control.setTheme("eclipse");
		base = new CToolbarContentArea(control, "base");
		control.addStationContainer(base);
		getContentPane().add(base, BorderLayout.CENTER);

		// The working area holds the queue and topic docks; layoutDocks gives it the space the
		// four side docks leave.
		workingArea = control.createWorkingArea("work");

		statusTable = new JTable(queueOptions);
		mdTable = new JTable(queueManager);
		npTable = new JTable(topicOptions);

		qmgrDock = new QMgrDock(favorites, settings, guiPrefs, userPrefs, MQVB.class, bundle, this, this);

		// Created in DOCK_IDS order, so index i means the same dock in every array and command.
		docks[0] = new DefaultSingleCDockable(DOCK_IDS[0], bundle.getString("dock.qmgrs"), qmgrDock.getComponent());
		docks[1] = new DefaultSingleCDockable(DOCK_IDS[1], bundle.getString("dock.status"), new JScrollPane(statusTable));
		docks[2] = new DefaultSingleCDockable(DOCK_IDS[2], bundle.getString("dock.mqmd"), new JScrollPane(mdTable));
		docks[3] = new DefaultSingleCDockable(DOCK_IDS[3], bundle.getString("dock.namedproperties"), new JScrollPane(npTable));
		for (int i = 0; i < docks.length; i++)
		{
			// A final copy of the loop index for the anonymous listener.
			final int index = i;
			docks[i].setCloseable(true);
			// Docks may be closed but cannot be pulled out into a window of their own.
			docks[i].setExternalizable(false);
			docks[i].addCDockableStateListener(new CDockableStateListener()
			{
				public void visibilityChanged(CDockable dock)
				{
					// Fires alike for menu toggles, for the user closing a dock and for the
					// setVisible calls in layoutDocks.
					dockVisibilityChanged(index, dock.isVisible());
				}

				public void extendedModeChanged(CDockable dock, ExtendedMode mode)
				{
				}
			});
		}

		// Order matters: layoutDocks needs the docks and the working area, and rebuildMenus, run
		// after it, reads each dock's visibility for its View check box.
		layoutDocks();
		addToolBar();
		rebuildMenus();

		setSize(guiPrefs.getMainWindowSize(1000, 700));
		setLocation(guiPrefs.getMainWindowPosition(50, 50));
		applyOrientation();

		// Shown only after size, position and orientation are set.
		setVisible(true);

		if (favoritesMenu != null)
		{
			new RefreshFavoritesAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RefreshFavorites"));
		}
	}

	private void applyOrientation()
	{
		// Follows the default locale; for example, a Hebrew or Arabic locale gives right-to-left.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}

	//------------------------------------------------------------------------------------------
	// docks
	//------------------------------------------------------------------------------------------

	/**
	 * Places the four docks on the sides stored in DockPreferences around the working area
	 * (west and east take the full height, north and south the width between them), then hides
	 * the ones that are switched off.
	 */
	void layoutDocks()
	{
		DebugLog.log(logSource, "layoutDocks", "");

		// Both arrays use the dock index, so position[i] and show[i] belong to docks[i].
		int[] position = { dockPrefs.getQMgrDockPosition(), dockPrefs.getStatusDockPosition(),
		                   dockPrefs.getMdDockPosition(), dockPrefs.getNpDockPosition() };
		boolean[] show = { dockPrefs.isShowQMgrDock(), dockPrefs.isShowStatusDock(),
		                   dockPrefs.isShowMdDock(), dockPrefs.isShowNpDock() };

		ArrayList<ArrayList<DefaultSingleCDockable>> sides = new ArrayList<ArrayList<DefaultSingleCDockable>>();
		for (int s = 0; s < 4; s++)
		{
			sides.add(new ArrayList<DefaultSingleCDockable>());
		}
		for (int i = 0; i < docks.length; i++)
		{
			// sides is indexed by the position value itself, so the DockPreferences side constants
			// are taken as the numbers 0 to 3. A stored value outside that range puts the dock on
			// the west side.
			int p = (position[i] >= 0 && position[i] <= 3) ? position[i] : DockPreferences.WEST;
			sides.get(p).add(docks[i]);
		}

		// Layout is in grid units from 0 to 100: side columns are 24 wide, top and bottom rows are
		// 25 high, and an empty side takes no space. With docks only on the west and south, x0 =
		// 24, x1 = 100, y0 = 0 and y1 = 75, so the working area is 76 by 75 at (24, 0).
		double w = 24;
		double h = 25;
		double x0 = sides.get(DockPreferences.WEST).isEmpty() ? 0 : w;
		double x1 = sides.get(DockPreferences.EAST).isEmpty() ? 100 : 100 - w;
		double y0 = sides.get(DockPreferences.NORTH).isEmpty() ? 0 : h;
		double y1 = sides.get(DockPreferences.SOUTH).isEmpty() ? 100 : 100 - h;

		CGrid grid = new CGrid(control);
		// West and east columns run the full height; north and south rows fit between them, from
		// x0 to x1.
		addSide(grid, sides.get(DockPreferences.WEST), 0, 0, w, 100, true);
		addSide(grid, sides.get(DockPreferences.EAST), 100 - w, 0, w, 100, true);
		addSide(grid, sides.get(DockPreferences.NORTH), x0, 0, x1 - x0, h, false);
		addSide(grid, sides.get(DockPreferences.SOUTH), x0, 100 - h, x1 - x0, h, false);
		grid.add(x0, y0, x1 - x0, y1 - y0, workingArea);
		base.getCenterArea().deploy(grid);

		// Visibility is set after the grid is deployed. Each change fires dockVisibilityChanged,
		// which writes the same value back to the preferences.
		for (int i = 0; i < docks.length; i++)
		{
			docks[i].setVisible(show[i]);
		}
	}

	private void addSide(CGrid grid, ArrayList<DefaultSingleCDockable> side, double x, double y, double w, double h, boolean vertical)
	{
		// The docks of a side share its length equally: two docks in a full-height column of 100
		// get y 0 and y 50, each 50 high.
		int n = side.size();
		for (int i = 0; i < n; i++)
		{
			if (vertical)
				grid.add(x, y + i * h / n, w, h / n, side.get(i));
			else
				grid.add(x + i * w / n, y, w / n, h, side.get(i));
		}
	}

	/** A dock was shown or closed: keep the View menu item and the preference in step. */
	void dockVisibilityChanged(int index, boolean visible)
	{
		DebugLog.log(logSource, "dockVisibilityChanged", DOCK_IDS[index] + " visible=" + visible);
		// Null before the first rebuildMenus, when layoutDocks in buildFramework already fires
		// this method.
		if (dockItems[index] != null)
		{
			dockItems[index].setSelected(visible);
		}
		switch (index)
		{
			case 0: dockPrefs.setShowQMgrDock(visible); break;
			case 1: dockPrefs.setShowStatusDock(visible); break;
			case 2: dockPrefs.setShowMdDock(visible); break;
			// default takes index 3, the named-property dock.
			default: dockPrefs.setShowNpDock(visible); break;
		}
	}

	/**
	 * The side of the window a shown dock sits on now (0 = north, 1 = east, 2 = south, 3 = west),
	 * from where its centre lies in the content area; the stored side when it is not showing.
	 */
	int getDockSide(int index, int stored)
	{
		Component c = docks[index].getContentPane();
		// A hidden or not yet laid-out dock, or a base with no size, keeps its stored side.
		if (!docks[index].isVisible() || c == null || !c.isShowing() || base.getWidth() <= 0 || base.getHeight() <= 0)
		{
			return stored;
		}
		// The dock's bounds are converted into base coordinates and its centre scaled to 0..1. The
		// distances to the north, east, south and west edges are cy, 1 - cx, 1 - cy and cx.
		Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), base);
		double cx = r.getCenterX() / base.getWidth();
		double cy = r.getCenterY() / base.getHeight();
		double[] distance = { cy, 1 - cx, 1 - cy, cx };
		int side = 0;
		// The nearest edge wins, and a tie keeps the lower index. A centre at (0.1, 0.5) gives
		// distances 0.5, 0.9, 0.5 and 0.1, so the result is side 3, west.
		for (int s = 1; s < 4; s++)
		{
			if (distance[s] < distance[side])
				side = s;
		}
		return side;
	}

	/** Saves the size and position of the window and the side and visibility of each dock. */
	void saveWindowSettings()
	{
		DebugLog.log(logSource, "saveWindowSettings", "");

		Dimension dim = getSize();
		int x = (int) dim.getWidth();
		int y = (int) dim.getHeight();
		// Negative sizes and positions are stored as 0; a window at x = -8, partly off the left
		// edge, is saved at 0.
		guiPrefs.setMainWindowSize((x >= 0) ? x : 0, (y >= 0) ? y : 0);

		Point point = getLocation();
		x = (int) point.getX();
		y = (int) point.getY();
		guiPrefs.setMainWindowPosition((x >= 0) ? x : 0, (y >= 0) ? y : 0);

		// Dock sides and visibility are saved only once buildFramework has made the docks.
		if (docks[0] != null)
		{
			// getDockSide reads a dock only while it is showing, so this must run before docks are
			// hidden or the window is disposed.
			dockPrefs.setQMgrDockPosition(getDockSide(0, dockPrefs.getQMgrDockPosition()));
			dockPrefs.setStatusDockPosition(getDockSide(1, dockPrefs.getStatusDockPosition()));
			dockPrefs.setMdDockPosition(getDockSide(2, dockPrefs.getMdDockPosition()));
			dockPrefs.setNpDockPosition(getDockSide(3, dockPrefs.getNpDockPosition()));
			dockPrefs.setShowQMgrDock(docks[0].isVisible());
			dockPrefs.setShowStatusDock(docks[1].isVisible());
			dockPrefs.setShowMdDock(docks[2].isVisible());
			dockPrefs.setShowNpDock(docks[3].isVisible());
		}
	}

	//------------------------------------------------------------------------------------------
	// queue and topic panels
	//------------------------------------------------------------------------------------------

	/**
	 * Puts this.topicPanel in a new closeable dock of the working area (stored in dockable); the
	 * caller then attaches the panel to it.
	 */
	void openTopic(QueueSettings qs, OpenTopicAttributes ota, boolean fromChooser)
	{
		DebugLog.log(logSource, "openTopic", "fromChooser=" + fromChooser);
		titleText = qs.description;
		// The dock title is the topic, then @, then the queue-manager description. topicPanel must
		// already be set, as openTopicPanel does.
		topicString = topicTitle(ota);
		showDetails = true;
		dockable = addPanelDock(topicPanel, topicString + " @ " + titleText, "images/16/topic.png");
	}

	/**
	 * Puts a queue panel in a new closeable dock of the working area, attaches the panel to it and
	 * gives it the focus.
	 */
	public void openQueue(QueuePanel panel, String title)
	{
		DebugLog.log(logSource, "openQueue", "title=" + title);
		// addPanelDock already made the panel current, so the status model, menus and titles are
		// set here. panelFocused skips a panel that is already current and would not set them.
		DefaultMultipleCDockable dock = addPanelDock(panel, title, "images/16/ql.gif");
		dockable = dock;
		panel.attachDockable(dock);
		setStatusModel(panel.getStatusModel());
		rebuildMenus();
		setTitles(panel.getQueueSettings().description, panel.getQueueAttributes().getQueueName());
	}

	/** Opens a queue of the given queue manager in a new queue panel. */
	void openQueue(QueueSettings qs, OpenQueueAttributes oqa)
	{
		// Each queue panel gets its own QueueStatusModel but shares the MQMD and named-property
		// models with every other panel.
		QueuePanel qp = new QueuePanel(oqa, qs, favorites, this, queueManager, new QueueStatusModel(bundle), topicOptions, bundle, this);
		openQueue(qp, oqa.getQueueName());
	}

	/** Opens a topic of the given queue manager in a new topic panel, as the topic list does. */
	void openTopicPanel(QueueSettings qs, OpenTopicAttributes ota)
	{
		// topicPanel is set before openTopic because openTopic docks that field, and dockable is
		// read back to attach it.
		topicPanel = new TopicPanel(ota, qs, favorites, this, queueManager, queueOptions, topicOptions, bundle, this);
		openTopic(qs, ota, false);
		topicPanel.attachDockable((DefaultMultipleCDockable) dockable);
		// All topic panels share queueOptions as their status model.
		setStatusModel(queueOptions);
		rebuildMenus();
		setTitles(titleText, topicString);
	}

	private DefaultMultipleCDockable addPanelDock(final AbstractMessageTablePanel panel, String title, String icon)
	{
		final DefaultMultipleCDockable dock = new DefaultMultipleCDockable(null, new CAction[0]);
		dock.setTitleText(title);
		dock.setTitleIcon(new ImageIcon(AppResources.class.getResource(icon)));
		dock.setCloseable(true);
		dock.setExternalizable(false);
		// Closing removes the dock; the state listener below sees it become invisible and calls
		// panelClosed.
		dock.setRemoveOnClose(true);
		dock.add(panel);
		dock.addFocusListener(new CFocusListener()
		{
			public void focusGained(CDockable d)
			{
				// Focus on the dock makes its panel current through panelFocused.
				panelFocused(panel);
			}

			public void focusLost(CDockable d)
			{
			}
		});
		dock.addCDockableStateListener(new CDockableStateListener()
		{
			public void visibilityChanged(CDockable d)
			{
				// Only the change to hidden matters; becoming visible is ignored.
				if (!d.isVisible())
				{
					panelClosed(dock);
				}
			}

			public void extendedModeChanged(CDockable d, ExtendedMode mode)
			{
			}
		});
		// The map entry exists before the dock is shown, so panelClosed can find it once the dock
		// is on screen.
		panels.put(dock, panel);
		dockCounter++;
		// Shown in the working area and brought to the front, so a newly opened queue or topic
		// lies on top.
		workingArea.show(dock);
		dock.toFront();
		// Set directly, so a panelFocused call that focus may bring next does nothing for this
		// panel.
		currentPanel = panel;
		return dock;
	}

	/** A panel's dock got the focus: it becomes the current panel. */
	void panelFocused(AbstractMessageTablePanel panel)
	{
		// Repeated focus events for the current panel change nothing.
		if (currentPanel != panel)
		{
			currentPanel = panel;
			if (panel instanceof QueuePanel)
			{
				setStatusModel(((QueuePanel) panel).getStatusModel());
				setTitles(((QueuePanel) panel).getQueueSettings().description, ((QueuePanel) panel).getQueueAttributes().getQueueName());
			}
			else
			{
				setStatusModel(queueOptions);
				setTitles(panel.queueManagerAttributes.description, topicTitle(panel.outboundTopicAttributes));
			}
			// The panel refreshes before the menus are rebuilt for its type.
			panel.refresh();
			rebuildMenus();
		}
	}

	/** A panel's dock was closed: its threads stop and the docks forget its message. */
	void panelClosed(DefaultMultipleCDockable dock)
	{
		// remove returns null for a dock already handled, so a second visibility event for the
		// same dock does nothing.
		AbstractMessageTablePanel panel = panels.remove(dock);
		if (panel != null)
		{
			DebugLog.log(logSource, "panelClosed", "");
			panel.close();
			if (panel == currentPanel)
			{
				currentPanel = null;
				// The shared MQMD and named-property models are emptied only when the closed panel
				// was the current one.
				queueManager.clear();
				topicOptions.clear();
				queueManager.fireTableDataChanged();
				// the status dock and the title no longer show the closed queue or topic
				queueOptions.setTopicInfo(null);
				queueOptions.fireTableDataChanged();
				setStatusModel(queueOptions);
				// With a null object, setTitles gives the bare program title.
				setTitles(titleText, null);
			}
			// The field no longer refers to the closed panel.
			if (panel == topicPanel)
			{
				topicPanel = null;
			}
			// the dock now in front becomes the current one
			for (DefaultMultipleCDockable other : panels.keySet())
			{
				// Once panelFocused sets currentPanel, this test fails for the rest of the loop,
				// so at most one remaining visible dock takes over.
				if (currentPanel == null && other.isDockableVisible())
				{
					panelFocused(panels.get(other));
				}
			}
			// The close-all items depend on which panels are left, so the menus are rebuilt in
			// every case.
			rebuildMenus();
		}
	}

	/** The focused queue or topic panel, or null. */
	public AbstractMessageTablePanel getCurrentPanel()
	{
		return currentPanel;
	}

	/** The status dock shows this model (the focused panel's status). */
	public void setStatusModel(TableModel model)
	{
		// Null before the window is built. The same model is not set again, since JTable.setModel
		// rebuilds the columns.
		if (statusTable != null && statusTable.getModel() != model)
		{
			statusTable.setModel(model);
		}
	}

	/** After the topic list opened (or not) a topic: the status dock shows the current panel. */
	void refreshTopic(QueueSettings qs, OpenTopicAttributes ota)
	{
		DebugLog.log(logSource, "refreshTopic", "");
		// Only the current panel's display is updated.
		if (currentPanel != null)
		{
			currentPanel.updateDisplay();
		}
	}

	/** Closes the docks of all open panels of the given type ('Q' queues, 'T' topics). */
	void closeAll(char type)
	{
		// Iterates over a copy, because hiding a dock calls panelClosed, which removes it from
		// panels.
		for (DefaultMultipleCDockable dock : new ArrayList<DefaultMultipleCDockable>(panels.keySet()))
		{
			if (panels.get(dock).panelUsageType == type)
			{
				dock.setVisible(false);
			}
		}
	}

	void closeCurrent()
	{
		for (Map.Entry<DefaultMultipleCDockable, AbstractMessageTablePanel> entry : panels.entrySet())
		{
			if (entry.getValue() == currentPanel)
			{
				// Hiding the dock calls panelClosed, which changes panels, so the loop returns at
				// once.
				entry.getKey().setVisible(false);
				return;
			}
		}
	}

	/** getTopicName() is the topic string; a topic opened by its object name only has none. */
	private static String topicTitle(OpenTopicAttributes ota)
	{
		// For example, an empty name and the string A/B give A/B.
		return (ota.getTopicName() == null || ota.getTopicName().length() == 0) ? ota.getTopicString() : ota.getTopicName();
	}

	/** The frame title, with the topic (or queue) and queue manager when details are shown. */
	void setTitles(String qmgr, String object)
	{
		// For example, object Q1 and qmgr QM1 give the program name, v and the version, then - Q1
		// @ QM1. A null object gives the name and version only.
		String title = bundle.getString("mqvb.name") + " v" + MQVB.VERSION;
		if (object != null)
		{
			title += " - " + object + " @ " + qmgr;
		}
		setTitle(title);
	}

	//------------------------------------------------------------------------------------------
	// menus and toolbar
	//------------------------------------------------------------------------------------------

	private JMenuItem item(JMenu menu, String key, String icon, String cmd, int accelerator, boolean enabled)
	{
		// Every item reports its command to this frame's actionPerformed.
		JMenuItem mi = MenuItemFactory.createMenuItemWithIcon(bundle.getString(key), icon, this, cmd, 0, accelerator, enabled);
		menu.add(mi);
		return mi;
	}

	/**
	 * Builds the menu bar anew in the current bundle; items that need a queue or topic panel are
	 * enabled after the focused panel.
	 */
	void rebuildMenus()
	{
		DebugLog.log(logSource, "rebuildMenus", "");

		// queue is true for any panel whose type is not 'T'. anyQueue and anyTopic look at all
		// open panels and decide the close-all items.
		boolean panel = currentPanel != null;
		boolean queue = panel && currentPanel.panelUsageType != 'T';
		boolean topic = panel && currentPanel.panelUsageType == 'T';
		boolean anyQueue = false;
		boolean anyTopic = false;
		for (AbstractMessageTablePanel p : panels.values())
		{
			if (p.panelUsageType == 'T')
				anyTopic = true;
			else
				anyQueue = true;
		}

		// A fresh bar replaces the old one, so dockItems, followItem and the favourites fields
		// point at the new items afterwards.
		JMenuBar menuBar = new JMenuBar();

		JMenu menuFile = new JMenu(bundle.getString("menu.file"));
		menuBar.add(menuFile);
		item(menuFile, "menu.preferences", "images/16/preferences.png", MenuCommands.preferences, 0, true);
		menuFile.addSeparator();
		item(menuFile, "menu.exit", "images/16/exit.gif", MenuCommands.exit, 0, true);

		JMenu menuQMgr = new JMenu(bundle.getString("menu.qmgr"));
		menuBar.add(menuQMgr);
		item(menuQMgr, "menu.addqmgr", "images/16/document-new-3.png", MenuCommands.addQMgr, 0, true);
		item(menuQMgr, "menu.editqmgr", "images/16/edit.png", MenuCommands.edit, 0, true);
		item(menuQMgr, "menu.renameqmgr", "images/16/pyrenamer.png", MenuCommands.rename, 0, true);
		item(menuQMgr, "menu.deleteqmgr", "images/16/edit-clear-2.png", MenuCommands.delete, 0, true);
		item(menuQMgr, "menu.moveto", "images/16/layer-lower.png", MenuCommands.moveTo, 0, true);
		menuQMgr.addSeparator();
		item(menuQMgr, "menu.addgroup", null, MenuCommands.addGroup, 0, true);
		item(menuQMgr, "menu.renamegroup", null, MenuCommands.renameGroup, 0, true);
		item(menuQMgr, "menu.deletegroup", null, MenuCommands.deleteGroup, 0, true);
		menuQMgr.addSeparator();
		item(menuQMgr, "menu.testqmgr", "images/16/lighting.png", MqCommands.test, 0, true);
		item(menuQMgr, "menu.cmdserverstatus", null, "CmdServerStatus", 0, true);
		menuQMgr.addSeparator();
		JMenu menuImport = new JMenu(bundle.getString("menu.importqmgrs"));
		menuQMgr.add(menuImport);
		item(menuImport, "menu.importlocalqmgrs", null, "ImportLocalQMgrs", 0, true);
		item(menuImport, "menu.importmqexplorer", null, "ImportMQExplorer", 0, true);
		item(menuImport, "menu.importccdtbinary", null, "ImportCCDTBinary", 0, true);
		item(menuImport, "menu.importccdtjson", null, "ImportCCDTJson", 0, true);
		item(menuImport, "menu.importmo71", null, "ImportMO71", 0, true);
		item(menuImport, "menu.importmqve", null, "ImportMQ_VE", 0, true);

		JMenu menuQueue = new JMenu(bundle.getString("menu.queue"));
		menuBar.add(menuQueue);
		item(menuQueue, "menu.listq", "images/16/listq.png", MqCommands.listQ, KeyEvent.VK_L, true);
		item(menuQueue, "menu.refreshq", "images/16/refreshq.png", MqCommands.refreshQ, KeyEvent.VK_R, queue);
		item(menuQueue, "menu.closeq", "images/16/closeq.png", MqCommands.closeQ, 0, queue);
		item(menuQueue, "menu.closeallq", null, MqCommands.closeAllQ, 0, anyQueue);
		menuQueue.addSeparator();
		item(menuQueue, "menu.clearq", null, MqCommands.clearQ, 0, queue);
		item(menuQueue, "menu.clearqbyid", null, MqCommands.clearQById, 0, queue);
		item(menuQueue, "menu.clearqbytime", null, MqCommands.clearQByTime, 0, queue);
		item(menuQueue, "menu.clearqbymatchstring", null, MqCommands.clearQByMatchString, 0, queue);

		JMenu menuTopic = new JMenu(bundle.getString("menu.topic"));
		menuBar.add(menuTopic);
		item(menuTopic, "menu.listtopic", "images/16/listtopic.png", MqCommands.listTopic, 0, true);
		item(menuTopic, "menu.opentopic", "images/16/opentopic.png", MqCommands.openTopic, 0, true);
		item(menuTopic, "menu.closetopic", "images/16/closetopic.png", MqCommands.closeTopic, 0, topic);
		item(menuTopic, "menu.closealltopic", null, MqCommands.closeAllTopic, 0, anyTopic);

		JMenu menuMessage = new JMenu(bundle.getString("menu.message"));
		menuBar.add(menuMessage);
		item(menuMessage, "menu.cutmsg", "images/16/cut.png", MqCommands.cutMsg, 0, queue);
		item(menuMessage, "menu.copymsg", "images/16/copy.png", MqCommands.copyMsg, 0, panel);
		item(menuMessage, "menu.copycell", null, MqCommands.copyCell, 0, panel);
		item(menuMessage, "menu.pastemsg", "images/16/paste.png", MqCommands.pasteMsg, 0, queue);
		menuMessage.addSeparator();
		item(menuMessage, "menu.editmsg", "images/16/edit.png", MqCommands.editMsg, 0, panel);
		item(menuMessage, "menu.editmsgxml", "images/16/xml.gif", MqCommands.editXmlMsg, 0, panel);
		item(menuMessage, "menu.editmsghex", "images/16/hexedit.gif", MqCommands.editHexMsg, 0, panel);
		item(menuMessage, "menu.editmqmd", "images/16/mqmd.png", MqCommands.editMqmd, 0, panel);
		menuMessage.addSeparator();
		item(menuMessage, "menu.insertmsg", "images/16/document-new.png", MqCommands.insertMsg, 0, queue);
		item(menuMessage, "menu.duplicatemsg", null, MqCommands.duplicateMsg, 0, topic);
		item(menuMessage, "menu.forwardmsg", null, MqCommands.forwardMsg, 0, panel);
		item(menuMessage, "menu.deletemsg", null, MqCommands.deleteMsg, 0, queue);
		menuMessage.addSeparator();
		item(menuMessage, "menu.importfile", "images/16/loadfromdisk.png", MqCommands.importMsg, 0, queue);
		item(menuMessage, "menu.exportmsg", "images/16/savetodisk.png", MqCommands.exportMsg, 0, panel);
		item(menuMessage, "menu.report", "images/16/pdf.gif", MenuCommands.report, 0, panel);
		item(menuMessage, "menu.backupq", "images/16/veq.gif", MqCommands.backup, 0, panel);
		item(menuMessage, "menu.restoreq", null, MqCommands.restore, 0, panel);

		JMenu menuView = new JMenu(bundle.getString("menu.view"));
		menuBar.add(menuView);
		item(menuView, "menu.find", "images/16/find.gif", MenuCommands.find, KeyEvent.VK_F, panel);
		item(menuView, "menu.findnext", "images/16/findnext.gif", MenuCommands.findNext, KeyEvent.VK_G, panel);
		item(menuView, "menu.searchmqmd", null, MqCommands.searchMqmd, 0, queue);
		item(menuView, "menu.searchnextmqmd", null, MqCommands.searchNextMqmd, 0, queue);
		menuView.addSeparator();
		item(menuView, "menu.selectall", "images/16/select_all.gif", MenuCommands.selectAll, KeyEvent.VK_A, panel);
		item(menuView, "menu.unselectall", "images/16/unselect_all.gif", MenuCommands.unselectAll, 0, panel);
		menuView.addSeparator();
		item(menuView, "menu.showtogglemqmd", "images/16/show_column_toggle.gif", MqCommands.showToggleMqmd, 0, queue);
		item(menuView, "menu.customizemqmd", null, MqCommands.customizeMqmd, 0, queue);
		followItem = new ImageCheckBoxMenuItem(bundle.getString("menu.followtable"), this, MenuCommands.followTable, 0, 0,
		                                       topic && currentPanel.hasMessages(), topic);
		menuView.add(followItem);
		menuView.addSeparator();
		String[] dockKeys = { "dock.qmgrs", "dock.status", "dock.mqmd", "dock.namedproperties" };
		for (int i = 0; i < dockItems.length; i++)
		{
			// Its command, for example ToggleDock2 for the MQMD dock, is parsed back in
			// actionPerformed.
			dockItems[i] = new ImageCheckBoxMenuItem(bundle.getString(dockKeys[i]), this, "ToggleDock" + i, 0, 0,
			                                         docks[i] != null && docks[i].isVisible(), true);
			menuView.add(dockItems[i]);
		}
		item(menuView, "menu.resetgui", null, MenuCommands.resetView, 0, true);
		menuView.addSeparator();
		new LanguageMenu2(this, MQVB.class).addLanguageItems(menuView);

		favoritesMenu = new JMenu(bundle.getString("menu.favorites"));
		menuBar.add(favoritesMenu);
		addFavoriteItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.addfavorite"), null, this, MenuCommands.addFavorite, 0, 0, panel);
		organizeFavoritesItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.organizefavorites"), null, this, MenuCommands.organizeFavorites, 0, 0, true);
		favoritesMenu.add(addFavoriteItem);
		favoritesMenu.add(organizeFavoritesItem);

		JMenu menuTools = new JMenu(bundle.getString("menu.tools"));
		menuBar.add(menuTools);
		new ToolsMenuBuilder().addToolItems(menuTools, this);
		menuTools.addSeparator();
		item(menuTools, "menu.userformats", "images/16/format.gif", MenuCommands.userFormats, 0, true);

		JMenu menuHelp = new JMenu(bundle.getString("menu.help"));
		menuBar.add(menuHelp);
		item(menuHelp, "menu.help", "images/16/help.gif", MenuCommands.help, 0, true);
		item(menuHelp, "menu.register", "images/16/application-pgp-keys.png", MenuCommands.register, 0, true);
		menuHelp.addSeparator();
		item(menuHelp, "menu.about", null, MenuCommands.about, 0, true);

		setJMenuBar(menuBar);
		// Favourites are refreshed only once the window is built and the database object exists.
		if (frameworkBuilt && favorites != null)
		{
			new RefreshFavoritesAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RefreshFavorites"));
		}
		// Revalidate and repaint so the swapped bar shows at once.
		menuBar.revalidate();
		menuBar.repaint();
	}

	/** The toolbar, on the side GuiPreferences names (0 = north, 1 = east, 2 = south, 3 = west). */
	private void addToolBar()
	{
		DebugLog.log(logSource, "addToolBar", "");

		CToolbarAreaLocation location;
		// Any value other than 1, 2 or 3 puts the toolbar on the north side.
		switch (guiPrefs.getMainToolbarPosition())
		{
			case 1:  location = base.getEastToolbar().getStationLocation(); break;
			case 2:  location = base.getSouthToolbar().getStationLocation(); break;
			case 3:  location = base.getWestToolbar().getStationLocation(); break;
			default: location = base.getNorthToolbar().getStationLocation(); break;
		}

		String[][] buttons = {
			{ "menu.listq",     "images/24/openq.png",             MqCommands.listQ },
			{ "menu.refreshq",  "images/24/refreshq.png",          MqCommands.refreshQ },
			{ null },
			{ "menu.listtopic", "images/24/opentopic.png",         MqCommands.listTopic },
			{ null },
			{ "menu.cutmsg",    "images/24/cut.png",               MqCommands.cutMsg },
			{ "menu.copymsg",   "images/24/copy.png",              MqCommands.copyMsg },
			{ "menu.pastemsg",  "images/24/paste.png",             MqCommands.pasteMsg },
			{ null },
			{ "menu.insertmsg", "images/24/insert.png",            MqCommands.insertMsg },
			{ "menu.importfile","images/24/loadfromdisk.png",      MqCommands.importMsg },
			{ "menu.exportmsg", "images/24/media-floppy-3.5-2.png",MqCommands.exportMsg },
			{ "menu.report",    "images/24/print.png",             MenuCommands.report },
			{ null },
			{ "menu.find",      "images/24/find.png",              MenuCommands.find },
			{ null },
			{ "menu.help",      "images/24/help.png",              MenuCommands.help } };
		// Separators, the rows holding a single null, take a slot just like buttons. Arguments are
		// evaluated left to right, so item(i++) gets slot k and the next argument is k + 1; the
		// first button takes slot 0 with 1.
		int i = 0;
		for (String[] b : buttons)
		{
			if (b[0] == null)
			{
				ToolbarUtils.addSeparator(control, location.group(0).toolbar(0, 0).item(i++), i);
			}
			else
			{
				ToolbarButton button = new ToolbarButton(bundle.getString(b[0]), new ImageIcon(AppResources.class.getResource(b[1])), b[2], true, this);
				ToolbarUtils.addButton(control, location.group(0).toolbar(0, 0).item(i++), i, button);
			}
		}
	}

	//------------------------------------------------------------------------------------------
	// commands
	//------------------------------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		Object source = e.getSource();
		// A toolbar button's own command replaces the event's command.
		if (source instanceof ToolbarButton)
		{
			cmd = ((ToolbarButton) source).getActionCommand();
		}
		DebugLog.log(logSource, "actionPerformed", "cmd=" + cmd);
		// Events without a command are ignored.
		if (cmd == null)
		{
			return;
		}

		if (cmd.equals("BUILDFRAMEWORK"))
		{
			// Sent by the start-up task; buildFramework ignores repeats.
			startup();
		}
		else if (cmd.equals("GOGO_OK_DIALOG"))
		{
			// a good access code was registered
			buildFramework();
		}
		else if (cmd.equals("GOGO_CANCEL_DIALOG"))
		{
			// closing the registration dialog before the window exists ends the program
			if (!frameworkBuilt)
			{
				dismissRegistration();
			}
		}
		else if (cmd.equals("PREFERENCES_DIALOG") || cmd.equals(MenuCommands.preferences))
		{
			// userPrefs is null until loadSettings, so the dialog cannot open earlier.
			if (userPrefs != null)
			{
				if (frameworkBuilt)
				{
					saveWindowSettings(); // the dialog shows where the docks are now
				}
				preferencesDialog = new PreferencesDialog(this, bundle, settings, userPrefs, guiPrefs, formatPrefs, proxyPrefs, dockPrefs);
				preferencesDialog.setVisible(true);
				// applied is read right after setVisible, which waits for the user only when the
				// dialog is modal.
				if (frameworkBuilt && preferencesDialog.applied)
				{
					layoutDocks(); // dock sides and visibility edited in the dialog take effect now
				}
			}
		}
		else if (!frameworkBuilt)
		{
			// Every command below needs the built window.
			DebugLog.log(logSource, "actionPerformed", "window not built, ignored: " + cmd);
		}
		else if (cmd.equals(MenuCommands.exit))
		{
			// Window and dock settings are saved first, while the docks still show. Then every
			// panel is closed, the database is closed and the log is flushed before the JVM exits.
			saveWindowSettings();
			for (AbstractMessageTablePanel p : new ArrayList<AbstractMessageTablePanel>(panels.values()))
			{
				p.close();
			}
			favorites.closeDB();
			DebugLog.flush();
			dispose();
			System.exit(0);
		}
		else if (cmd.equals(MenuCommands.resetView))
		{
			// Stored dock and window preferences are removed. Then layout, size, position and
			// menus are redone from what the preference stores now return.
			dockPrefs.removePreferences();
			guiPrefs.removePreferences2();
			layoutDocks();
			setSize(guiPrefs.getMainWindowSize(1000, 700));
			setLocation(guiPrefs.getMainWindowPosition(50, 50));
			rebuildMenus();
			new MessageDialog(this, bundle.getString("popup.resetpreferences"), bundle.getString("popup.resetpreferences"), JOptionPane.INFORMATION_MESSAGE, null);
		}
		else if (cmd.startsWith("ToggleDock"))
		{
			// For example, ToggleDock2 gives index 2, the MQMD dock; its state listener then
			// updates the check box and the preference.
			int index = Integer.parseInt(cmd.substring("ToggleDock".length()));
			docks[index].setVisible(!docks[index].isVisible());
		}
		else if (cmd.equals(MenuCommands.newLanguage))
		{
			// The bundle is reloaded, then every text built from it is redone: dock titles, menus
			// and frame title, followed by the orientation.
			bundle = ResourceBundle.getBundle(MQVB.LANG_BUNDLE_NAME, Locale.getDefault());
			String[] dockKeys = { "dock.qmgrs", "dock.status", "dock.mqmd", "dock.namedproperties" };
			for (int i = 0; i < docks.length; i++)
			{
				docks[i].setTitleText(bundle.getString(dockKeys[i]));
			}
			rebuildMenus();
			if (currentPanel instanceof QueuePanel)
				setTitles(((QueuePanel) currentPanel).getQueueSettings().description, ((QueuePanel) currentPanel).getQueueAttributes().getQueueName());
			else if (currentPanel != null)
				setTitles(currentPanel.queueManagerAttributes.description, topicTitle(currentPanel.outboundTopicAttributes));
			else
				setTitles(titleText, null);
			applyOrientation();
		}
		else if (cmd.equals(MenuCommands.help))
		{
			try
			{
				// The user guide location comes from a system property; any exception is shown in
				// an error dialog.
				BrowserLauncher.openDocument(System.getProperty("Calvovia.User.Guide"));
			}
			catch (Exception x)
			{
				new MessageDialog(this, x.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		else if (cmd.equals(MenuCommands.register))
		{
			openRegistration();
		}
		else if (cmd.equals(MenuCommands.about))
		{
			AboutDialog ad = new AboutDialog(this, MQVB.PRODUCT_NAME, MQVB.VERSION, MQVB.RELEASE_DATE, MQVB.COPYRIGHT_YEARS,
			                                 "images/16/mainframe.png", userPrefs.getSettingsDirectory());
			ad.setVisible(true);
		}
		else if (cmd.equals(MenuCommands.userFormats))
		{
			UserFormatsDialog uf = new UserFormatsDialog(userPrefs.getSettingsDirectory(), guiPrefs, this);
			uf.setVisible(true);
		}
		else if (ToolLauncher.launch(userPrefs.isSeparateJVM(), cmd))
		{
			// a tool was started
		}
		else if (cmd.equals(MenuCommands.qMgrSelectionChanged))
		{
			DebugLog.log(logSource, "actionPerformed", "selected qmgr changed");
		}
		else if (isQMgrDockCommand(cmd))
		{
			// Queue-manager and group commands are passed on with the original event.
			qmgrDock.actionPerformed(e);
		}
		else if (cmd.equals(MqCommands.listQ))
		{
			// selectedQMgr has already warned when it returns null.
			QueueSettings qs = selectedQMgr();
			if (qs != null)
			{
				QueueListDialog d = new QueueListDialog(MQVB.class, bundle, this, null);
				d.setQmgrProfile(qs);
				// The list starts with the queue mask, queue type and system and temporary queue
				// filters from the MQ preferences.
				d.setMask(settings.getQueueMask());
				d.setQueueTypeForList(settings.getQueueType());
				d.setShowSystemQueues(settings.isShowSystemQueues());
				d.setShowTemporaryQueues(settings.isShowTemporaryQueues());
				// a double-click (or Select) hands its row to the select listener: open it as Open does
				d.setSelectListener(ev -> actionPerformed(new ActionEvent(d, ev.getID(), d.getQueueName().trim())));
				d.setOpenListener(this);
				d.setVisible(true);
			}
		}
		else if (source instanceof QueueListDialog)
		{
			// the queue list opens one queue per selected row; the command is the queue name
			QueueListDialog d = (QueueListDialog) source;
			QueueSettings qs = qmgrDock.getSelectedQMgr();
			// The profile is the one selected in the queue-manager dock at this moment. The
			// dialog's own open command is not a queue name and is skipped.
			if (qs != null && !cmd.equals("OPENQUEUELISTDIALOG"))
			{
				openQueue(qs, new OpenQueueAttributes(0, cmd, qs.name, settings.isQueueConvertOnGet(), false,
				                                      settings.getQueueContext(), false, false, 1, settings.getQueueMaxNumberOfMsg(), d.getQueueType()));
			}
		}
		else if (cmd.equals("OpenFavorite") && source instanceof ObjectMenuItem)
		{
			ObjectMenuItem item = (ObjectMenuItem) source;
			// A favourite whose profile is no longer in the database opens nothing.
			QueueSettings qs = favorites.getQMgr(item.getProfileName());
			if (qs != null)
			{
				if (item.isQueue())
					openQueue(qs, item.getQueueAttributes());
				else
					openTopicPanel(qs, item.getTopicAttributes());
			}
		}
		else if (cmd.equals(MqCommands.listTopic))
		{
			QueueSettings qs = selectedQMgr();
			if (qs != null)
			{
				TopicListDialog d = new TopicListDialog(MQVB.class, bundle, this, null);
				d.setQMgrProfile(qs);
				d.setMask(settings.getTopicMask());
				d.setShowSystemTopics(settings.isShowSystemTopics());
				// The dialog is kept in topicSelector, a field the actions of this package read.
				topicSelector = d;
				d.setSelectListener(new OpenLotdTopicAction(this));
				d.setCallbackAndLoad(new OpenLotdTopicAction(this));
				d.setVisible(true);
			}
		}
		else if (cmd.equals(MqCommands.openTopic))
		{
			QueueSettings qs = selectedQMgr();
			if (qs != null)
			{
				// The open-topic dialog reports through an OpenOtdTopicAction, while the topic
				// list uses OpenLotdTopicAction for both select and load.
				OpenTopicDialog d = new OpenTopicDialog(MQVB.class, bundle, this, qs, favorites, new OpenOtdTopicAction(this));
				topicSelector = d;
				d.setVisible(true);
			}
		}
		else if (cmd.equals(MqCommands.closeAllQ))
		{
			closeAll('Q');
		}
		else if (cmd.equals(MqCommands.closeAllTopic))
		{
			closeAll('T');
		}
		else if (cmd.equals("ActionQueueStatus"))
		{
			// Only a QueueStatusNotifier source is handled; it leads to the queue panel to update.
			if (source instanceof QueueStatusNotifier)
			{
				((QueueStatusNotifier) source).handler.queuePanel.updateDisplay();
			}
		}
		else if (cmd.equals("MQDuplicateMessages") || cmd.equals("ActionRestoreQueueDone"))
		{
			// Completion of these tasks is only logged.
			DebugLog.log(logSource, "actionPerformed", "task done: " + cmd);
		}
		else if (cmd.equals(MenuCommands.addFavorite) || cmd.equals(MenuCommands.organizeFavorites) || cmd.equals("RefreshFavorites"))
		{
			favoriteCommand(cmd);
		}
		else if (currentPanel != null)
		{
			// Whatever is left goes to the focused panel; with no focused panel it is dropped.
			panelCommand(cmd, e);
		}
	}

	private boolean isQMgrDockCommand(String cmd)
	{
		// Must hold every command of the queue-manager menu; a command left out here would fall
		// through to panelCommand.
		String[] list = { MenuCommands.addQMgr, MenuCommands.edit, MenuCommands.rename, MenuCommands.delete, MenuCommands.moveTo,
		                  MenuCommands.addGroup, MenuCommands.renameGroup, MenuCommands.deleteGroup, MqCommands.test,
		                  "CmdServerStatus", "ImportLocalQMgrs", "ImportMQExplorer", "ImportCCDTBinary", "ImportCCDTJson",
		                  "ImportMO71", "ImportMQ_VE", MenuCommands.rebuildQMgrDock };
		for (String s : list)
		{
			if (s.equals(cmd))
				return true;
		}
		return false;
	}

	/** The profile selected in the queue-manager dock; says so when there is none. */
	QueueSettings selectedQMgr()
	{
		QueueSettings qs = qmgrDock.getSelectedQMgr();
		if (qs == null)
		{
			// Warns and still returns null; callers check before use.
			new MessageDialog(this, bundle.getString("popup.selectitem"), bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, null);
		}
		return qs;
	}

	/** Favourites: add the current queue or topic, organise them, refresh the menu. */
	void favoriteCommand(String cmd)
	{
		if (cmd.equals(MenuCommands.addFavorite) && currentPanel != null)
		{
			currentPanel.addToFavorites();
		}
		else if (cmd.equals(MenuCommands.organizeFavorites))
		{
			new OrganizeFavoritesDialog(this, favorites, bundle, this).setVisible(true);
		}
		// The favourites menu is refreshed in every case, with the incoming command.
		new RefreshFavoritesAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
	}

	/**
	 * A command for the focused queue or topic panel. The panels' method names do not say what
	 * they do: each is called for the job its body does (see AbstractMessageTablePanel).
	 */
	void panelCommand(String cmd, ActionEvent e)
	{
		AbstractMessageTablePanel p = currentPanel;
		// Topic panels are those of type 'T'; any other type is handled as a queue panel.
		boolean topic = p.panelUsageType == 'T';

		if (cmd.equals(MenuCommands.find))                  p.find();
		else if (cmd.equals(MenuCommands.findNext))         p.findNext();
		else if (cmd.equals(MenuCommands.selectAll))        p.selectAll();
		else if (cmd.equals(MenuCommands.unselectAll))      p.unselectAll();
		else if (cmd.equals(MqCommands.copyCell))           p.copyCell();
		else if (cmd.equals(MqCommands.editMsg))            p.clearFindState();
		else if (cmd.equals(MqCommands.editXmlMsg))         p.previousSearchMatch();
		else if (cmd.equals(MqCommands.editHexMsg))         p.nextSearchMatch();
		else if (cmd.equals(MqCommands.editMqmd))           p.stopSearch();
		else if (cmd.equals(MenuCommands.report))           p.startSearch();
		else if (cmd.equals(MqCommands.exportMsg))          p.selectFirstRow();
		else if (cmd.equals(MqCommands.backup))             p.reload();
		else if (cmd.equals(MqCommands.copyMsg))            p.saveState();
		else if (cmd.equals(MqCommands.restore))            p.disableControls();
		else if (cmd.equals(MqCommands.forwardMsg))         p.resetSettings();
		else if (cmd.equals(MenuCommands.followTable))      p.setActive(!p.hasMessages());
		else if (cmd.equals(MqCommands.closeQ) || cmd.equals(MqCommands.closeTopic))
		{
			// Hides the dock, which leads to panelClosed.
			closeCurrent();
		}
		else if (topic && cmd.equals(MqCommands.duplicateMsg))
		{
			((TopicPanel) p).duplicateMessages();
		}
		else if (!topic)
		{
			// Commands in this block apply to queue panels only; for a topic panel they do
			// nothing.
			if (cmd.equals(MqCommands.refreshQ))                p.refreshView();
			else if (cmd.equals(MqCommands.customizeMqmd))      p.showColumnsDialog();
			else if (cmd.equals(MqCommands.showToggleMqmd))     p.hideColumnsDialog();
			else if (cmd.equals(MqCommands.searchMqmd))         p.startFind();
			else if (cmd.equals(MqCommands.searchNextMqmd))     p.stopFind();
			else if (cmd.equals(MqCommands.insertMsg))          p.initialize();
			else if (cmd.equals(MqCommands.deleteMsg))          p.clearTable();
			else if (cmd.equals(MqCommands.pasteMsg))           p.applySettings();
			else if (cmd.equals(MqCommands.cutMsg))             p.loadSettings();
			else if (cmd.equals(MqCommands.importMsg))          p.enableControls();
			else if (cmd.equals(MqCommands.clearQ) || cmd.equals(MqCommands.clearQById)
			         || cmd.equals(MqCommands.clearQByTime) || cmd.equals(MqCommands.clearQByMatchString))
			{
				// A new ClearQueueAction gets the same event, so its command decides which dialog
				// opens, or the confirmation for a plain clear. The dialog then reports back to
				// that new action.
				new ClearQueueAction((QueuePanel) p).actionPerformed(e);
			}
		}
	}
}
