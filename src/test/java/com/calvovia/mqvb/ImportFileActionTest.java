/*
 * Clears ORDERS.BACKOUT on QM2, builds messages from a three-line file with
 * ImportFileAction.buildMessages, and puts them with PutMessagesTask. It then gets every message
 * from the queue, checking that each is in MQSTR format and that there is one message per line, in
 * file order. Both tasks are threads started and joined with a 30-second limit, so the checks run
 * only after the tasks end or time out.
 */
package com.calvovia.mqvb;

import static org.junit.Assert.assertEquals;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.codec.option.EncodeOptions;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.tasks.ClearQueueTask;
import com.calvovia.mq.tasks.PutMessagesTask;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A file imported as messages (one per line) and put on a stand-in queue, as the import action
 * does on the import dialog's save.
 */
public class ImportFileActionTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void importedFileLinesArePut() throws Exception
	{
		// Set before any MQQueueManager is created; the path is relative to the working directory.
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "ImportFileActionTest");
		ResourceBundle rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang.Lang", Locale.ENGLISH);
		QueueSettings qs = new QueueSettings();
		qs.description = "QM2";
		qs.password = "";
		OpenQueueAttributes oqa = new OpenQueueAttributes(0, "ORDERS.BACKOUT", "QM2", false, false, MQConstants.MQPMO_DEFAULT_CONTEXT, false, false, 1, 1000, 1);
		Thread clear = new ClearQueueTask(qs, oqa, ClearQueueTask.CLEAR_ALL, rb, null, null);
		clear.start();
		// Clearing first keeps messages left by other tests out of the list checked at the end.
		clear.join(30000);

		File f = tmp.newFile("in.txt");
		// Mixed CRLF and LF endings and no final newline: the expected bodies show that both
		// endings split lines, neither is kept in a body, and the last line still becomes a
		// message.
		Files.write(f.toPath(), "one\r\ntwo\nthree".getBytes("UTF-8"));
		MessageDescriptorOnly md = new MessageDescriptorOnly();
		// The template descriptor's MQSTR format is carried into every built message, as the check
		// in the loop shows.
		md.setFormat(MQConstants.MQFMT_STRING);
		ArrayList list = ImportFileAction.buildMessages(new File[] { f }, md, null, new byte[0], new EncodeOptions(EncodeOptions.FORMAT_LIST));
		Thread put = new PutMessagesTask(qs, oqa, list, rb, null, null);
		put.start();
		put.join(30000);

		MQQueueManager qm = new MQQueueManager("QM2");
		// Gets are destructive, so the loop empties the queue; it ends at the first MQException,
		// normally when no message is left.
		MQQueue q = qm.accessQueue("ORDERS.BACKOUT", MQConstants.MQOO_INPUT_AS_Q_DEF);
		List<String> bodies = new ArrayList<String>();
		while (true)
		{
			MQMessage m = new MQMessage();
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			try
			{
				q.get(m, gmo);
			}
			catch (MQException e)
			{
				break;
			}
			assertEquals(MQConstants.MQFMT_STRING, m.format);
			// Reads the whole body as a string decoded with the message's characterSet.
			bodies.add(m.readStringOfByteLength(m.getMessageLength()));
		}
		q.close();
		qm.disconnect();
		assertEquals(Arrays.asList("one", "two", "three"), bodies);
	}
}
