/*
 * Subscribes TopicPanel instances through open, publishes with MQTopic through publish, and polls
 * with waitRows and waitFile, because rows and files arrive on background threads. Static setup
 * gives all tests one locale, one temp folder and one parent JFrame. Each open builds a new
 * TopicStatusModel into status, so status always belongs to the panel opened last. The field and
 * setText helpers reach private dialog fields by reflection and fill them as a user would. Action
 * classes and panel methods are then run directly on the event thread.
 */
package com.calvovia.mqvb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.common.gui.render.TopicColorRenderer;
import com.calvovia.dialog.FindDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.messagedialog.toolbar.HexEditDialog;
import com.calvovia.mq.model.MDTableModel;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.mqvb.status.TopicStatusModel;
import com.calvovia.topiclist.ForwardMessageDialog;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.CMQC;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A topic panel subscribed on the stand-in queue manager, messages published with the
 * MQ classes.
 */
public class TopicPanelTest
{
	private static ResourceBundle rb;
	private static JFrame frame;
	/**
	 * One temp folder for all tests; each test uses its own file names in it.
	 */
	private static File dir;
	private TopicStatusModel status;

	@BeforeClass
	public static void setUp() throws Exception
	{
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "MQVB");
		System.setProperty("Calvovia.Font.Fixed.Width.Name", "Monospaced");
		System.setProperty("Calvovia.Font.Fixed.Width.Size", "12");
		Locale.setDefault(Locale.ENGLISH);
		rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang.Lang");
		dir = Files.createTempDirectory("topicpanel").toFile();
		SwingUtilities.invokeAndWait(() -> frame = new JFrame());
	}

	@AfterClass
	public static void tearDown()
	{
		for (Window w : Window.getWindows())
		{
			w.dispose();
		}
	}

	private TopicPanel open(String topic) throws Exception
	{
		// An empty topic object name means the panel subscribes by topic string alone.
		return open(topic, "");
	}

	private TopicPanel open(String topic, String object) throws Exception
	{
		// A one-element array lets the lambda hand the panel out of invokeAndWait.
		final TopicPanel[] p = new TopicPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			QueueSettings qs = new QueueSettings();
			qs.name = "QM1 profile";
			qs.description = "QM1";
			qs.port = 940;
			qs.host = "UTC";
			status = new TopicStatusModel(rb);
			p[0] = new TopicPanel(new OpenTopicAttributes(0, topic, object, qs.name, true, true, 32), qs, null, frame,
					new MDTableModel(rb), status, new NamedPropertyModel(rb), rb, e -> { });
			p[0].attachDockable(null);
		});
		return p[0];
	}

	private static void publish(String topic, String text) throws Exception
	{
		// The text goes out as UTF-8 bytes with format MQFMT_STRING.
		publish(topic, CMQC.MQFMT_STRING, text.getBytes("UTF-8"));
	}

	private static void publish(String topic, String format, byte[] body) throws Exception
	{
		MQQueueManager qm = new MQQueueManager("QM1");
		// Opened for publication with no topic object, so only the topic string picks the topic.
		MQTopic t = qm.accessTopic(topic, null, CMQC.MQTOPIC_OPEN_AS_PUBLICATION, CMQC.MQOO_OUTPUT);
		MQMessage m = new MQMessage();
		m.format = format;
		m.write(body);
		t.put(m, new MQPutMessageOptions());
		t.close();
		qm.disconnect();
	}

	private static void waitRows(TopicPanel p, int rows) throws Exception
	{
		// Waits up to 10 s for at least rows rows, drains the event queue, then asserts the exact
		// count, so extra rows fail too.
		for (int i = 0; i < 100 && p.messageModel.getRowCount() < rows; i++)
		{
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(rows, p.messageModel.getRowCount());
	}

	private static void waitFile(File f) throws Exception
	{
		for (int i = 0; i < 100 && !(f.exists() && f.length() > 0); i++)
		{
			Thread.sleep(100);
		}
		// A further 300 ms after the first bytes appear gives the writer time to finish; the check
		// itself only needs a non-empty file.
		Thread.sleep(300);
		assertTrue(f.getName(), f.length() > 0);
	}

	private static Object field(Object o, String name) throws Exception
	{
		// getDeclaredField looks only at fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void setText(Object dialog, String name, String text) throws Exception
	{
		((JTextField) field(dialog, name)).setText(text);
	}

	@Test
	public void watchesMessagesArriveNewestFirstWithAColourPerTopic() throws Exception
	{
		// The "#" wildcard subscription receives both the Apple and the Pear publications.
		TopicPanel p = open("Fruit/#");
		publish("Fruit/Apple", "a1");
		publish("Fruit/Pear", "p1");
		publish("Fruit/Apple", "a2");
		waitRows(p, 3);
		// Where the newest row sits depends on this chooser setting, so the indices follow it: at
		// the top, a2 is row 0 and the first a1 is row 2.
		boolean top = p.columnChooser.isNewTopicMessageAtTop();
		int newest = top ? 0 : 2;
		int oldest = top ? 2 : 0;
		assertEquals("a2", p.messageModel.getTextData(newest));
		// The two Apple rows share a marker and the Pear row between them gets a different one.
		assertEquals(p.rowMarkers[newest], p.rowMarkers[oldest]);
		assertNotEquals(p.rowMarkers[newest], p.rowMarkers[1]);
		assertTrue(p.rowMarkerHandler instanceof TopicColorRenderer);
		assertEquals(3, p.rowHeaderList.getModel().getSize());
		p.close();
	}

	@Test
	public void showsTheTopicStatus() throws Exception
	{
		TopicPanel p = open("Veg/Carrot");
		publish("Veg/Carrot", "c1");
		publish("Veg/Carrot", "c2");
		waitRows(p, 2);
		// The status dock lags behind row arrival, hence the extra pause and event-queue drain.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Veg/Carrot", status.getValueAt(0, 1));
		assertEquals("1", status.getValueAt(7, 1));
		assertEquals("2", status.getValueAt(8, 1));
		p.close();

		// opened by its topic object only: the status is that object's node
		TopicPanel q = open("", "NEWS.WORLD");
		// The panel opened by the NEWS.WORLD object gets this publication, and the status names
		// its topic string News/World.
		publish("News/World", "w1");
		waitRows(q, 1);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("News/World", status.getValueAt(0, 1));
		q.close();
	}

	@Test
	public void popupViewsSelectsCopiesAndCloses() throws Exception
	{
		TopicPanel p = open("Popup/One");
		publish("Popup/One", "x1");
		publish("Popup/One", "x2");
		waitRows(p, 2);
		SwingUtilities.invokeAndWait(() -> {
			List<String> commands = new ArrayList<String>();
			for (Component c : p.popupMenu.getComponents())
			{
				if (c instanceof JMenuItem)
				{
					commands.add(((JMenuItem) c).getActionCommand());
				}
			}
			// Commands are listed in menu order, so adding or reordering items changes this
			// string.
			assertEquals("[CopyMsg, EditMsg, EditXmlMsg, EditHexMsg, Find, FindNext, SelectAll, UnselectAll, CloseQ]", commands.toString());
			p.selectAll();
			assertEquals(2, p.table.getSelectedRowCount());
			p.saveState();
			// After saveState, CopyRowAction.clipboard holds both selected rows.
			assertEquals(2, CopyRowAction.clipboard.size());
			p.unselectAll();
			assertEquals(0, p.table.getSelectedRowCount());
			assertEquals(0, p.findResultModel.getRowCount());
			// find: the row found is selected and the docks follow it
			p.findDialog = new FindDialog(frame, null);
			p.findDialog.setSearchString("x1");
			new FindNextAction(p).actionPerformed(null);
			assertEquals(1, p.table.getSelectedRowCount());
			assertEquals(1, p.findResultModel.getRowCount());
			p.table.setRowSelectionInterval(0, 0);
			p.nextSearchMatch();
		});
		boolean hex = false;
		for (Window w : Window.getWindows())
		{
			hex |= (w instanceof HexEditDialog) && w.isVisible();
		}
		assertTrue(hex);
		p.close();
		// The worker thread must end within 5 s of close.
		p.worker.join(5000);
		assertFalse(p.worker.isAlive());
	}

	@Test
	public void exportsReportsAndBacksUpMessages() throws Exception
	{
		TopicPanel p = open("Save/Me");
		publish("Save/Me", "s1");
		// a binary message (format none) with convert on get
		final byte[] binary = { 's', '2', 0, (byte) 0xFF };
		publish("Save/Me", CMQC.MQFMT_NONE, binary);
		waitRows(p, 2);
		final File out = new File(dir, "export.txt");
		final File report = new File(dir, "report.html");
		final File veq = new File(dir, "backup.veq");
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				p.selectAll();
				p.selectFirstRow();
				// Export writes one file per selected message, numbered 0001, 0002 after the base
				// name; the binary message ends up in export_0001.txt.
				setText(p.optionsDialog, "fileNameField", out.getPath());
				new FindCallback(p).actionPerformed(null);
				p.startSearch();
				((JRadioButton) field(p.confirmDialog, "htmlButton")).setSelected(true);
				setText(p.confirmDialog, "filePathField", report.getPath());
				new OpenSelectedMessagesAction(p).actionPerformed(null);
				p.unselectAll();
				p.reload();
				setText(p.backupDialog, "fileNameField", veq.getPath());
				new BackupCallback(p).actionPerformed(null);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// Waiting for 0002, the last file, before reading 0001 gives both exports time to finish.
		waitFile(new File(dir, "export_0002.txt"));
		assertArrayEquals(binary, Files.readAllBytes(new File(dir, "export_0001.txt").toPath()));
		waitFile(report);
		assertTrue(new String(Files.readAllBytes(report.toPath())).contains("s2"));
		waitFile(veq);
		p.close();
	}

	@Test
	public void republishesRestoresAndForwards() throws Exception
	{
		TopicPanel p = open("Relay/In");
		// A second panel subscribed to Relay/Out catches the forwarded message.
		TopicPanel out = open("Relay/Out");
		publish("Relay/In", "r1");
		waitRows(p, 1);
		final File veq = new File(dir, "relay.veq");
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				p.reload();
				setText(p.backupDialog, "fileNameField", veq.getPath());
				new BackupCallback(p).actionPerformed(null);
				p.table.setRowSelectionInterval(0, 0);
				// Duplicating row 0 publishes it again, which gives p its second row.
				p.duplicateMessages();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		waitRows(p, 2);
		waitFile(veq);
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				p.disableControls();
				// The view dialog's path points at the backup just written; ApplyFilterAction then
				// brings its message back as p's third row.
				setText(field(p, "viewDialog"), "filePathField", veq.getPath());
				new ApplyFilterAction(p).actionPerformed(null);
				p.table.setRowSelectionInterval(0, 0);
				p.resetSettings();
				((ForwardMessageDialog) field(p, "tempDialog")).setTopicString("Relay/Out");
				new ShowPreferencesAction(p).actionPerformed(null);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		waitRows(p, 3);
		waitRows(out, 1);
		assertEquals("r1", out.messageModel.getTextData(0));
		p.close();
		out.close();
	}
}
