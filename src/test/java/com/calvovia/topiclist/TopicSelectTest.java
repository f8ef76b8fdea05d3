/*
 * Runs the topic list and open-topic dialogs against queue manager QM1, with English texts from
 * the Lang bundle. Before either test, setUp publishes one message to Weather/Rain so the listing
 * test has a topic to find. The list test builds the dialog on the Swing event thread and then
 * waits on the test thread for its model to load. It then selects every row, fires the OpenQ
 * command and checks what the callback collected. The second test fills the two text fields of
 * OpenTopicDialog and calls handleOk directly.
 */
package com.calvovia.topiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.CMQC;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * List topics (mask) and open the selected ones; open a topic by its string.
 */
public class TopicSelectTest
{
	private static ResourceBundle rb;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// The absolute path is resolved from the working directory, so the test must run from the
		// project root to find the properties file.
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "MQVB");
		// This must come before getBundle, which picks the bundle by the default locale.
		Locale.setDefault(Locale.ENGLISH);
		rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang.Lang");
		// Publishes "drizzle" to Weather/Rain and then closes the topic and disconnects, so no
		// connection stays open into the tests.
		MQQueueManager qm = new MQQueueManager("QM1");
		MQTopic t = qm.accessTopic("Weather/Rain", null, CMQC.MQTOPIC_OPEN_AS_PUBLICATION, CMQC.MQOO_OUTPUT);
		MQMessage m = new MQMessage();
		m.writeString("drizzle");
		t.put(m, new MQPutMessageOptions());
		t.close();
		qm.disconnect();
	}

	/**
	 * Both tests use this profile, and the list test later reads the description "QM1" back
	 * through getQueueSettings.
	 */
	private static QueueSettings qm1()
	{
		QueueSettings qs = new QueueSettings();
		qs.name = "QM1 profile";
		qs.description = "QM1";
		qs.port = 940;
		return qs;
	}

	@Test
	public void listsTopicsByMaskAndOpensTheSelectedOnes() throws Exception
	{
		// One-element arrays let the lambdas assign values, because locals captured by a lambda
		// must be effectively final.
		final TopicListDialog[] d = new TopicListDialog[1];
		final List<String> opened = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			d[0] = new TopicListDialog(TopicSelectTest.class, rb, new JFrame(), null);
			d[0].setQMgrProfile(qm1());
			d[0].setMask("Weather/#");
			d[0].setCallbackAndLoad(e -> opened.add(e.getActionCommand() + "|" + d[0].getOpenTopicAttributes().getTopicName()));
		});
		// Polls at most 100 times, 100 ms apart, which is about 10 s. Sleeping here rather than on
		// the event thread leaves that thread free while the model loads.
		for (int i = 0; i < 100 && d[0].model == null; i++)
		{
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			List<String> listed = new ArrayList<String>();
			for (int r = 0; r < d[0].model.getRowCount(); r++)
			{
				listed.add((String) d[0].model.getValueAt(r, 0));
			}
			// The mask Weather/# must include Weather/Rain and must leave out Sports. The message
			// shows the whole list if the check fails.
			assertTrue(listed.toString(), listed.contains("Weather/Rain") && !listed.contains("Sports"));
			d[0].table.selectAll();
			d[0].actionPerformed(new ActionEvent(d[0], ActionEvent.ACTION_PERFORMED, "OpenQ"));
			d[0].cleanUp();
		});
		// Each entry is the callback's action command, then "|", then the topic name. The expected
		// "Weather/Rain|Weather/Rain" shows the callback gets the topic as its command, not this
		// OpenQ event.
		assertTrue(opened.toString(), opened.contains("Weather/Rain|Weather/Rain"));
		assertTrue(d[0].hasSelection());
		assertEquals("QM1", d[0].getQueueSettings().description);
	}

	@Test
	public void opensATopicByItsString() throws Exception
	{
		final List<OpenTopicAttributes> opened = new ArrayList<OpenTopicAttributes>();
		SwingUtilities.invokeAndWait(() -> {
			OpenTopicDialog[] d = new OpenTopicDialog[1];
			d[0] = new OpenTopicDialog(TopicSelectTest.class, rb, new JFrame(), qm1(), null, e -> opened.add(d[0].getOpenTopicAttributes()));
			d[0].topicStringField.setText("Football");
			d[0].topicNameField.setText("SPORTS");
			d[0].handleOk();
		});
		assertEquals(1, opened.size());
		assertEquals("Football", opened.get(0).getTopicName());
		assertEquals("SPORTS", opened.get(0).getTopicString());
	}
}
