/*
 * Opens MessageEditDialog on MQMessage objects built in memory and checks what its views show and
 * what it hands back: the RFH2 header panel and its data, the hex view, the XML viewer, the text
 * panel, the message rebuilt after edits, find in the hex view and saving text to a file. open
 * sets the message and queue attributes, shows the dialog and only then calls loadMessage, the
 * order every test goes through. setUp points the preferences and a new user formats database at
 * the per-test folder and fixes the font through system properties; tearDown disposes the dialog
 * and frame and removes the stored settings directory.
 */
package com.calvovia.messagedialog.toolbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.calvovia.tools.support.ToolTestSupport.*;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.mq.gui.panel.MQRFH2Panel;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.userformats.UserFormatsDatabase;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.headers.MQRFH2;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The message edit dialog shows an RFH2 message in its header panel with the data after the
 * header; switching to the hex view from the format buttons. The text printed.
 */
public class MessageEditDialogTest
{
	@Rule
	public TemporaryFolder settings = new TemporaryFolder();

	private UserCommonPreferences prefs;
	private JFrame frame;
	private MessageEditDialog dialog;

	@Before
	public void setUp() throws Exception
	{
		// The fixed-width font name and size come from these properties, set before any dialog is
		// built.
		System.setProperty("Calvovia.Font.Fixed.Width.Name", "Monospaced");
		System.setProperty("Calvovia.Font.Fixed.Width.Size", "12");
		prefs = new UserCommonPreferences(MessageEditDialogTest.class);
		prefs.setSettingsDirectory(settings.getRoot().getPath());
		// The user formats database is created in the same folder the preferences now point to.
		new UserFormatsDatabase(settings.getRoot().getPath()).createDatabase();
		frame = new JFrame();
	}

	@After
	public void tearDown()
	{
		// dialog stays null when a test fails before open, hence the check.
		if (dialog != null)
			dialog.dispose();
		frame.dispose();
		// the node of this test's package is not used by the program: leave it as found
		prefs.remove("SettingsDirectory");
	}

	private MessageEditDialog open(MQMessage msg)
	{
		ResourceBundle rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang/Lang");
		dialog = new MessageEditDialog(false, MessageEditDialogTest.class, rb, frame, null);
		dialog.setMessage(msg);
		dialog.setQueueAttributes(new OpenQueueAttributes(0, "Q1", "Q1", false, false, 32, false, false, 1, 0, 0));
		dialog.setVisible(true);
		// Runs last in open, after the message, queue attributes and visibility are set.
		dialog.loadMessage();
		return dialog;
	}

	@Test
	public void showsRfh2HeaderPanelAndData() throws Exception
	{
		MQMessage msg = new MQMessage();
		// The message is RF_HEADER_2, and the RFH2 itself names MQFMT_STRING as the format of the
		// data after it.
		msg.format = CMQC.MQFMT_RF_HEADER_2;
		MQRFH2 rfh2 = new MQRFH2();
		rfh2.setFormat(CMQC.MQFMT_STRING);
		rfh2.setFieldValue("usr", "color", "blue");
		// The header is written first and the string after it, so the message holds header bytes
		// then the XML.
		rfh2.write(msg);
		msg.writeString("<order><id>7</id></order>");

		open(msg);
		assertTrue(dialog.rfh2Panel instanceof MQRFH2Panel);
		assertSame(dialog.rfh2Panel, dialog.tabPane.getContentPane().getComponent(0));
		// getText2 gives only the data after the header.
		assertEquals("<order><id>7</id></order>", dialog.rfh2Panel.getText2());
		assertEquals("MQRFH2", dialog.previousTab);

		// the Hex Data button shows the message's own bytes until the user edits the data
		new FormatAction(dialog, "hex", null).actionPerformed(new java.awt.event.ActionEvent(this, 0, "HEXEDIT"));
		assertSame(dialog.hexEditor, dialog.tabPane.getContentPane().getComponent(0));
		// The expected bytes are the whole message from offset 0, header included; seek(0) moves
		// the cursor back from the end, where the writes left it.
		byte[] bytes = new byte[msg.getMessageLength()];
		msg.seek(0);
		msg.readFully(bytes);
		assertArrayEquals(bytes, dialog.hexEditor.getByteData());
		new FormatAction(dialog, "rfh2", null).actionPerformed(new java.awt.event.ActionEvent(this, 0, "MQRFH2"));
		// After editing in the RFH2 panel, switching to hex shows only the edited data, not the
		// header or the old bytes.
		dialog.rfh2Panel.getTextPanel().getTextArea().setText("<order/>");
		new FormatAction(dialog, "hex", null).actionPerformed(new java.awt.event.ActionEvent(this, 0, "HEXEDIT"));
		assertEquals("<order/>", new String(dialog.hexEditor.getByteData()));
	}

	@Test
	public void printTextIsTheMessageText() throws Exception
	{
		MQMessage msg = new MQMessage();
		msg.format = CMQC.MQFMT_STRING;
		msg.writeString("line one\nline two");
		open(msg);
		// MqMessageThread prints this text under the title "MQ Message"
		assertEquals("line one\nline two", dialog.messagePanel.getTextPanel().getTextArea().getText());
	}

	@Test
	public void saveToQueueHandsBackTheEditedMessage() throws Exception
	{
		MQMessage msg = new MQMessage();
		msg.format = CMQC.MQFMT_STRING;
		msg.writeString("old text");
		open(msg);
		final String[] command = new String[1];
		// The listener records the command the dialog fires when SaveQ is handled.
		dialog.setActionListener(e -> command[0] = e.getActionCommand());
		dialog.messagePanel.getTextPanel().getTextArea().setText("new text");
		dialog.actionPerformed(new java.awt.event.ActionEvent(this, 0, "SaveQ"));
		assertEquals("EXPORTMESSAGEDIALOG", command[0]);
		MQMessage edited = dialog.getMQMessage();
		// Reads the whole body from offset 0 with the length the message reports.
		edited.seek(0);
		assertEquals("new text", edited.readStringOfByteLength(edited.getMessageLength()));
		assertEquals(CMQC.MQFMT_STRING, edited.format);
	}

	@Test
	public void hexViewFindSelectsTheRowOfTheByteOffset() throws Exception
	{
		// 16 two-byte chars put "HELLO" at byte 32, row 2
		MQMessage msg = new MQMessage();
		msg.format = CMQC.MQFMT_NONE;
		msg.write(("\u00e9".repeat(16) + "HELLO").getBytes(StandardCharsets.UTF_8));
		open(msg);
		new FormatAction(dialog, "hex", null).actionPerformed(new java.awt.event.ActionEvent(this, 0, "HEXEDIT"));
		// Find is sent straight to the hex editor, which opens a FindDialog; edt and press then
		// act on it on the event thread.
		dialog.hexEditor.actionPerformed(new java.awt.event.ActionEvent(this, 0, "Find"));
		Window find = waitFor(w -> w instanceof FindDialog);
		edt(() -> find(find, JTextField.class, null).setText("HELLO"));
		press(find, "Find");
		// The selected row is read on the event thread from the JTable inside the hex editor.
		assertEquals(2, (int) get(() -> find(dialog.hexEditor, JTable.class, null).getSelectedRow()));
	}

	@Test
	public void xmlViewerGetsTheWholeMessage() throws Exception
	{
		MQMessage msg = new MQMessage();
		msg.format = CMQC.MQFMT_STRING;
		msg.writeString("<a>1</a>");
		open(msg);
		new FormatAction(dialog, "xml", null).actionPerformed(new java.awt.event.ActionEvent(this, 0, "XMLViewer"));
		// The viewer selects the root element a, whose text content is 1.
		assertEquals("a", dialog.xmlViewer.getSelectedItemText());
		assertEquals("1", dialog.xmlViewer.getSelectedNode().getTextContent());
	}

	@Test
	public void ccsid1200TextIsSavedBigEndian() throws Exception
	{
		MQMessage msg = new MQMessage();
		msg.format = CMQC.MQFMT_STRING;
		// With CCSID 1200 the edited text Hi must come back big-endian: a zero byte before 0x48
		// for H and before 0x69 for i.
		msg.characterSet = 1200;
		msg.writeString("old");
		open(msg);
		dialog.messagePanel.getTextPanel().getTextArea().setText("Hi");
		MQMessage edited = dialog.getMQMessage();
		byte[] body = new byte[edited.getMessageLength()];
		edited.seek(0);
		edited.readFully(body);
		assertArrayEquals(new byte[] { 0, 0x48, 0, 0x69 }, body);
	}

	@Test
	public void textSavedToAFileKeepsLettersBeyondLatin1() throws Exception
	{
		MQMessage msg = new MQMessage();
		msg.format = CMQC.MQFMT_STRING;
		msg.writeString("old");
		open(msg);
		String text = "\u041f\u0440\u0438\u0432\u0435\u0442";
		File out = new File(settings.getRoot(), "text.txt");
		// Setting the text and firing SaveFile run on the event thread; choose then answers the
		// file chooser the save opens.
		edt(() -> {
			dialog.messagePanel.getTextPanel().getTextArea().setText(text);
			dialog.messagePanel.getTextPanel().actionPerformed(new java.awt.event.ActionEvent(this, 0, "SaveFile"));
		});
		choose(out.getPath());
		// Waiting for the message dialog that follows the save means the file is written before it
		// is read back as UTF-8.
		waitFor(w -> w instanceof MessageDialog);
		assertEquals(text, new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}
}
