/*
 * Drives QueuePanel end to end through the MQ classes, with the mqstub.config property pointing at
 * a local properties file. Each test empties and refills a queue with put or putOne, then builds a
 * panel with open, which waits until the browse fills the table and the status model has rows. It
 * then works the panel on the Swing event thread through invokeAndWait and checks models,
 * selections, files, preferences or the clipboard. setUp snapshots the /com/calvovia preference
 * subtree and tearDown restores it, so preference writes do not leak between tests.
 */
package com.calvovia.mqvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.BackupMessagesDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.NamedProperty;
import com.calvovia.mq.model.MDTableModel;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.mq.model.PCFMessageModel;
import com.calvovia.mqvb.menu.ObjectMenuItem;
import com.calvovia.mqvb.menu.OrganizeFavoritesDialog;
import com.calvovia.mqvb.status.QueueStatusModel;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.searchmqmd.SearchMQMDDialog;
import com.calvovia.searchmqmd.SearchMQMDObject;
import com.calvovia.tools.support.ToolTestSupport;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.CMQCFC;
import com.ibm.mq.headers.pcf.PCFMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The queue jobs of a queue panel against the stand-in queue manager: browse, the docks,
 * refresh and close, MQMD columns, find, search by MQMD, select and copy, event
 * messages and favourites.
 * The user preferences the panel writes are saved before and put back after each test.
 */
public class QueuePanelTest
{
	/** The main frame stand-in: it takes "ActionQueueStatus" as the window does. */
	static class Frame extends JFrame implements ActionListener
	{
		/**
		 * Every action command the panel sends to this frame, in the order received.
		 */
		final List<String> commands = new ArrayList<String>();

		public void actionPerformed(ActionEvent e)
		{
			commands.add(e.getActionCommand());
			// A QueueStatusNotifier source makes its handler's panel run updateDisplay, so status
			// readings reach the panel the way the main window would pass them on.
			if (e.getSource() instanceof QueueStatusNotifier)
				((QueueStatusNotifier) e.getSource()).handler.queuePanel.updateDisplay();
		}
	}

	/**
	 * Export of the /com/calvovia user preference subtree taken in setUp and imported again in
	 * tearDown.
	 */
	private byte[] savedPrefs;
	private ResourceBundle rb;
	private QueueSettings qs;
	private Frame frame;
	private QueuePanel qp;
	private MDTableModel md;
	private NamedPropertyModel np;
	private QueueStatusModel status;

	@Before
	public void setUp() throws Exception
	{
		// The path is resolved against the current working directory, so the tests expect to run
		// from the directory that holds stubs/mq.
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "MQVB");
		// Fixes the bundle language so the labels from rb match the button texts that click
		// searches for.
		Locale.setDefault(Locale.ENGLISH);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Snapshot taken before the test can write any preference.
		Preferences.userRoot().node("/com/calvovia").exportSubtree(out);
		savedPrefs = out.toByteArray();
		rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang.Lang");
		qs = new QueueSettings();
		// This profile name goes into OpenQueueAttributes and is stored with each favourite, where
		// a later check reads it back.
		qs.name = "QM1 profile";
		qs.description = "QM1";
		qs.host = "UTC";
	}

	@After
	public void tearDown() throws Exception
	{
		// qp is still null when a test fails before open; closing it first stops the panel's
		// background readers before the windows go.
		if (qp != null)
			qp.close();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		// Removing the node before the import matters, because an import only merges. Keys a test
		// added would otherwise survive.
		Preferences.userRoot().node("/com/calvovia").removeNode();
		Preferences.importPreferences(new ByteArrayInputStream(savedPrefs));
	}

	/** Empties the queue, then puts the messages given (text; correl id "BOB-CORREL" for those with "bob"). */
	private void put(String queue, String... texts) throws Exception
	{
		MQQueueManager qm = new MQQueueManager("QM1");
		MQQueue q = qm.accessQueue(queue, CMQC.MQOO_OUTPUT | CMQC.MQOO_INPUT_SHARED);
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		try
		{
			// Gets until the queue raises MQException; any reason other than MQRC_NO_MSG_AVAILABLE
			// fails the test, so the queue is known empty afterwards.
			while (true)
				q.get(new MQMessage(), gmo);
		}
		catch (MQException e)
		{
			assertEquals(CMQC.MQRC_NO_MSG_AVAILABLE, e.reasonCode);
		}
		for (String t : texts)
		{
			MQMessage m = new MQMessage();
			m.format = CMQC.MQFMT_STRING;
			// In the searches test only "bob's message" gets the BOB correlation id, so a
			// correl-id search has a single match.
			m.correlationId = (t.contains("bob") ? "BOB-CORREL" : "ALICE-CORREL").getBytes();
			// Each message carries this one string property, which is why the named-property dock
			// shows exactly one row.
			m.setStringProperty("colour", "blue");
			m.writeString(t);
			q.put(m);
		}
		q.close();
		qm.disconnect();
	}

	/** Empties DEV.QUEUE.2, then puts one message "one" with these report options. */
	private void putOne(int report) throws Exception
	{
		// With no texts, put only drains the queue.
		put("DEV.QUEUE.2");
		MQQueueManager qm = new MQQueueManager("QM1");
		MQQueue q = qm.accessQueue("DEV.QUEUE.2", CMQC.MQOO_OUTPUT);
		MQMessage m = new MQMessage(); // full-length ids, as the MQMD dialog shows them
		// The report field is the only MQMD value the caller chooses; the report-option test seeds
		// MQRO_PASS_MSG_ID here.
		m.report = report;
		m.writeString("one");
		q.put(m);
		q.close();
		qm.disconnect();
	}

	/** Opens the queue in a panel and waits for the browse. */
	private void open(String queue, QMgrDatabase db, int rows) throws Exception
	{
		frame = new Frame();
		md = new MDTableModel(rb);
		np = new NamedPropertyModel(rb);
		status = new QueueStatusModel(rb);
		OpenQueueAttributes oqa = new OpenQueueAttributes(0, queue, qs.name, true, false, 0, false, false, 1, 100, 1);
		SwingUtilities.invokeAndWait(() -> {
			// Construction, showing and attachDockable all run on the event thread, as Swing
			// components need.
			qp = new QueuePanel(oqa, qs, db, frame, md, status, np, rb, frame);
			frame.add(qp);
			frame.setSize(800, 400);
			frame.setVisible(true);
			qp.attachDockable(null);
		});
		// Polls up to 100 times at 100 ms (about 10 s) until the row count equals rows and the
		// status dock has a row. It never fails on timeout; the test's own assertions report that.
		for (int i = 0; i < 100 && (qp.messageModel.getRowCount() != rows || status.getRowCount() == 0); i++)
			Thread.sleep(100);
		// An empty task queued behind the browse's updates: when it returns, the events already
		// posted have been handled.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Joins every column's value of a row (null as "null"), so checks can use contains or
	 * startsWith without knowing the column layout.
	 */
	private String rowText(int row)
	{
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < qp.messageModel.getColumnCount(); c++)
			sb.append(qp.messageModel.getValueAt(row, c));
		return sb.toString();
	}

	@Test
	public void browsesTheQueueIntoTheTableAndTheDocksFollow() throws Exception
	{
		put("DEV.QUEUE.2", "first message", "<order><item>widget</item></order>", "third message");
		open("DEV.QUEUE.2", null, 3);

		// The messages put, in order, with row numbers from 1
		assertEquals(3, qp.messageModel.getRowCount());
		// Row 1 is the second message put, which shows that the table keeps put order.
		assertTrue(rowText(1).startsWith("<order><item>widget"));
		assertEquals("1", qp.rowHeaderList.getModel().getElementAt(0));
		// The status dock has the queue's depth
		assertEquals("DEV.QUEUE.2", status.getValueAt(0, 1));
		assertEquals(Integer.valueOf(3), status.getValueAt(2, 1));
		// Selecting a row fills the MQMD and named-property docks
		SwingUtilities.invokeAndWait(() -> qp.table.changeSelection(0, 0, false, false));
		assertTrue(md.getRowCount() > 0);
		assertEquals(1, np.getRowCount());
		assertEquals("colour", np.getValueAt(0, 0));
	}

	@Test
	public void findsTextAlsoWithMQMDColumnsShown() throws Exception
	{
		put("DEV.QUEUE.2", "first message", "second widget", "third widget");
		open("DEV.QUEUE.2", null, 3);
		SwingUtilities.invokeAndWait(() -> {
			// A FindDialog is set without being shown, so FindNextAction reads the search string
			// straight from it.
			qp.findDialog = new FindDialog(frame, null);
			qp.findDialog.setSearchString("widget");
			new FindNextAction(qp).actionPerformed(null);
		});
		assertEquals(1, qp.table.getSelectedRow());
		assertEquals(0, qp.table.getSelectedColumn());
		// find next goes on after the row found, not to the same row again
		SwingUtilities.invokeAndWait(() -> new FindNextAction(qp).actionPerformed(null));
		assertEquals(2, qp.table.getSelectedRow());

		// With two MQMD columns in front: the data is searched, not the MQMD
		SwingUtilities.invokeAndWait(() -> {
			qp.mqmdShowing = true;
			// Two MQMD columns go in front of the data, so the data column moves from index 0 to
			// 2, which the later column check expects.
			qp.applyColumns(new int[] { 31, 21 });
			qp.findDialogWidth = 0;
			qp.findDialogHeight = 0;
			qp.findDialog.setSearchString("third");
			new FindNextAction(qp).actionPerformed(null);
		});
		assertEquals(2, qp.table.getSelectedRow());
		assertEquals(2, qp.table.getSelectedColumn());
	}

	@Test
	public void findNextWithAnEmptyFindTextSelectsTheFirstCell() throws Exception
	{
		put("DEV.QUEUE.2", "0123456789".repeat(6)); // two data columns (of 50)
		open("DEV.QUEUE.2", null, 1);
		SwingUtilities.invokeAndWait(() -> {
			qp.findDialog = new FindDialog(frame, null);
			qp.findDialog.setSearchString("");
			new FindNextAction(qp).actionPerformed(null);
		});
		// An empty search string still selects row 0 rather than leaving no selection.
		assertEquals(0, qp.table.getSelectedRow());
	}

	@Test
	public void backsUpToTheFolderOfTheNameTypedWhateverTheExtensionCase() throws Exception
	{
		put("DEV.QUEUE.2", "one");
		open("DEV.QUEUE.2", null, 1);
		// The folder name holds a dot, so the check shows that the extension is judged from the
		// file name and not from a dot earlier in the path.
		final File dir = new File(Files.createTempDirectory("mqvb_bak").toFile(), "a.b");
		dir.mkdir();
		SwingUtilities.invokeAndWait(() -> {
			qp.reload(); // "Backup"
			Window d = showing(BackupMessagesDialog.class);
			JTextField name = component(d, JTextField.class);
			name.setText(new File(dir, "QBackup").getPath());
			// Ticking the .veq box adds ".veq" to a name typed without an extension.
			assertTrue(click(d, rb.getString("cb.backuptoveq")));
			assertEquals(new File(dir, "QBackup.veq").getPath(), name.getText());
			// With the extension typed in upper case, the file must be written under exactly that
			// name, with no second extension added.
			name.setText(new File(dir, "QBackup.VEQ").getPath());
			assertTrue(click(d, rb.getString("button.save")));
		});
		File veq = new File(dir, "QBackup.VEQ");
		// The backup is written off the event thread, so this waits up to 10 s for the file to be
		// non-empty.
		for (int i = 0; i < 100 && veq.length() == 0; i++)
			Thread.sleep(100);
		assertTrue(veq.length() > 0);
	}

	@Test
	public void anMQMDEditWithAPropertyNameMQRefusesIsAnError() throws Exception
	{
		putOne(CMQC.MQRO_NONE);
		open("DEV.QUEUE.2", null, 1);
		SwingUtilities.invokeAndWait(() -> {
			qp.table.changeSelection(0, 0, false, false);
			qp.stopSearch(); // "EditMQMD"
			ArrayList props = qp.mdDialog.getNPData();
			// The name "my prop" holds a space; saving must then show a MessageDialog titled with
			// popup.error.
			props.add(new NamedProperty("my prop", "x", NamedProperty.TYPE_STRING, rb));
			qp.mdDialog.setNPData(props);
			// Sends the SaveQ command straight to the dialog, as its save control would.
			qp.mdDialog.actionPerformed(new ActionEvent(qp.mdDialog, ActionEvent.ACTION_PERFORMED, "SaveQ"));
		});
		Window error = showing(MessageDialog.class);
		assertTrue(error != null && rb.getString("popup.error").equals(((MessageDialog) error).getTitle()));
	}

	@Test
	public void anMQMDEditKeepsReportOptionsWithoutABoxAndTakesOnlyNumbersThatFitAnInt() throws Exception
	{
		putOne(CMQC.MQRO_PASS_MSG_ID);
		open("DEV.QUEUE.2", null, 1);
		SwingUtilities.invokeAndWait(() -> {
			qp.table.changeSelection(0, 0, false, false);
			qp.stopSearch(); // "EditMQMD"
			assertTrue(click(qp.mdDialog, rb.getString("tp.tabs.report")));
			assertTrue(click(qp.mdDialog, rb.getString("tp.cb.positiveaction")));
			// The report value must be the OR of the stored MQRO_PASS_MSG_ID and the newly ticked
			// MQRO_PAN, so options not shown as boxes survive the edit.
			assertEquals(CMQC.MQRO_PASS_MSG_ID | CMQC.MQRO_PAN, qp.mdDialog.getMDOnly().getReport());
			// sequence number, offset, CCSID and encoding refuse what the MQMD cannot hold
			int checked = 0;
			for (String tab : new String[] { "tp.tabs.segmentation", "tp.tabs.attributes" })
			{
				assertTrue(click(qp.mdDialog, rb.getString(tab)));
				for (JTextField f : ToolTestSupport.allOf(qp.mdDialog, JTextField.class))
				{
					// Only fields whose input verifier class name starts with "Numeric" are
					// checked; all other fields are skipped.
					if (f.getInputVerifier() == null || !f.getInputVerifier().getClass().getSimpleName().startsWith("Numeric"))
						continue;
					// "Unlimited" is not a number, and 9999999999 is above Integer.MAX_VALUE
					// (2147483647). The maximum itself must pass.
					for (String text : new String[] { "Unlimited", "9999999999" })
					{
						f.setText(text);
						assertFalse(text, f.getInputVerifier().verify(f));
					}
					f.setText("2147483647");
					assertTrue(f.getInputVerifier().verify(f));
					checked++;
				}
			}
			// Exactly four such fields across the two tabs, so a field losing its verifier fails
			// here.
			assertEquals(4, checked);
		});
	}

	@Test
	public void searchesByMQMDFieldsKeepingTheCaseFlag() throws Exception
	{
		put("DEV.QUEUE.2", "one", "two", "bob's message");
		open("DEV.QUEUE.2", null, 3);
		SwingUtilities.invokeAndWait(() -> {
			SearchMQMDDialog d = new SearchMQMDDialog(MQVB.class, rb, frame, null);
			SearchMQMDObject so = new SearchMQMDObject();
			so.formatSelected = true;
			so.format = "mqstr";
			so.caseSensitive = true;
			d.setSearchMQMDObject(so);
			// The search object goes into the dialog and back out, so the check below shows that
			// the case flag survives the dialog.
			qp.searchObject = d.getSearchMQMDObject();
		});
		// The case flag survives the dialog, and counts
		assertTrue(qp.searchObject.caseSensitive);
		// The messages' format is MQFMT_STRING in upper case, so a case-sensitive "mqstr" must not
		// match, while the insensitive search must.
		assertFalse(QueuePanel.matches(qp.messageModel.getMessage(0), qp.searchObject));
		qp.searchObject.caseSensitive = false;
		assertTrue(QueuePanel.matches(qp.messageModel.getMessage(0), qp.searchObject));
		// search and search next by correlation id (hex)
		qp.searchObject = new SearchMQMDObject();
		qp.searchObject.correlIdSelected = true;
		// "BOB" is only the start of BOB-CORREL. Expecting row 2, the one "bob" message, shows
		// that a partial hex id matches.
		qp.searchObject.correlIdHex = com.calvovia.diff.StringUtils.toHex("BOB".getBytes());
		SwingUtilities.invokeAndWait(() -> qp.searchNextMQMD());
		assertEquals(2, qp.table.getSelectedRow());
	}

	@Test
	public void savesTheMQMDColumnsChosen() throws Exception
	{
		put("DEV.QUEUE.2", "one");
		open("DEV.QUEUE.2", null, 1);
		SwingUtilities.invokeAndWait(() -> {
			qp.showColumnsDialog();
			ResourceBundle utils = ResourceBundle.getBundle("com.calvovia.utils.lang.Lang");
			// Clicks remove once, then save, in the column dialog with its initial selection.
			assertTrue(click(qp.columnDialog, utils.getString("button.remove")));
			assertTrue(click(qp.columnDialog, utils.getString("button.save")));
		});
		int[] saved = new MQCommonPreferences(MQVB.class).getColumnMQMD();
		// 31 indices are saved starting at 1, and the panel's visibleColumns has the same count,
		// so saving also applies the columns to the panel.
		assertEquals(31, saved.length);
		assertEquals(1, saved[0]);
		assertEquals(31, qp.visibleColumns.length);
	}

	/**
	 * First window of the given type that is showing, or null.
	 */
	private static Window showing(Class<?> type)
	{
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	/**
	 * Depth-first search of the component tree; returns the first component of the type, or null.
	 */
	private static <T> T component(Container c, Class<T> type)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k))
				return type.cast(k);
			T t = (k instanceof Container) ? component((Container) k, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Depth-first search for an AbstractButton whose text equals the given label. It clicks the
	 * first found and reports whether one was found.
	 */
	private static boolean click(Container c, String text)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
			{
				((AbstractButton) k).doClick();
				return true;
			}
			if (k instanceof Container && click((Container) k, text))
				return true;
		}
		return false;
	}

	@Test
	public void showsEventMessagesParsed() throws Exception
	{
		// Empties DEV.QUEUE.3 before the single event message is put.
		put("DEV.QUEUE.3");
		MQQueueManager qm = new MQQueueManager("QM1");
		MQQueue q = qm.accessQueue("DEV.QUEUE.3", CMQC.MQOO_OUTPUT);
		// A PCF queue-manager event with three parameters, written with format MQFMT_EVENT. The
		// panel must switch to PCFMessageModel and show the parameters as NAME=value text.
		PCFMessage ev = new PCFMessage(CMQCFC.MQCFT_EVENT, CMQCFC.MQCMD_Q_MGR_EVENT, 1, true);
		ev.addParameter(CMQC.MQCA_Q_MGR_NAME, "QM1");
		ev.addParameter(CMQC.MQCA_BASE_OBJECT_NAME, "APP.REQUEST");
		ev.addParameter(CMQCFC.MQCACF_USER_IDENTIFIER, "mquser");
		MQMessage m = new MQMessage();
		m.format = CMQC.MQFMT_EVENT;
		ev.write(m);
		q.put(m);
		q.close();
		qm.disconnect();

		open("DEV.QUEUE.3", null, 1);
		assertTrue(qp.messageModel instanceof PCFMessageModel);
		assertTrue(rowText(0), rowText(0).contains("MQCA_Q_MGR_NAME=QM1") && rowText(0).contains("APP.REQUEST"));
		assertTrue(rowText(0), rowText(0).contains("MQCACF_USER_IDENTIFIER=mquser"));
	}

	@Test
	public void refreshesAndCloses() throws Exception
	{
		put("DEV.QUEUE.2", "one");
		open("DEV.QUEUE.2", null, 1);
		// The second message is put after the first browse, so only the refresh can show it.
		MQQueueManager qm = new MQQueueManager("QM1");
		MQQueue q = qm.accessQueue("DEV.QUEUE.2", CMQC.MQOO_OUTPUT);
		MQMessage m = new MQMessage();
		m.writeString("two");
		q.put(m);
		q.close();
		qm.disconnect();

		// Refresh browses again (and reads the status again); close stops the status readings
		SwingUtilities.invokeAndWait(() -> qp.refreshView());
		// Waits until both the table and the status value have caught up with the second message.
		for (int i = 0; i < 100 && (qp.messageModel.getRowCount() != 2 || !Integer.valueOf(2).equals(status.getValueAt(2, 1))); i++)
			Thread.sleep(100);
		assertEquals(2, qp.messageModel.getRowCount());
		assertEquals(Integer.valueOf(2), status.getValueAt(2, 1));
		// The reference is kept because close clears the field; joining it then shows the reader
		// thread ended within 5 s.
		QueueStatusInquirer inquirer = qp.inquirer;
		qp.close();
		assertEquals(null, qp.inquirer);
		inquirer.join(5000);
		assertFalse(inquirer.isAlive());
	}

	@Test
	public void selectsAllUnselectsAllAndCopiesACell() throws Exception
	{
		put("DEV.QUEUE.2", "alpha", "beta");
		open("DEV.QUEUE.2", null, 2);
		SwingUtilities.invokeAndWait(() -> {
			qp.selectAll();
			assertEquals(2, qp.table.getSelectedRowCount());
			qp.unselectAll();
			assertEquals(0, qp.table.getSelectedRowCount());
			// Unselecting all also empties the named-property dock.
			assertEquals(0, np.getRowCount());
			qp.table.changeSelection(1, 0, false, false);
			// Copies the selected cell, row 1 column 0, whose text is "beta".
			qp.copyCell();
		});
		assertEquals("beta", java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
	}

	@Test
	public void addsOpensAndOrganizesFavorites() throws Exception
	{
		// A fresh database folder each run, so earlier favourites cannot change the counts.
		File dir = Files.createTempDirectory("mqvb_fav").toFile();
		QMgrDatabase db = new QMgrDatabase(dir.getPath());
		db.createNewDB();
		db.openDB();
		db.addGroup("Default");
		// The profile is stored under a group before favourites that name it are added.
		db.addQMgr(qs, "Default");
		put("DEV.QUEUE.1", "x");
		put("DEV.QUEUE.2", "y");

		open("DEV.QUEUE.1", db, 1);
		qp.addToFavorites();
		// Closing before the second open matters, because open replaces qp and frame.
		qp.close();
		open("DEV.QUEUE.2", db, 1);
		qp.addToFavorites();
		Object[][] favs = db.getFavorites();
		assertEquals(2, favs.length);
		// Favourites come back in the order added; column 1 holds the OpenQueueAttributes and
		// column 2 the profile name.
		assertEquals("QM1 profile", favs[0][2]);

		// The menu item hands its queue and profile to the listener
		ObjectMenuItem item = new ObjectMenuItem((OpenQueueAttributes) favs[0][1], (String) favs[0][2]);
		List<ObjectMenuItem> opened = new ArrayList<ObjectMenuItem>();
		item.addActionListener(e -> opened.add((ObjectMenuItem) e.getSource()));
		item.doClick();
		assertEquals("DEV.QUEUE.1", opened.get(0).getQueueAttributes().getQueueName());
		assertEquals("QM1 profile", opened.get(0).getProfileName());

		// Move the second up, remove the (now) second, save
		List<String> refreshed = new ArrayList<String>();
		OrganizeFavoritesDialog d = new OrganizeFavoritesDialog(frame, db, rb, e -> refreshed.add(e.getActionCommand()));
		// Moving index 1 up makes DEV.QUEUE.2 first. Index 1 is then DEV.QUEUE.1, which Remove
		// deletes, and Save stores the list and sends RefreshFavorites to the listener.
		d.list.setSelectedIndex(1);
		d.actionPerformed(new ActionEvent(d, 0, "MoveUp"));
		d.list.setSelectedIndex(1);
		d.actionPerformed(new ActionEvent(d, 0, "Remove"));
		d.actionPerformed(new ActionEvent(d, 0, "Save"));
		favs = db.getFavorites();
		assertEquals(1, favs.length);
		assertEquals("DEV.QUEUE.2", ((OpenQueueAttributes) favs[0][1]).getQueueName());
		assertEquals("RefreshFavorites", refreshed.get(0));
		db.closeDB();
	}
}
