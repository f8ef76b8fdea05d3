/*
 * Tests the importers for CCDT JSON, binary channel tables, MQ Explorer exports, MO71
 * configurations and legacy property files against a fresh database in a temporary folder. Each
 * test writes its own input file and then checks the host, port, channel, exit and cipher fields
 * of the QueueSettings produced. The first-run test points the legacy profile location at a
 * temporary folder through a system property, lets the registration dialog migrate the profiles,
 * and then reads them back from a newly created database. The binary table is built byte by byte
 * by channelTable, mqcd and text.
 */
package com.calvovia.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.ccdt.CCDTBinaryFileParser;
import com.calvovia.ccdt.CcdtJsonFileParser;
import com.calvovia.ccdt.MO71Parser;
import com.calvovia.ccdt.MQExplorerParser;
import com.calvovia.ccdt.MQVEPropertyParser;
import com.calvovia.commprofile.CommProfileProperties;
import com.calvovia.connection.test.QueueManagerFinder;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mqvb.dialogs.RegistrationDialog;
import com.calvovia.preferences.UserCommonPreferences;

import java.awt.Window;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each kind of import file yields its queue managers (host, port, channel, exits, cipher);
 * on first run the legacy CommProfileDB.properties profiles are taken into the new database.
 * The input files are made here, two or three channels each.
 */
public class ImportJobsTest
{
	/**
	 * Gives each test a new temporary root, removed after the test, which holds both the database
	 * and the input files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ResourceBundle bundle;
	private QMgrDatabase db;

	@Before
	public void setUp() throws Exception
	{
		bundle = ResourceBundle.getBundle("com.calvovia.mqvb.lang/Lang", Locale.ENGLISH);
		// Every test gets a newly created and opened database, so imported entries never carry
		// over between tests.
		db = new QMgrDatabase(tmp.newFolder("settings").getPath());
		db.createNewDB();
		db.openDB();
	}

	@After
	public void tearDown() throws Exception
	{
		db.closeDB();
		// Removes this user preference node after each test so that values written during the test
		// do not remain.
		Preferences.userRoot().node("/com/calvovia/backup/ImportJobsTest").removeNode();
	}

	private String file(String name, String text) throws Exception
	{
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	/**
	 * Keys the imported entries by name; if two entries share a name, the later one replaces the
	 * earlier.
	 */
	private static Map<String, QueueSettings> byName(ArrayList list)
	{
		Map<String, QueueSettings> m = new HashMap<String, QueueSettings>();
		for (Object o : list)
			m.put(((QueueSettings) o).name, (QueueSettings) o);
		return m;
	}

	@Test
	public void importCcdtJson() throws Exception
	{
		// Of the three channels, the third has type "sender", so only QM1 and QM2 are expected to
		// come out.
		String path = file("ccdt.json", "{\"channel\":["
				+ "{\"name\":\"QM1.SVRCONN\",\"type\":\"clientConnection\",\"clientConnection\":{\"connection\":[{\"host\":\"localhost\",\"port\":1414}],\"queueManager\":\"QM1\"},"
				+ "\"transmissionSecurity\":{\"cipherSpecification\":\"TLS_AES_128_GCM_SHA256\",\"certificatePeerName\":\"CN=qm1\"}},"
				+ "{\"name\":\"QM2.SVRCONN\",\"type\":\"clientConnection\",\"clientConnection\":{\"connection\":[{\"host\":\"mq2\",\"port\":1415}],\"queueManager\":\"QM2\"},"
				+ "\"exits\":{\"security\":{\"name\":\"Sec\",\"userData\":\"sd\"},\"send\":[{\"name\":\"Snd\",\"userData\":\"s\"}],\"receive\":[{\"name\":\"Rcv\",\"userData\":\"r\"}]}},"
				+ "{\"name\":\"TO.QM3\",\"type\":\"sender\"}]}");
		CcdtJsonFileParser parser = new CcdtJsonFileParser(db, bundle);
		assertTrue(parser.openAndParseFile(path));
		Map<String, QueueSettings> m = byName(parser.getChannels());
		assertEquals(2, m.size());
		assertEquals("localhost", m.get("QM1").password); // host name, not the time zone field
		// The port 1414 is stored in maxMessageLength.
		assertEquals(1414, m.get("QM1").maxMessageLength);
		assertEquals("CN=qm1", m.get("QM1").sslPeerName);
		assertEquals("mq2", m.get("QM2").password);
		// The receive exit's name lands in xmitQueue and its user data in clusterName.
		assertEquals("Rcv", m.get("QM2").xmitQueue);
		assertEquals("r", m.get("QM2").clusterName);
	}

	@Test
	public void importCcdtBinary() throws Exception
	{
		File tab = new File(tmp.getRoot(), "AMQCLCHL.TAB");
		Files.write(tab.toPath(), channelTable());
		CCDTBinaryFileParser parser = new CCDTBinaryFileParser(db, bundle);
		assertTrue(parser.parseFile(tab.getPath()));
		Map<String, QueueSettings> m = byName(parser.getEntries());
		// On failure, the message lists the names that were actually found.
		assertEquals(m.keySet().toString(), 2, m.size());
		// userId holds the channel name taken from the table.
		assertEquals("QM1.SVRCONN", m.get("QM1").userId);
		assertEquals("localhost", m.get("QM1").password);
		assertEquals(1414, m.get("QM1").maxMessageLength);
		assertEquals("TLS_AES_128_GCM_SHA256", m.get("QM1").sslCipherSpec);
		assertEquals("CN=qm1,O=Test", m.get("QM1").sslPeerName);
		assertEquals("mq2", m.get("QM2").password);
		assertEquals(1415, m.get("QM2").maxMessageLength);
		// The send exit name and its data are stored in remoteQueueManager and remoteQueue.
		assertEquals("SendExit", m.get("QM2").remoteQueueManager);
		assertEquals("snd", m.get("QM2").remoteQueue);
	}

	@Test
	public void importMQExplorer() throws Exception
	{
		// Each connName of the form host(port) is split, for example "mqhost2(1415)" into host
		// "mqhost2" and port 1415.
		String path = file("export.xml", "<?xml version=\"1.0\"?><Export>"
				+ "<QueueManagerHandle name=\"QM1\" commandLevel=\"940\" platform=\"3\" connnectionType=\"2\" connName=\"mqhost1(1414)\" channel=\"ADMIN.SVRCONN\"/>"
				+ "<QueueManagerHandle name=\"QM2\" commandLevel=\"930\" platform=\"11\" connnectionType=\"2\" connName=\"mqhost2(1415)\" channel=\"QM2.SVRCONN\"/>"
				+ "</Export>");
		MQExplorerParser parser = new MQExplorerParser(db, bundle);
		assertTrue(parser.openAndParseFile(path));
		Map<String, QueueSettings> m = byName(parser.getQueueManagers());
		assertEquals(2, m.size());
		assertEquals("mqhost1", m.get("QM1").password);
		assertEquals("ADMIN.SVRCONN", m.get("QM1").userId);
		assertEquals(1415, m.get("QM2").maxMessageLength);
	}

	@Test
	public void importMO71() throws Exception
	{
		// Entries are keyed by the quoted text, with the word after "QM:" as description. QM3's
		// connection name has no closing parenthesis.
		String path = file("mo71.cfg", "QM:QM1 \"Dev QM1\" 3 940\nusr=app\n3501=DEV.APP.SVRCONN\n3506=localhost(1414)\n"
				+ "QM:QM2 \"Orders QM2\" 11 930\n3501=ORDERS.SVRCONN\n3506=mqhost2(1415)\n"
				+ "QM:QM3 \"QM3\" 3 940\n3506=qmhost(1415\n");
		MO71Parser parser = new MO71Parser(db, bundle);
		assertTrue(parser.openAndParseFile(path));
		Map<String, QueueSettings> m = byName(parser.getQueueManagers());
		assertEquals(3, m.size());
		assertEquals("QM1", m.get("Dev QM1").description);
		assertEquals("DEV.APP.SVRCONN", m.get("Dev QM1").userId);
		assertEquals("mqhost2", m.get("Orders QM2").password);
		// a connection name without the closing parenthesis keeps the host and the default port
		assertEquals("qmhost", m.get("QM3").password);
		assertEquals(1414, m.get("QM3").maxMessageLength);
	}

	@Test
	public void importMQVE() throws Exception
	{
		String path = file(CommProfileProperties.FILE_NAME, legacyProfiles());
		MQVEPropertyParser parser = new MQVEPropertyParser(new UserCommonPreferences(ImportJobsTest.class), db, bundle);
		assertTrue(parser.openAndParseFile(path));
		Map<String, QueueSettings> m = byName(parser.getQueueManagers());
		assertEquals(2, m.size());
		assertEquals("QM2", m.get("Legacy Two").description);
		// channelDefinition comes from the last field of the long second legacy line.
		assertEquals("passw0", m.get("Legacy Two").channelDefinition);
	}

	@Test
	public void importFromLocalOSWithoutMQ()
	{
		// no dspmq here: nothing is found and nothing fails
		QueueManagerFinder finder = new QueueManagerFinder(db, bundle);
		finder.findLocalQMgrs();
		assertEquals(0, finder.getQueueManagers().size());
	}

	/** The first-run migration takes the legacy profiles into the new database. */
	@Test
	public void firstRunMigration() throws Exception
	{
		File legacy = tmp.newFolder("legacy");
		// The legacy file is written with the same content that importMQVE parses.
		Files.write(new File(legacy, CommProfileProperties.FILE_NAME).toPath(), legacyProfiles().getBytes(StandardCharsets.UTF_8));
		File settingsDir = tmp.newFolder("newsettings");
		UserCommonPreferences prefs = new UserCommonPreferences(ImportJobsTest.class);
		prefs.setSettingsDirectory(settingsDir.getPath());
		// The system property directs the profile lookup to the temporary legacy folder. It is
		// cleared in the finally block so later tests don't see it.
		System.setProperty(CommProfileProperties.PROFILE_NAME, legacy.getPath());
		try
		{
			QMgrDatabase fresh = new QMgrDatabase(prefs.getSettingsDirectory());
			fresh.createNewDB();
			// Legacy profiles must be detected before the registration dialog is built, since the
			// migration is expected to happen during its construction.
			assertTrue(CommProfileProperties.profileExists(prefs, bundle));
			// The dialog is built on the event dispatch thread, and the test waits for it.
			SwingUtilities.invokeAndWait(() -> new RegistrationDialog(prefs, bundle));
			// The database is opened only after the dialog has run, so it reads what the migration
			// wrote.
			fresh.openDB();
			assertTrue(fresh.doesQMgrExist("Legacy One"));
			QueueSettings two = fresh.getQMgr("Legacy Two");
			assertEquals("127.0.0.1", two.password);
			assertEquals("passw0", two.channelDefinition);
			fresh.closeDB();
		}
		finally
		{
			System.clearProperty(CommProfileProperties.PROFILE_NAME);
			SwingUtilities.invokeAndWait(() -> {
				// Disposes every window the dialog left open so that none remains after the test.
				for (Window w : Window.getWindows())
					w.dispose();
			});
		}
	}

	private static String legacyProfiles()
	{
		return "Legacy\\ One=QM1;D;DEV.APP.SVRCONN;localhost;1414;app\n"
				+ "Legacy\\ Two=QM2;A;ADMIN.SVRCONN;127.0.0.1;1415;admin;;;;;;;;;;;cGFzc3cw\n";
	}

	/**
	 * A binary channel table: "AMQR", then records of five integers (record length, data length,
	 * reserved, previous and next record in name order) and an MQCD version 11 (1940 bytes) with
	 * a trailer, exit data (six empty lists), zeros to a 4-byte boundary and the SSL peer name.
	 * Physical order: SYSTEM.DEF.CLNTCONN, QM2.SVRCONN, QM1.SVRCONN, a sender channel.
	 */
	private static byte[] channelTable()
	{
		// Records are listed in physical file order; only QM1 and QM2 are expected by
		// importCcdtBinary.
		byte[][] cds = {
				mqcd("SYSTEM.DEF.CLNTCONN", 6, "", "", "", "", "", ""),
				mqcd("QM2.SVRCONN", 6, "QM2", "mq2(1415)", "SendExit", "snd", "", ""),
				mqcd("QM1.SVRCONN", 6, "QM1", "localhost(1414)", "", "", "TLS_AES_128_GCM_SHA256", "CN=qm1,O=Test"),
				mqcd("TO.QM3", 1, "QM3", "qm3(1414)", "", "", "", "") };
		int[] offset = new int[cds.length];
		// The table starts after the 4-byte "AMQR" marker, and each record takes a 20-byte header
		// plus its MQCD. With empty peer names an MQCD is 2080 bytes and QM1's is 2093. The
		// offsets are therefore 4, 2104, 4204 and 6317, ending at 8417.
		int pos = 4;
		for (int i = 0; i < cds.length; i++)
		{
			offset[i] = pos;
			pos += 20 + cds[i].length;
		}
		// Indices of the records in name order: QM1.SVRCONN, QM2.SVRCONN, SYSTEM.DEF.CLNTCONN,
		// TO.QM3.
		int[] order = { 2, 1, 0, 3 };
		ByteBuffer b = ByteBuffer.allocate(pos + 4).order(ByteOrder.LITTLE_ENDIAN);
		b.put("AMQR".getBytes(StandardCharsets.US_ASCII));
		for (int i = 0; i < cds.length; i++)
		{
			// k is record i's position in name order, matching the order array.
			int k = Arrays.asList(2, 1, 0, 3).indexOf(i);
			b.putInt(20 + cds[i].length).putInt(cds[i].length).putInt(0);
			// Links to the previous and next records in name order, with 0 at either end. For QM2
			// (k = 1), previous is offset[2] = 4204 and next is offset[0] = 4.
			b.putInt(k > 0 ? offset[order[k - 1]] : 0).putInt(k < 3 ? offset[order[k + 1]] : 0);
			b.put(cds[i]);
		}
		// The four extra bytes allocated beyond pos hold a closing zero integer.
		b.putInt(0);
		return b.array();
	}

	private static byte[] mqcd(String channel, int type, String qmgr, String conname, String sendExit, String sendData, String cipher, String peer)
	{
		// Size is the 1940-byte MQCD, then 132 bytes covering the trailer, exit data and padding,
		// then the peer name.
		ByteBuffer b = ByteBuffer.allocate(1940 + 132 + 8 + peer.length()).order(ByteOrder.LITTLE_ENDIAN);
		// Pre-filling with spaces leaves every unset text field blank-padded.
		Arrays.fill(b.array(), (byte) ' ');
		text(b, 0, channel, 20);
		// Writes version 11 at offset 20 and the caller's channel type at offset 24.
		b.putInt(20, 11).putInt(24, type).putInt(28, 2);
		text(b, 96, qmgr, 48);
		text(b, 584, sendExit, 128);
		text(b, 920, sendData, 32);
		text(b, 1024, conname, 264);
		b.putInt(1492, 1940);
		text(b, 1648, cipher, 32);
		// The peer name's length is stored at 1684. The value 6 goes right after the 8-byte
		// trailer at 1940.
		b.putInt(1684, peer.length()).putInt(1940 + 8, 6);
		Arrays.fill(b.array(), 2072, 2078, (byte) 1);
		// Bytes 2078 and 2079 are zeroed so that the peer name starts at 2080, a multiple of 4.
		Arrays.fill(b.array(), 2078, 2080, (byte) 0);
		text(b, 2080, peer, peer.length());
		return b.array();
	}

	private static void text(ByteBuffer b, int at, String s, int length)
	{
		// Encodes in ISO-8859-1. A shorter string is padded with spaces up to length, and a longer
		// one keeps only its first length bytes. The absolute puts leave the buffer's position
		// unchanged.
		byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < length; i++)
			b.put(at + i, i < t.length ? t[i] : (byte) ' ');
	}
}
