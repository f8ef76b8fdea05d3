/*
 * Puts messages on queues of QM2 through the task threads, then runs one job per test (replace,
 * put, export, report, backup and restore, delete, cut and paste, forward, clear, save to file)
 * and checks the result by browsing the queue again or reading the written file. Each task is a
 * Thread that run starts and joins, so a test goes on only after the task ends or 30 seconds pass.
 * setUpClass sets the mqstub.config and application-name properties and loads the English bundle
 * rb that every task takes. setUp builds the QueueSettings for QM2 and clears all four queues the
 * tests touch, so each test begins on empty queues.
 */
package com.calvovia.mq.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.jms.ReportOptions;
import com.calvovia.mq.BadMessageHeader;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.NamedProperty;
import com.calvovia.mq.messages.base.export.ExportMessagesTask;
import com.calvovia.mqcommon.messages.tasks.report.MessageReportTask;
import com.calvovia.mqvb.MQVB;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDLH;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The message jobs on a queue through the queue tasks, against the stand-in
 * queue manager QM2; what each job wrote is checked by browsing the queue again or reading the
 * file it wrote.
 */
public class QueueMessageJobsTest
{
	/**
	 * The queue most tests put to and act on.
	 */
	private static final String QIN = "ORDERS.IN";
	/**
	 * The target queue of the restore, paste and forward tests.
	 */
	private static final String QOUT = "ORDERS.OUT";
	/**
	 * Static because setUpClass loads it once; every task constructor in this class receives it.
	 */
	private static ResourceBundle rb;

	/**
	 * A fresh directory per test, removed afterwards, so exported, reported, backed-up and saved
	 * files never collide between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Rebuilt by setUp before each test, so a test that changes it cannot affect the next.
	 */
	private QueueSettings qs;

	@BeforeClass
	public static void setUpClass()
	{
		// Must be set before any MQQueueManager is created; the relative path resolves against the
		// working directory, so the tests must run from the project root.
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "QueueMessageJobsTest");
		rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang.Lang", Locale.ENGLISH);
	}

	@Before
	public void setUp() throws Exception
	{
		qs = new QueueSettings();
		qs.name = "QM2";
		qs.description = "QM2";
		qs.password = "";
		qs.host = "UTC";
		// Clearing before each test rather than after means messages left by a failed test do not
		// reach the next one; ORDERS.BACKOUT and the dead-letter queue are cleared because the
		// forward test uses them.
		for (String q : new String[] { QIN, QOUT, "ORDERS.BACKOUT", "SYSTEM.DEAD.LETTER.QUEUE" })
			clear(q);
	}

	/**
	 * The context argument goes straight into the open attributes; tests pass
	 * MQPMO_SET_ALL_CONTEXT where the put must keep descriptor context fields such as the put time
	 * or application identity, and the default context elsewhere.
	 */
	private static OpenQueueAttributes queue(String name, int context)
	{
		// enabled: convert on get, on as the program's default
		return new OpenQueueAttributes(0, name, "QM2", true, false, context, false, false, 1, 1000, 1);
	}

	private static MQMessage text(String s) throws Exception
	{
		MQMessage m = new MQMessage();
		m.format = MQConstants.MQFMT_STRING;
		// CCSID 1208 is UTF-8, which matches the decoding in body.
		m.characterSet = 1208;
		m.writeString(s);
		return m;
	}

	private static String body(MQMessage m) throws Exception
	{
		// Rewinds first because a browsed message may already have been read, for example when
		// body is called on it twice.
		m.seek(0);
		byte[] b = new byte[m.getMessageLength()];
		m.readFully(b);
		// Decodes as UTF-8 whatever the message's CCSID; bytes invalid in UTF-8 become U+FFFD,
		// which queueIsCleared relies on.
		return new String(b, "UTF-8");
	}

	private static void run(Thread task) throws Exception
	{
		task.start();
		// The 30000 ms limit stops a hung task from blocking the suite; an exception inside the
		// task is not passed on, so a failed task shows only through the asserts that follow.
		task.join(30000);
	}

	private void put(String queue, MQMessage... messages) throws Exception
	{
		// The varargs are copied into an ArrayList because the task takes one.
		run(new PutMessagesTask(qs, queue(queue, MQConstants.MQPMO_DEFAULT_CONTEXT), new ArrayList<MQMessage>(Arrays.asList(messages)), rb, null, null));
	}

	private static List<MQMessage> browse(String queue) throws Exception
	{
		// Opens its own connection and browse handle, so the messages stay on the queue and no
		// task's connection is shared.
		MQQueueManager qm = new MQQueueManager("QM2");
		MQQueue q = qm.accessQueue(queue, MQConstants.MQOO_BROWSE);
		List<MQMessage> list = new ArrayList<MQMessage>();
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		gmo.options = MQConstants.MQGMO_BROWSE_FIRST;
		// No matching on MsgId or CorrelId, so each get returns the next message in queue order.
		gmo.matchOptions = MQConstants.MQMO_NONE;
		while (true)
		{
			MQMessage m = new MQMessage();
			try
			{
				q.get(m, gmo);
			}
			catch (MQException e)
			{
				// Any MQException ends the list, normally the one for no more messages; an empty
				// queue gives an empty list.
				break;
			}
			list.add(m);
			// After the first browse the cursor only moves forward, so the list keeps queue order.
			gmo.options = MQConstants.MQGMO_BROWSE_NEXT;
		}
		q.close();
		qm.disconnect();
		return list;
	}

	private static List<String> bodies(String queue) throws Exception
	{
		List<String> list = new ArrayList<String>();
		for (MQMessage m : browse(queue))
			list.add(body(m));
		return list;
	}

	private void clear(String queue) throws Exception
	{
		run(new ClearQueueTask(qs, queue(queue, MQConstants.MQPMO_DEFAULT_CONTEXT), ClearQueueTask.CLEAR_ALL, rb, null, null));
	}

	private static MessageDescriptorIds[] ids(MQMessage... messages)
	{
		// One MessageDescriptorIds per message, in argument order; the tasks pick their target
		// messages by these.
		MessageDescriptorIds[] ids = new MessageDescriptorIds[messages.length];
		for (int i = 0; i < messages.length; i++)
			ids[i] = new MessageDescriptorIds(messages[i]);
		return ids;
	}

	/** The edited message replaces the original; named properties stay. */
	@Test
	public void editedMessageIsSavedBack() throws Exception
	{
		MQMessage m = text("original");
		m.setStringProperty("color", "blue");
		put(QIN, m, text("other"));
		// The first message is the one carrying the property.
		MQMessage original = browse(QIN).get(0);

		// Null descriptor and null properties with a new body; the asserts below show the
		// original's properties and MsgId are carried over.
		MQMessage edited = ReplaceMessageTask.buildMessage(original, null, null, "edited".getBytes("UTF-8"));
		run(new ReplaceMessageTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), new MessageDescriptorIds(original), edited, rb, null, null));

		List<MQMessage> after = browse(QIN);
		// The replaced message is put again, so it moves behind "other" to the tail of the queue.
		assertEquals(Arrays.asList("other", "edited"), bodies(QIN));
		assertEquals("blue", after.get(1).getStringProperty("color"));
		assertArrayEquals(original.messageId, after.get(1).messageId);
	}

	/** XML text edited and written in the message's character set. */
	@Test
	public void editedXmlIsSavedBack() throws Exception
	{
		put(QIN, text("<a>1</a>"));
		MQMessage original = browse(QIN).get(0);
		// An empty body, then writeString appends the text encoded in the MQMessage's
		// characterSet.
		MQMessage edited = ReplaceMessageTask.buildMessage(original, null, null, new byte[0]);
		edited.writeString("<a>2</a>");
		run(new ReplaceMessageTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), new MessageDescriptorIds(original), edited, rb, null, null));
		assertEquals(Arrays.asList("<a>2</a>"), bodies(QIN));
	}

	/** Bytes edited in hex. */
	@Test
	public void editedBytesAreSavedBack() throws Exception
	{
		MQMessage m = new MQMessage();
		// No format is set, so the three bytes are put unchanged.
		m.write(new byte[] { 1, 2, 3 });
		put(QIN, m);
		MQMessage original = browse(QIN).get(0);
		run(new ReplaceMessageTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), new MessageDescriptorIds(original),
				ReplaceMessageTask.buildMessage(original, null, null, new byte[] { 9, 8 }), rb, null, null));
		MQMessage after = browse(QIN).get(0);
		after.seek(0);
		byte[] b = new byte[after.getMessageLength()];
		after.readFully(b);
		assertArrayEquals(new byte[] { 9, 8 }, b);
	}

	/** MQMD and named properties edited, body kept; all context set, so the identity stays. */
	@Test
	public void editedMqmdIsSavedBack() throws Exception
	{
		put(QIN, text("body"));
		MQMessage original = browse(QIN).get(0);
		// A descriptor copy of the browsed message; only priority and application identity are
		// changed.
		MessageDescriptorOnly md = new MessageDescriptorOnly(original);
		md.setPriority(7);
		md.setApplicationIdData("edited-appl");
		ArrayList<NamedProperty> np = new ArrayList<NamedProperty>();
		np.add(new NamedProperty("size", "XL", NamedProperty.TYPE_STRING, rb));
		// MQPMO_SET_ALL_CONTEXT lets the put carry the edited application identity, a context
		// field; the null body keeps the original body, as the first assert shows.
		run(new ReplaceMessageTask(qs, queue(QIN, MQConstants.MQPMO_SET_ALL_CONTEXT), new MessageDescriptorIds(original),
				ReplaceMessageTask.buildMessage(original, md, np, null), rb, null, null));
		MQMessage after = browse(QIN).get(0);
		assertEquals("body", body(after));
		assertEquals(7, after.priority);
		// Trimmed because the MQMD application identity field is fixed-width and padded with
		// blanks.
		assertEquals("edited-appl", after.applicationIdData.trim());
		assertEquals("XL", after.getStringProperty("size"));
	}

	/** A new message is put on the queue. */
	@Test
	public void insertedMessageIsPut() throws Exception
	{
		put(QIN, text("inserted"));
		assertEquals(Arrays.asList("inserted"), bodies(QIN));
	}

	/** Selected messages exported one file each, with the trailer text. */
	@Test
	public void messagesAreExported() throws Exception
	{
		MQMessage binary = new MQMessage();
		binary.write(new byte[] { 'c', 0, (byte) 0xFF });
		put(QIN, text("a"), text("b"), binary);
		List<MQMessage> l = browse(QIN);
		String name = new File(tmp.getRoot(), "out.txt").getPath();
		// Only the first and third of the three messages are selected; out.txt gets a four-digit
		// sequence number per selected message, and "#" is appended after each body.
		run(new ExportMessagesTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ids(l.get(0), l.get(2)), name, true, "#", MQVB.class, rb, null));
		assertEquals("a#", new String(Files.readAllBytes(new File(tmp.getRoot(), "out_0001.txt").toPath())));
		// The binary body is written byte for byte, with the trailer added after it.
		assertArrayEquals(new byte[] { 'c', 0, (byte) 0xFF, '#' }, Files.readAllBytes(new File(tmp.getRoot(), "out_0002.txt").toPath()));
		// Two selections give exactly two files; "b" was not selected.
		assertFalse(new File(tmp.getRoot(), "out_0003.txt").exists());
	}

	/** The first messages reported to a PDF and to HTML. */
	@Test
	public void messagesAreReportedToPdf() throws Exception
	{
		MQMessage binary = new MQMessage();
		binary.write(new byte[] { 'z', 'q', '9', 0, (byte) 0xFF });
		put(QIN, text("report me"), binary);
		ReportOptions ro = new ReportOptions();
		ro.copies = 1;
		ro.fileName = new File(tmp.getRoot(), "r.pdf").getPath();
		// The 2 matches the two messages put; the .pdf name produces a PDF file.
		run(new MessageReportTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), 2, ro, "MQVB", MQVB.class, rb, null));
		byte[] pdf = Files.readAllBytes(new File(ro.fileName).toPath());
		assertTrue(pdf.length > 1000);
		// A PDF file starts with the bytes %PDF.
		assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
		// HTML with raw data: the binary message's section is not left empty
		ro.copies = 3;
		ro.fileName = new File(tmp.getRoot(), "r.html").getPath();
		// The same options object is reused with only copies and fileName changed.
		run(new MessageReportTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), 2, ro, "MQVB", MQVB.class, rb, null));
		// "zq9" are the printable leading bytes of the binary message, so they appear only if its
		// raw data is reported.
		assertTrue(new String(Files.readAllBytes(new File(ro.fileName).toPath()), "UTF-8").contains("zq9"));
	}

	/** Backed up to .veq and .mqsdb, then restored to another queue. */
	@Test
	public void backupIsRestored() throws Exception
	{
		put(QIN, text("first"), text("second"));
		File log = new File(tmp.getRoot(), "backup.log");
		// The debug log is written into tmp so it can be read back and searched after each backup.
		DebugLog.open(log.getName(), tmp.getRoot().getPath(), false, rb);
		for (String ext : new String[] { "veq", "mqsdb" })
		{
			String file = new File(tmp.getRoot(), "b." + ext).getPath();
			// The backup format follows the file extension, one pass for each.
			run(new QueueBackupTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), 2, file, false, rb, null));
			assertTrue(new File(file).length() > 0);
			// the database is closed with no statement left open, so VACUUM runs
			DebugLog.flush();
			assertFalse(new String(Files.readAllBytes(log.toPath())).contains("cannot VACUUM"));
			// Cleared on every pass so the second restore is not counted together with the first.
			clear(QOUT);
			// MQPMO_SET_ALL_CONTEXT lets the restored messages keep their stored put date and
			// time.
			run(new RestoreQueueTask(qs, queue(QOUT, MQConstants.MQPMO_SET_ALL_CONTEXT), file, rb, null, null));
			// ext is the assertion message, naming the format that failed.
			assertEquals(ext, Arrays.asList("first", "second"), bodies(QOUT));
			// a .mqsdb row keeps the put date and time (to the millisecond); a .veq record has none
			if ("mqsdb".equals(ext))
				assertEquals(browse(QIN).get(0).putDateTime.getTimeInMillis(), browse(QOUT).get(0).putDateTime.getTimeInMillis());
		}
		// The backup browses rather than removes, so both source messages remain.
		assertEquals(2, bodies(QIN).size());
	}

	/** The selected message is deleted, the others stay. */
	@Test
	public void selectedMessageIsDeleted() throws Exception
	{
		put(QIN, text("keep"), text("delete"), text("keep too"));
		// Only the middle message is selected; its neighbours must stay in order.
		run(new DeleteMessagesTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ids(browse(QIN).get(1)), rb, null, null));
		assertEquals(Arrays.asList("keep", "keep too"), bodies(QIN));
	}

	/** Cut from one queue, pasted with a new MsgId to another. */
	@Test
	public void cutMessageIsPastedWithNewMsgId() throws Exception
	{
		put(QIN, text("move me"));
		MQMessage copied = browse(QIN).get(0);
		// Cut is a delete followed by a put of a copy made from the browsed message.
		run(new DeleteMessagesTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ids(copied), rb, null, null));
		MQMessage paste = ReplaceMessageTask.buildMessage(copied, null, null, null);
		// MQMI_NONE makes the queue manager generate a new MsgId on put, so pasted differs from
		// copied.
		paste.messageId = MQConstants.MQMI_NONE;
		put(QOUT, paste);
		assertEquals(0, browse(QIN).size());
		MQMessage pasted = browse(QOUT).get(0);
		assertEquals("move me", body(pasted));
		assertFalse(Arrays.equals(copied.messageId, pasted.messageId));
	}

	/** A dead-lettered message forwarded to another queue without its dead-letter header. */
	@Test
	public void messageIsForwardedWithoutDlh() throws Exception
	{
		MQMessage m = new MQMessage();
		// The MQMD format announces a dead-letter header; the header's own format and CCSID
		// describe the text that follows it.
		m.format = MQConstants.MQFMT_DEAD_LETTER_HEADER;
		MQDLH dlh = new MQDLH();
		dlh.setDestQName("ORDERS.BACKOUT");
		dlh.setFormat(MQConstants.MQFMT_STRING);
		dlh.setCodedCharSetId(1208);
		dlh.write(m);
		m.writeString("dead");
		put("SYSTEM.DEAD.LETTER.QUEUE", m);
		MQMessage dead = browse("SYSTEM.DEAD.LETTER.QUEUE").get(0);
		// The asserts show the forward removes the message from the dead-letter queue and puts it
		// without the header, taking the header's MQSTR format into the descriptor.
		run(new ForwardMessagesTask(qs, queue("SYSTEM.DEAD.LETTER.QUEUE", MQConstants.MQPMO_DEFAULT_CONTEXT), ids(dead), QOUT, true, false, rb, null, null));
		assertEquals(0, browse("SYSTEM.DEAD.LETTER.QUEUE").size());
		MQMessage out = browse(QOUT).get(0);
		assertEquals("dead", body(out));
		assertEquals(MQConstants.MQFMT_STRING, out.format);
	}

	/** Cleared by MsgId, by age, by match string and all. */
	@Test
	public void queueIsCleared() throws Exception
	{
		put(QIN, text("alpha"), text("Beta"), text("gamma"), text("delta"));
		MQMessage first = browse(QIN).get(0);
		// Clears only the first message, matched by its MsgId.
		ClearQueueTask byId = new ClearQueueTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ClearQueueTask.CLEAR_BY_ID, rb, null, null);
		byId.setIds(first.messageId, null, true);
		run(byId);
		ClearQueueTask byMatch = new ClearQueueTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ClearQueueTask.CLEAR_BY_MATCH_STRING, rb, null, null);
		// Removes "Beta" although the match string is lower case.
		byMatch.setMatchString("beta", false, true);
		run(byMatch);
		ClearQueueTask byTime = new ClearQueueTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ClearQueueTask.CLEAR_BY_TIME, rb, null, null);
		// 3600000 ms is one hour; the messages were just put, so this pass removes none of them.
		byTime.setAge(3600000L);
		run(byTime);
		// Trace: alpha goes by MsgId, Beta by match string, and gamma and delta stay.
		assertEquals(Arrays.asList("gamma", "delta"), bodies(QIN));
		clear(QIN);
		assertEquals(0, browse(QIN).size());
		// a body that cannot be decoded in its CCSID is kept when clearing those NOT containing
		MQMessage undecodable = new MQMessage();
		undecodable.format = MQConstants.MQFMT_STRING;
		undecodable.characterSet = 1208;
		undecodable.write(new byte[] { (byte) 0xFF, (byte) 0xFE });
		put(QIN, undecodable, text("abc"), text("xyz"));
		ClearQueueTask notContaining = new ClearQueueTask(qs, queue(QIN, MQConstants.MQPMO_DEFAULT_CONTEXT), ClearQueueTask.CLEAR_BY_MATCH_STRING, rb, null, null);
		// Clears the messages that do not contain "abc": "xyz" goes, "abc" stays, and the
		// undecodable body is kept as well.
		notContaining.setMatchString("abc", false, false);
		run(notContaining);
		// body turns each of the bytes 0xFF and 0xFE into U+FFFD, hence two replacement
		// characters.
		assertEquals(Arrays.asList("\uFFFD\uFFFD", "abc"), bodies(QIN));
	}

	/** Saved one file per message over a longer existing file, and to a missing directory. */
	@Test
	public void messagesAreSavedToFiles() throws Exception
	{
		put(QIN, text("a"));
		// The task takes topic attributes; the saved messages come from the browsed list, not from
		// the topic.
		OpenTopicAttributes topic = new OpenTopicAttributes(0, "T", "T", "T", true, false, 1);
		File first = new File(tmp.getRoot(), "save_0001.txt");
		// An existing longer file at the first numbered name checks that the save truncates rather
		// than overwriting in place.
		Files.write(first.toPath(), "old longer content".getBytes());
		run(new SaveMessagesToFileTask(qs, topic, new ArrayList<MQMessage>(browse(QIN)), new File(tmp.getRoot(), "save.txt").getPath(), true, "#", rb, null));
		// Only "a#" remains, with none of the old tail.
		assertEquals("a#", new String(Files.readAllBytes(first.toPath())));
		// a write that fails is not counted as saved
		String missing = new File(tmp.getRoot(), "no/such/dir/save.txt").getPath();
		// Called directly on this thread, so its return value is visible: false when the target
		// directory does not exist.
		assertFalse(new SaveMessagesToFileTask(qs, topic, new ArrayList<MQMessage>(browse(QIN)), missing, true, null, rb, null).handlePromptForPassword());
	}

	/** MQBAD header written into a message is 80 bytes and reads back with the same values. */
	@Test
	public void badMessageHeaderReadsBack() throws Exception
	{
		BadMessageHeader bad = new BadMessageHeader();
		bad.setFlags(2035);
		bad.setEncoding(5);
		// The name is padded to eight characters, as the last assert shows.
		bad.setFormatName("MQSTR");
		MQMessage m = new MQMessage();
		bad.writeTo(m);
		// STRUCT_LENGTH is the 80 bytes the test name states.
		assertEquals(BadMessageHeader.STRUCT_LENGTH, m.getMessageLength());
		m.seek(0);
		BadMessageHeader read = new BadMessageHeader(m);
		// Values set through setFlags and setEncoding come back through getReason and
		// getErrorType, so each pair shares a field.
		assertEquals(2035, read.getReason());
		assertEquals(5, read.getErrorType());
		assertEquals("MQSTR   ", read.getFormat());
	}

	/** The MQMD of a browsed message with a new put date and time: 8 characters each, 364 bytes written. */
	@Test
	public void mqmdPutDateTimeIsWritten() throws Exception
	{
		put(QIN, text("body"));
		MessageDescriptorOnly md = new MessageDescriptorOnly(browse(QIN).get(0));
		// GregorianCalendar months count from 0, so month 0 appears as 01 in the eight-character
		// date.
		md.setPutDateTime(new GregorianCalendar(2024, 0, 15, 10, 20, 30));
		assertEquals("20240115", md.getPutDate());
		// The time is HHMMSS followed by two hundredths digits, here 00.
		assertEquals("10203000", md.getPutTime());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		md.writeTo(new DataOutputStream(out));
		// 364 bytes is the length of a version-2 MQMD.
		assertEquals(364, out.size());
	}
}
