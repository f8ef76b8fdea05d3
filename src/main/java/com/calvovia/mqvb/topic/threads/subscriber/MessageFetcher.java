/*
 * Runs one managed, non-durable subscription for a topic panel on its own thread. start connects
 * and opens the subscription on the caller's thread before the thread begins, so the subscription
 * exists before run starts getting messages. run loops with timed gets until cancel sets the flag,
 * hands each message to the panel on the event thread and rereads the topic status through PCF
 * about every ten seconds. On leaving, run closes the subscription and disconnects. statusRow and
 * messageCount feed a new TopicInfo each time either changes, and the listener is then told with
 * "ActionDone".
 */
package com.calvovia.mqvb.topic.threads.subscriber;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.tasks.TopicListLoader;
import com.calvovia.mqvb.TopicPanel;
import com.calvovia.mqvb.topic.info.TopicInfo;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.CMQCFC;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.pcf.PCFMessage;
import com.ibm.mq.headers.pcf.PCFMessageAgent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The subscriber of a topic panel: subscribes to the topic (a managed, non-durable subscription),
 * hands each message that arrives to the panel on the event thread and keeps the topic
 * information for the status dock. The listener is told, on the event thread, each time the
 * topic information changed. Runs until cancel().
 */
public class MessageFetcher extends QueueManagerHandler
{
	private final String 		logTag = "MQSubscriber";
	// Wait of one get; cancel() is seen at the latest after it
	private static final int 	WAIT_INTERVAL = 1000;
	// The topic status is read again after this many milliseconds
	private static final long 	STATUS_INTERVAL = 10000;

	private OpenTopicAttributes topicSettings;
	private TopicPanel 			owner;
	private ActionListener 		listener;
	/**
	 * Set by cancel on another thread and read by run's loop, so it is volatile.
	 */
	private volatile boolean 	cancelled = false;
	/**
	 * Replaced whole by updateTopicInfo and never changed in place, so getTopicInfo on another
	 * thread gets one complete snapshot.
	 */
	private volatile TopicInfo 	topicInfo = new TopicInfo();
	/**
	 * Null until the first readStatus; after that it is never null again, because readStatus's
	 * finally block puts in a placeholder row when the inquiry fails.
	 */
	private Object[] 			statusRow = null;
	private int 				messageCount = 0;
	/**
	 * Created by the first readStatus and reused by every later one.
	 */
	private PCFMessageAgent 	agent = null;
	private MQTopic 			subscriber = null;
	private String 				topicString = null;

	public MessageFetcher(QueueSettings qs, OpenTopicAttributes ota, TopicPanel owner, ResourceBundle rb, JFrame frame, ActionListener al)
	{
		super(qs, rb);

		this.topicSettings = ota;
		this.owner = owner;
		this.ownerWindow = frame;
		this.listener = al;

		DebugLog.log(logTag, "<init>", "");
	}

	/**
	 * Stops the subscriber; it closes the subscription and disconnects.
	 */
	public void cancel()
	{
		DebugLog.log(logTag, "cancel", "");
		cancelled = true;
	}

	/**
	 * The topic information read last.
	 */
	public TopicInfo getTopicInfo()
	{
		return topicInfo;
	}

	/**
	 * Subscribes on the calling thread, so that every message published from now on is received,
	 * then starts the thread that gets them.
	 */
	@Override
	public synchronized void start()
	{
		DebugLog.log(logTag, "start", "");

		try
		{
			// When the connection fails, subscriber stays null and run skips the loop, going
			// straight to its cleanup.
			if (doConnect2())
			{
				topicString = null;
				// The attributes' topic name becomes the topic string passed first to accessTopic,
				// and their topic string becomes the topic object passed second; either is null
				// when it is empty.
				if (topicSettings.getTopicName() != null && !"".equals(topicSettings.getTopicName()))
				{
					topicString = topicSettings.getTopicName();
				}
				String topicObject = null;
				if (topicSettings.getTopicString() != null && !"".equals(topicSettings.getTopicString()))
				{
					topicObject = topicSettings.getTopicString();
				}
				DebugLog.log(logTag, "start", "topicString='" + topicString + "' : topicObject='" + topicObject + "' : options=MQTOPIC_OPEN_AS_SUBSCRIPTION");

				// The options create the subscription, make it non-durable so it ends with the
				// handle, make it managed so the queue manager supplies the queue that get reads,
				// and fail it if the queue manager is quiescing.
				subscriber = queueManager.accessTopic(topicString, topicObject, CMQC.MQTOPIC_OPEN_AS_SUBSCRIPTION,
						CMQC.MQSO_CREATE + CMQC.MQSO_NON_DURABLE + CMQC.MQSO_MANAGED + CMQC.MQSO_FAIL_IF_QUIESCING);
			}
		}
		catch (MQException e)
		{
			DebugLog.log(logTag, "start", "Error: " + e.getMessage());
			// Even after an error super.start still runs, so run can disconnect in its cleanup.
			showError(e);
		}
		super.start();
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		try
		{
			if (subscriber != null)
			{
				// This first status read fills statusRow before any message reaches
				// updateTopicInfo, which builds its TopicInfo from that row.
				readStatus(topicString);
				long lastStatus = System.currentTimeMillis();

				while (!cancelled)
				{
					MQGetMessageOptions gmo = new MQGetMessageOptions();
					// MQGMO_WAIT together with waitInterval makes each get block for up to
					// WAIT_INTERVAL milliseconds when no message is there.
					gmo.options = CMQC.MQGMO_WAIT + CMQC.MQGMO_FAIL_IF_QUIESCING + CMQC.MQGMO_PROPERTIES_IN_HANDLE;
					// ConvertOnGet
					if (topicSettings.getEnabled())
					{
						gmo.options += CMQC.MQGMO_CONVERT;
					}
					gmo.waitInterval = WAIT_INTERVAL;
					// A new message each pass, because the Runnable queued for the event thread
					// keeps its reference after the loop moves on.
					MQMessage message = new MQMessage();
					try
					{
						subscriber.get(message, gmo);
						// Counted on this thread only; the count reaches the dock through the
						// TopicInfo that updateTopicInfo builds next.
						messageCount++;
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								owner.showMessage(message);
							}
						});
						updateTopicInfo();
					}
					catch (MQException e)
					{
						// An empty wait is the normal idle case and goes on to the status check;
						// any other reason code ends the loop through the outer catch.
						if (e.reasonCode != CMQC.MQRC_NO_MSG_AVAILABLE)
						{
							throw e;
						}
					}
					// Checked after every get, with or without a message, so even on a quiet topic
					// the status is reread a little over ten seconds after the last read.
					if (System.currentTimeMillis() - lastStatus > STATUS_INTERVAL)
					{
						readStatus(topicString);
						lastStatus = System.currentTimeMillis();
					}
				}
			}
		}
		catch (MQException e)
		{
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			DebugLog.log(logTag, "run", "getCause()=" + e.getCause());
			// After cancel an error is only logged, not shown.
			if (!cancelled)
			{
				showError(e);
			}
		}
		finally
		{
			try
			{
				// Close comes before disconnect, each in its own try, so a failed close still lets
				// the disconnect run.
				if (subscriber != null)
				{
					subscriber.close();
				}
			}
			catch (MQException e)
			{
				DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			}
			try
			{
				if (queueManager != null)
				{
					queueManager.disconnect();
				}
			}
			catch (MQException e)
			{
				DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			}
		}
		DebugLog.log(logTag, "run", "ended : messages=" + messageCount);
	}

	private void showError(MQException e)
	{
		new MessageDialog(ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode, "MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	}

	/**
	 * Reads the status of the topic (for a wildcard topic, of the node before the first wildcard)
	 * with MQCMD_INQUIRE_TOPIC_STATUS. A failure only leaves the old values.
	 */
	private void readStatus(String topicString)
	{
		DebugLog.log(logTag, "readStatus", "");

		// Cuts the string at whichever of # or + comes first, then drops trailing slashes;
		// "a/b/+/c" inquires "a/b", while a null string or one starting with a wildcard becomes
		// empty and inquires "#".
		String node = (topicString == null) ? "" : topicString;
		int wild = node.length();
		for (String level : new String[] { "#", "+" })
		{
			int at = node.indexOf(level);
			if ((at >= 0) && (at < wild))
			{
				wild = at;
			}
		}
		node = node.substring(0, wild);
		while (node.endsWith("/"))
		{
			node = node.substring(0, node.length() - 1);
		}

		try
		{
			// One agent (and its reply queue) for the life of the subscriber
			if (agent == null)
			{
				agent = new PCFMessageAgent(queueManager);
			}
			PCFMessage request = new PCFMessage(CMQCFC.MQCMD_INQUIRE_TOPIC_STATUS);
			request.addParameter(CMQC.MQCA_TOPIC_STRING, "".equals(node) ? "#" : node);
			request.addParameter(CMQCFC.MQIACF_TOPIC_STATUS_TYPE, CMQCFC.MQIACF_TOPIC_STATUS);
			PCFMessage[] responses = agent.send(request);
			if (responses.length > 0)
			{
				// The first response is the default; the loop below replaces it only when
				// topicString is null, taking the response whose admin topic name equals the
				// attributes' topic string.
				PCFMessage r = responses[0];
				// Opened by its topic object only: all nodes come back, take the object's own
				for (int i = 0; (topicString == null) && (i < responses.length); i++)
				{
					if (responses[i].getStringParameterValue(CMQC.MQCA_ADMIN_TOPIC_NAME).trim().equals(topicSettings.getTopicString()))
					{
						r = responses[i];
						break;
					}
				}
				Object[] row = new Object[8];
				// The column order matches what TopicInfo's constructor reads, indices 0 to 7.
				row[0] = (topicString == null) ? r.getStringParameterValue(CMQC.MQCA_TOPIC_STRING).trim() : topicString;
				row[1] = r.getStringParameterValue(CMQC.MQCA_ADMIN_TOPIC_NAME).trim();
				// When the node has no admin topic object, the name shown falls back to the
				// attributes' topic string.
				if ((row[1] == null || "".equals(row[1])) && (topicSettings.getTopicString() != null))
				{
					row[1] = topicSettings.getTopicString();
				}
				row[2] = TopicListLoader.label(r.getIntParameterValue(CMQC.MQIA_DURABLE_SUB), "MQSUB_DURABLE_");
				row[3] = TopicListLoader.label(r.getIntParameterValue(CMQC.MQIA_TOPIC_DEF_PERSISTENCE), "MQPER_");
				row[4] = TopicListLoader.label(r.getIntParameterValue(CMQC.MQIA_INHIBIT_PUB), "MQTA_PUB_");
				row[5] = TopicListLoader.label(r.getIntParameterValue(CMQC.MQIA_INHIBIT_SUB), "MQTA_SUB_");
				row[6] = Integer.valueOf(r.getIntParameterValue(CMQC.MQIA_PUB_COUNT));
				row[7] = Integer.valueOf(r.getIntParameterValue(CMQC.MQIA_SUB_COUNT));
				statusRow = row;
			}
		}
		catch (MQDataException e)
		{
			DebugLog.log(logTag, "readStatus", "Error: " + e.getMessage());
		}
		catch (IOException e)
		{
			DebugLog.log(logTag, "readStatus", "IOException: " + e.getMessage());
		}
		finally
		{
			// Only when no row has been read yet is this placeholder installed; a later failure
			// keeps the last good row.
			if (statusRow == null)
			{
				statusRow = new Object[] { (topicString == null) ? "" : topicString, topicSettings.getTopicString(), "", "", "", "", Integer.valueOf(0), Integer.valueOf(0) };
			}
		}
		// Runs whether the inquiry worked or not, so the listener hears of every status read.
		updateTopicInfo();
	}

	private void updateTopicInfo()
	{
		// Built on the run thread; the listener reads it on the event thread through getTopicInfo.
		topicInfo = new TopicInfo(statusRow, messageCount);
		if (listener != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The event's source is this fetcher, so the listener can call getTopicInfo on
					// it.
					listener.actionPerformed(new ActionEvent(MessageFetcher.this, ActionEvent.ACTION_PERFORMED, "ActionDone"));
				}
			});
		}
	}
}
