/*
 * Tests a queue-manager profile dock against a new database in a temporary folder. Each test
 * writes rows directly or sends dock commands on the Swing event thread, answers the non-modal
 * input or confirm dialog a command opens, and then reads the result through a second connection.
 * setUp must create, open and wire the database, preferences and dock before any test runs.
 * tearDown closes both connections, disposes every window and removes the class's preference node,
 * so tests share no state.
 */
package com.calvovia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.LabelledCode;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.dialogs.QMgrAccessProfileDialog;
import com.calvovia.docking.fold.FoldContainer;
import com.calvovia.docking.fold.FoldPanel;
import com.calvovia.jms.QueueSettings;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The queue-manager dock lists the profiles by group; profiles are added, edited, renamed,
 * deleted, groups added, renamed, deleted and profiles moved through the dock's commands and
 * dialogs, and everything is still there after the database is opened again.
 */
public class ProfileJobsTest
{
	/**
	 * Gives each test its own empty directory; both connections point at the same path inside it.
	 */
	@Rule
	public TemporaryFolder settings = new TemporaryFolder();

	private ResourceBundle bundle;
	private QMgrDatabase db;
	/**
	 * Set only by reopen, so it stays null in tests that never read back; tearDown checks for
	 * that.
	 */
	private QMgrDatabase check;
	private MQCommonPreferences prefs;
	private QMgrDock dock;
	private JFrame frame;

	@Before
	public void setUp() throws Exception
	{
		// A fixed English locale keeps the dock's labels independent of the machine's default
		// locale.
		bundle = ResourceBundle.getBundle("com.calvovia.mqvb.lang/Lang", Locale.ENGLISH);
		db = new QMgrDatabase(settings.getRoot().getPath());
		// The folder starts empty, so the database has to be created before the first open.
		db.createNewDB();
		db.openDB();
		prefs = new MQCommonPreferences(ProfileJobsTest.class);
		// The frame and dock are built on the event thread; invokeAndWait blocks, so both fields
		// are set before a test touches them.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			dock = new QMgrDock(db, prefs, new GuiPreferences(ProfileJobsTest.class), new UserCommonPreferences(ProfileJobsTest.class),
								ProfileJobsTest.class, bundle, frame, null);
		});
	}

	@After
	public void tearDown() throws Exception
	{
		// Both connections are closed before the windows go, so no dock holds the files while the
		// temporary folder is deleted.
		db.closeDB();
		if (check != null)
			check.closeDB();
		// Dialogs a test left open, such as a saved profile dialog, are disposed here too.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		// Removes values the tests store, such as the last accessed profile and fold panel, so the
		// next test starts without them.
		Preferences.userRoot().node("/com/calvovia/profile/ProfileJobsTest").removeNode();
	}

	/**
	 * Only the name and description vary; the other fields are fixed so later asserts can compare
	 * what comes back from the database.
	 */
	private static QueueSettings profile(String name, String qmgr)
	{
		QueueSettings qs = new QueueSettings();
		qs.name = name;
		qs.description = qmgr;
		qs.userId = "DEV.APP.SVRCONN";
		qs.password = "localhost";
		qs.maxMessageLength = 1414;
		qs.channelName = "app";
		qs.channelDefinition = "s3cret";
		return qs;
	}

	/** One fold per group, each listing that group's profiles. */
	@Test
	public void dockListsProfilesByGroup() throws Exception
	{
		db.addGroup("Production");
		db.addQMgr(profile("Orders", "QM2"), "Production");
		db.addQMgr(profile("Dev", "QM1"), QMgrDatabase.DEFAULT_GROUP_NAME);
		// The rows were added straight to the database, so the dock must rebuild to show them.
		SwingUtilities.invokeAndWait(() -> dock.rebuild());

		// The dock's component is a scroll pane whose view is the fold container.
		FoldContainer folds = (FoldContainer) ((JScrollPane) dock.getComponent()).getViewport().getView();
		FoldPanel[] panels = folds.getFoldPanels();
		assertEquals(2, panels.length);
		// The order is asserted: the added group's fold comes first, the default group's last.
		assertEquals("Production", panels[0].getTitle().getTitleString());
		assertEquals("default", panels[1].getTitle().getTitleString());
		assertEquals("Orders", ((JList) panels[0].getContent()).getModel().getElementAt(0).toString());
		assertEquals("Dev", ((JList) panels[1].getContent()).getModel().getElementAt(0).toString());
	}

	/** A profile added and then edited in the profile dialog survives re-opening. */
	@Test
	public void addAndEditProfile() throws Exception
	{
		// AddQMgr asks for the profile name first and only then opens the profile dialog, which
		// waitFor picks up.
		command("AddQMgr");
		answerInput("Dev QM1");
		QMgrAccessProfileDialog dialog = waitFor(QMgrAccessProfileDialog.class);
		QueueSettings added = profile("Dev QM1", "QM1");
		added.host = "UTC"; // the time zone, whose ID is part of many other zone entries
		SwingUtilities.invokeAndWait(() -> {
			dialog.setQMgrProfileValues(added);
			// The "SaveFile" command stores the values just set; it runs in the same event-thread
			// task so nothing can change them in between.
			dialog.actionPerformed(new ActionEvent(dialog, 0, "SaveFile"));
		});
		// reopen uses a new connection, so this reads what was written to disk, not the dock's own
		// state.
		QueueSettings saved = reopen().getQMgr("Dev QM1");
		assertEquals("QM1", saved.description);
		assertEquals("s3cret", saved.channelDefinition); // the password round-trips through BlockCipher
		assertEquals("UTC", saved.host);

		command("Edit");
		QMgrAccessProfileDialog edit = waitFor(QMgrAccessProfileDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The values read back from the dialog are changed in one field and written back, so
			// after saving only the password should differ.
			QueueSettings shown = edit.getQMgrProfileValues();
			// the dialog shows the stored channel and port
			assertEquals("DEV.APP.SVRCONN", shown.userId);
			assertEquals(1414, shown.maxMessageLength);
			assertEquals("UTC", shown.host);
			shown.password = "mqhost";
			edit.setQMgrProfileValues(shown);
			edit.actionPerformed(new ActionEvent(edit, 0, "SaveFile"));
		});
		QueueSettings edited = reopen().getQMgr("Dev QM1");
		assertEquals("mqhost", edited.password);
		assertEquals("DEV.APP.SVRCONN", edited.userId);
	}

	/** Rename, then delete after the confirmation. */
	@Test
	public void renameAndDeleteProfile() throws Exception
	{
		db.addQMgr(profile("Dev", "QM1"), QMgrDatabase.DEFAULT_GROUP_NAME);
		// Set before the rebuild so the rebuilt dock starts with this profile as the one Rename
		// and Delete act on.
		prefs.setLastAccessedQMgrProfile("Dev");
		SwingUtilities.invokeAndWait(() -> dock.rebuild());
		command("Rename");
		answerInput("Development");
		assertTrue(reopen().doesQMgrExist("Development"));
		// check is the connection reopen just returned, so this needs no second reopen.
		assertFalse(check.doesQMgrExist("Dev"));

		command("Delete");
		ConfirmDialog confirm = waitFor(ConfirmDialog.class);
		// Setting the option pane's value closes the confirm box as a Yes click would, and the
		// dock then deletes.
		SwingUtilities.invokeAndWait(() -> find(confirm, JOptionPane.class).setValue(JOptionPane.YES_OPTION));
		assertFalse(reopen().doesQMgrExist("Development"));
	}

	/** Add and rename a group, move a profile to it, delete it (its profiles go to default). */
	@Test
	public void groupsAndMove() throws Exception
	{
		db.addQMgr(profile("Dev", "QM1"), QMgrDatabase.DEFAULT_GROUP_NAME);
		command("AddGroup");
		answerInput("Test");
		command("RenameGroup");
		answerInput("Testing");
		// RenameGroup acted on the group just added, so the selection follows the new name.
		assertEquals("Testing", dock.getSelectedGroup());

		prefs.setLastAccessedQMgrProfile("Dev");
		// The profile lives in the default group, so that fold and profile are marked as last
		// accessed before the rebuild and MoveTo.
		prefs.setLastAccessedFoldPanel(QMgrDatabase.DEFAULT_GROUP_NAME);
		SwingUtilities.invokeAndWait(() -> dock.rebuild());
		command("MoveTo");
		answerInput("Testing");
		assertEquals(1, reopen().getQMgrsInGroup("Testing").size());

		command("DeleteGroup");
		ConfirmDialog confirm = waitFor(ConfirmDialog.class);
		SwingUtilities.invokeAndWait(() -> find(confirm, JOptionPane.class).setValue(JOptionPane.YES_OPTION));
		QMgrDatabase again = reopen();
		LabelledCode[] groups = again.getGroups();
		// Only one group is left after the deletion, and the moved profile is counted in the
		// default group again.
		assertEquals(1, groups.length);
		assertEquals(1, again.getQMgrsInGroup(QMgrDatabase.DEFAULT_GROUP_NAME).size());
	}

	// ---- helpers

	/** A second connection to the database file, as after a restart. */
	private QMgrDatabase reopen() throws Exception
	{
		// The previous check connection is closed first, so no more than one extra connection is
		// open at a time.
		if (check != null)
			check.closeDB();
		check = new QMgrDatabase(settings.getRoot().getPath());
		check.openDB();
		return check;
	}

	/**
	 * The frame is the event source; after invokeAndWait returns, the test thread polls for the
	 * dialog the command opened.
	 */
	private void command(String cmd) throws Exception
	{
		// the dialogs the dock opens are not modal, so the command returns
		SwingUtilities.invokeAndWait(() -> dock.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, cmd)));
	}

	/**
	 * The input value has to be set before the value, because setting the value closes the dialog
	 * and the dock then reads the input.
	 */
	private void answerInput(String text) throws Exception
	{
		InputDialog input = waitFor(InputDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			JOptionPane pane = find(input, JOptionPane.class);
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		});
	}

	/**
	 * Polls up to 100 times, 100 ms apart, so it gives up after about 10 seconds with an
	 * AssertionError naming the class.
	 */
	private static <T extends Window> T waitFor(Class<T> k) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isVisible() && k.isInstance(w))
					return k.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + k.getSimpleName());
	}

	/**
	 * Depth-first search returning the first match in component order, or null when none is found.
	 */
	private static <T> T find(Container c, Class<T> k)
	{
		for (Component x : c.getComponents())
		{
			if (k.isInstance(x))
				return k.cast(x);
			if (x instanceof Container)
			{
				T t = find((Container) x, k);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
