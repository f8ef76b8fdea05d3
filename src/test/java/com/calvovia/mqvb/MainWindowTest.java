package com.calvovia.mqvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.codec.option.Bookmark;
import com.calvovia.clearqueue.dialog.QueueListDialog;
import com.calvovia.commprofile.CommProfileProperties;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.license.ExpiryState;
import com.calvovia.license2.LicenseFileHandler;
import com.calvovia.mqvb.dock.DockPreferences;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.LicensePreferences;
import com.calvovia.prefs.PreferencesStore;
import com.calvovia.registration.RegistrationDialog;
import com.calvovia.topiclist.TopicListDialog;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window's jobs, started behind the licence check (the window is built the way
 * "BUILDFRAMEWORK" builds it once the check has passed). The user preferences the program
 * writes are saved before and put back after each test; the settings directory is a temporary
 * one, set through the program's own setter.
 */
public class MainWindowTest
{
	/** the preference nodes the main window (and "RG") write */
	private static final String[] NODES = { "/com/calvovia/mqvb", "/com/calvovia/visualdiff" };
	private byte[][] savedPrefs;
	private File tmp;
	private String savedTmpDir;
	private MainFrameActions frame;

	@Before
	public void setUp() throws Exception
	{
		savedPrefs = new byte[NODES.length][];
		for (int i = 0; i < NODES.length; i++)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Preferences.userRoot().node(NODES[i]).exportSubtree(out);
			savedPrefs[i] = out.toByteArray();
		}
		savedTmpDir = System.getProperty("java.io.tmpdir");
		tmp = Files.createTempDirectory("mqvb_main").toFile();
		new UserCommonPreferences(MQVB.class).setSettingsDirectory(tmp.getPath());
		new DockPreferences().removePreferences();
		Locale.setDefault(Locale.ENGLISH);
		ExpiryState.setDateState(new SimpleDateFormat("yyyyDDD").format(new Date()), false);
	}

	@After
	public void tearDown() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		System.setProperty("java.io.tmpdir", savedTmpDir);
		for (int i = 0; i < NODES.length; i++)
		{
			Preferences.userRoot().node(NODES[i]).removeNode();
			Preferences.importPreferences(new ByteArrayInputStream(savedPrefs[i]));
		}
	}

	/** Builds the window as "BUILDFRAMEWORK" does after the licence check. */
	private MainFrameActions build() throws Exception
	{
		final MainFrameActions[] f = new MainFrameActions[1];
		SwingUtilities.invokeAndWait(() -> {
			f[0] = new MainFrameActions();
			f[0].loadSettings();
			f[0].buildFramework();
		});
		return f[0];
	}

	private void command(final MainFrameActions f, final String cmd) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> f.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, cmd)));
	}

	private Window findWindow(Class<?> type)
	{
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	// The window opens with its four docks, the toolbar and the menus
	@Test
	public void windowOpensWithDocksToolbarAndMenus() throws Exception
	{
		frame = build();
		assertTrue(frame.isShowing());
		for (int i = 0; i < 4; i++)
			assertTrue(frame.docks[i].isVisible());
		JMenuBar bar = frame.getJMenuBar();
		assertEquals(9, bar.getMenuCount());
		assertTrue(frame.control.getCDockableCount() > 4); // the docks and the toolbar items
	}

	// No licence and no trial left: the registration question comes instead of the window
	@Test
	public void noTrialLeftAsksTheRegistrationQuestion() throws Exception
	{
		LicensePreferences lic = new LicensePreferences(MQVB.class);
		lic.setLicense("");
		lic.setAccessCode("");
		trialUsedUp();

		frame = new MainFrameActions();
		command(frame, "BUILDFRAMEWORK");
		assertFalse(frame.frameworkBuilt);
		assertNotNull(frame.registrationDialog);
		assertTrue(frame.registrationDialog.isShowing());
	}

	/** The program's own trial stamps (preference and file), both 60 days old. */
	private void trialUsedUp() throws Exception
	{
		long old = System.currentTimeMillis() - 60L * 86400000L;
		new PreferencesStore(MQVB.class).putLong("X3Y3", old);
		System.setProperty("java.io.tmpdir", tmp.getPath());
		RandomAccessFile stamp = new RandomAccessFile(new File(tmp, "MQVB_cw_vb_x03"), "rw");
		stamp.writeLong(old);
		stamp.close();
	}

	// Help > Register opens the registration dialog
	@Test
	public void registerOpensTheRegistrationDialog() throws Exception
	{
		frame = build();
		command(frame, "Register");
		assertNotNull(findWindow(RegistrationDialog.class));
	}

	// A licence file in the settings directory is stored at start; the check still judges it
	@Test
	public void licenceFileIsStoredButStillChecked() throws Exception
	{
		Files.write(new File(tmp, "mqvb.license.properties").toPath(),
		            "License=not-a-key\nAccessCode=not-a-code\nName=Tester\nEmail=tester@example.invalid\n".getBytes("ISO-8859-1"));
		LicensePreferences lic = new LicensePreferences(MQVB.class);
		LicenseFileHandler handler = new LicenseFileHandler(MQVB.PRODUCT_NAME, MQVB.VERSION, lic, new Bookmark(false, "", 0),
		                                                    ResourceBundle.getBundle(MQVB.LANG_BUNDLE_NAME));
		assertTrue(handler.findLicenseFile(tmp.getPath(), "mqvb.license.properties"));
		handler.processLicenseFile();
		assertEquals("NOT-A-KEY", lic.getLicense());
		assertEquals("Tester", lic.getUserName());
		trialUsedUp();
		frame = new MainFrameActions();
		SwingUtilities.invokeAndWait(() -> frame.loadSettings());
		assertFalse(frame.isLicensed());
	}

	// Docks hidden and shown, moved, and the layout reset
	@Test
	public void docksHideShowMoveAndReset() throws Exception
	{
		frame = build();
		command(frame, "ToggleDock1");
		assertFalse(frame.docks[1].isVisible());
		assertFalse(frame.dockPrefs.isShowStatusDock());
		command(frame, "ToggleDock1");
		assertTrue(frame.docks[1].isVisible());

		frame.dockPrefs.setMdDockPosition(DockPreferences.WEST);
		SwingUtilities.invokeAndWait(() -> frame.layoutDocks());
		SwingUtilities.invokeAndWait(() -> frame.getContentPane().validate());
		assertEquals(DockPreferences.WEST, frame.getDockSide(2, -1));

		command(frame, "ToggleDock3");
		command(frame, "ResetView");
		SwingUtilities.invokeAndWait(() -> frame.getContentPane().validate());
		assertTrue(frame.docks[3].isVisible());
		assertEquals(DockPreferences.EAST, frame.getDockSide(2, -1));
	}

	// The window state saved on exit comes back at the next start
	@Test
	public void windowStateKeptAcrossRuns() throws Exception
	{
		frame = build();
		SwingUtilities.invokeAndWait(() -> {
			frame.setSize(900, 640);
			frame.setLocation(30, 40);
			frame.docks[0].setVisible(false);
			frame.saveWindowSettings();
			frame.dispose();
		});
		MainFrameActions again = build();
		assertEquals(new Dimension(900, 640), again.getSize());
		assertFalse(again.docks[0].isVisible());
		assertTrue(again.docks[1].isVisible());
	}

	// A new language rebuilds the menus in the bundle of the new default locale
	@Test
	public void newLanguageRebuildsMenus() throws Exception
	{
		frame = build();
		JMenuBar before = frame.getJMenuBar();
		Locale.setDefault(Locale.GERMAN);
		command(frame, "NewLanguage");
		assertNotSame(before, frame.getJMenuBar());
		assertEquals(frame.bundle.getString("menu.file"), frame.getJMenuBar().getMenu(0).getText());
	}

	// The preferences dialog stores what is typed through the program's setters
	@Test
	public void preferencesDialogStoresValues() throws Exception
	{
		frame = build();
		PreferencesDialog d = new PreferencesDialog(frame, frame.bundle, frame.settings, frame.userPrefs, frame.guiPrefs,
		                                            frame.formatPrefs, frame.proxyPrefs, frame.dockPrefs);
		for (PreferencesDialog.Entry e : d.entries)
		{
			if (e.key.equals("pref.queuemask"))
				((JTextField) e.field).setText("APP.*");
			if (e.key.equals("pref.statusrefreshrate"))
				((JTextField) e.field).setText("17");
		}
		assertTrue(d.applyValues());
		assertEquals("APP.*", frame.settings.getQueueMask());
		assertEquals(17, frame.settings.getMainWindowStatusRefreshRate());
		d.dispose();
	}

	// About
	@Test
	public void aboutOpens() throws Exception
	{
		frame = build();
		command(frame, "About");
		assertNotNull(findWindow(AboutDialog.class));
	}

	// The Tools menu starts a tool in this JVM
	@Test
	public void toolsMenuLaunchesATool() throws Exception
	{
		frame = build();
		frame.userPrefs.setSeparateJVM(false);
		int before = Frame.getFrames().length;
		command(frame, "HexConverter");
		assertTrue(Frame.getFrames().length > before);
	}

	// "RG" clears the window settings (docks back on and in their default places)
	@Test
	public void resetGuiClearsWindowSettings() throws Exception
	{
		System.setProperty("Calvovia.Time.Server", "127.0.0.1");
		DockPreferences dp = new DockPreferences();
		dp.setShowNpDock(false);
		dp.setNpDockPosition(DockPreferences.NORTH);
		Thread t = new Thread(() -> MQVB.main(new String[] { "rg" }));
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 300 && !dp.isShowNpDock(); i++)
			Thread.sleep(100);
		assertTrue(dp.isShowNpDock());
		assertEquals(DockPreferences.EAST, dp.getNpDockPosition());
	}

	// The first start (no queue-manager database yet) takes the legacy CommProfileDB.properties
	// profiles into the new database, on MQVB's own start path (a tool start, so no window is built)
	@Test
	public void firstStartMigratesLegacyProfiles() throws Exception
	{
		System.setProperty("Calvovia.Time.Server", "127.0.0.1");
		File legacy = new File(tmp, "legacy");
		legacy.mkdirs();
		Files.write(new File(legacy, CommProfileProperties.FILE_NAME).toPath(),
		            "Legacy\\ One=QM1;D;DEV.APP.SVRCONN;localhost;1414;app\n".getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty(CommProfileProperties.PROFILE_NAME, legacy.getPath());
		try
		{
			Thread t = new Thread(() -> MQVB.main(new String[] { "hc" }));
			t.setDaemon(true);
			t.start();
			t.join(60000);
			QMgrDatabase db = new QMgrDatabase(tmp.getPath());
			db.openDB();
			assertTrue(db.doesQMgrExist("Legacy One"));
			db.closeDB();
		}
		finally
		{
			System.clearProperty(CommProfileProperties.PROFILE_NAME);
		}
	}

	/** The table of the showing list dialog of that type, once it lists the given row. */
	private JTable listTable(Class<?> type, String row) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			Window w = findWindow(type);
			JTable t = (w == null) ? null : findTable(w);
			if (t != null)
				for (int r = 0; r < t.getRowCount(); r++)
					if (row.equals(((String) t.getValueAt(r, 0)).trim()))
						return t;
			Thread.sleep(100);
		}
		throw new AssertionError("not listed: " + row);
	}

	private JTable findTable(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JTable)
				return (JTable) k;
			JTable t = (k instanceof Container) ? findTable((Container) k) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	private void doubleClick(final JTable t, final String row) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < t.getRowCount(); r++)
				if (row.equals(((String) t.getValueAt(r, 0)).trim()))
				{
					Rectangle cell = t.getCellRect(r, 0, true);
					t.setRowSelectionInterval(r, r); // as the first press of the double-click does
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					                               cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
				}
		});
	}

	// A double-click in Queue > List Queues or Topic > List Topics opens that row (the topic list
	// takes the mask of the preferences); a closed panel leaves neither the status dock nor the title
	// on it; a topic opened by its object name only is titled by that name
	@Test
	public void listsOpenOnDoubleClickAndClosedPanelsLeaveNothingBehind() throws Exception
	{
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		QMgrDatabase db = new QMgrDatabase(tmp.getPath());
		db.createNewDB();
		db.openDB();
		QueueSettings qs = new QueueSettings();
		qs.name = "QM1 profile";
		qs.description = "QM1";
		qs.host = "UTC";
		db.addQMgr(qs, QMgrDatabase.DEFAULT_GROUP_NAME);
		db.closeDB();
		MQCommonPreferences settings = new MQCommonPreferences(MQVB.class);
		settings.setLastAccessedQMgrProfile(qs.name);
		settings.setTopicMask("Sports/#");
		frame = build();

		command(frame, "ListQ");
		doubleClick(listTable(QueueListDialog.class, "DEV.QUEUE.1"), "DEV.QUEUE.1");
		assertEquals("DEV.QUEUE.1", ((QueuePanel) frame.getCurrentPanel()).getQueueAttributes().getQueueName());
		assertTrue(frame.getTitle(), frame.getTitle().endsWith("DEV.QUEUE.1 @ QM1"));
		command(frame, "CloseQ");
		assertEquals(null, frame.getCurrentPanel());
		assertTrue(frame.statusTable.getModel() == frame.queueOptions);
		assertEquals(null, frame.queueOptions.getValueAt(0, 1));
		assertFalse(frame.getTitle(), frame.getTitle().contains("DEV.QUEUE.1"));

		command(frame, "ListTopic");
		JTable topics = listTable(TopicListDialog.class, "Sports/Football");
		for (int r = 0; r < topics.getRowCount(); r++)
			assertTrue((String) topics.getValueAt(r, 0), ((String) topics.getValueAt(r, 0)).startsWith("Sports/"));
		doubleClick(topics, "Sports/Football");
		final DefaultMultipleCDockable topicDock = (DefaultMultipleCDockable) frame.dockable;
		assertEquals("Sports/Football @ QM1", topicDock.getTitleText());
		// the title follows the focused dock, and closing another dock leaves it there
		command(frame, "ListQ");
		doubleClick(listTable(QueueListDialog.class, "DEV.QUEUE.1"), "DEV.QUEUE.1");
		final DefaultMultipleCDockable queueDock = (DefaultMultipleCDockable) frame.dockable;
		SwingUtilities.invokeAndWait(() -> topicDock.toFront());
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> queueDock.setVisible(false));
		assertTrue(frame.getTitle(), frame.getTitle().endsWith("Sports/Football @ QM1"));
		command(frame, "CloseTopic");
		assertFalse(frame.getTitle(), frame.getTitle().contains("Sports"));

		SwingUtilities.invokeAndWait(() -> frame.openTopicPanel(qs, new OpenTopicAttributes(0, "", "NEWS.WORLD", qs.name, true, true, 0)));
		assertEquals("NEWS.WORLD @ QM1", ((DefaultMultipleCDockable) frame.dockable).getTitleText());
		command(frame, "CloseTopic");

		// closing the current dock, the last tab of its stack, makes the dock now in front current
		for (String q : new String[] { "DEV.QUEUE.2", "DEV.QUEUE.1", "DEV.QUEUE.3" })
		{
			command(frame, "ListQ");
			doubleClick(listTable(QueueListDialog.class, q), q);
		}
		command(frame, "CloseQ");
		QueuePanel front = (QueuePanel) frame.getCurrentPanel();
		assertNotNull(front);
		for (Map.Entry<DefaultMultipleCDockable, AbstractMessageTablePanel> e : frame.panels.entrySet())
			assertEquals(e.getValue() == front, e.getKey().isDockableVisible());
		assertTrue(frame.getTitle(), frame.getTitle().endsWith(front.getQueueAttributes().getQueueName() + " @ QM1"));
		assertTrue(frame.statusTable.getModel() == front.getStatusModel());
		// With a queue open: the new language keeps the queue in the title
		command(frame, "NewLanguage");
		assertTrue(frame.getTitle(), frame.getTitle().endsWith(front.getQueueAttributes().getQueueName() + " @ QM1"));
	}
}
