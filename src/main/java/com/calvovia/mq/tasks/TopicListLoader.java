/*
 * Lists the topics of a queue manager for the topic list dialog. run builds a filter from the mask
 * and sends one PCF topic status inquiry for the filter's usable mask. It checks each reply
 * against the same filter and, unless system topics are wanted, drops those. Each remaining reply
 * becomes a row with readable labels. Whatever was collected, possibly nothing after an error,
 * replaces topics, and the listener is then called on the Swing event thread, where it can read
 * getTopics.
 */
package com.calvovia.mq.tasks;

import com.calvovia.backup.TopicNameFilter;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.topiclist.TopicListDialog;
import com.ibm.mq.MQException;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.CMQCFC;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.pcf.PCFMessage;
import com.ibm.mq.headers.pcf.PCFMessageAgent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Background task that lists the topics of a queue manager with the PCF command
 * MQCMD_INQUIRE_TOPIC_STATUS. The rows have the eight columns of TopicListTableModel: topic
 * string, topic name, durable, persistence, publications, subscriptions, publisher count and
 * subscriber count. The listener is called on the event thread when the rows are ready.
 */
public class TopicListLoader extends QueueManagerHandler
{
	private final String 	logTag = "MQListTopics";

	private String 			mask = "#";
	private boolean 		showSystemTopics = false;
	private ActionListener 	listener = null;
	/**
	 * Starts as an empty eight-column array, so getTopics returns no rows rather than null before
	 * run has finished.
	 */
	private Object[][] 		topics = new Object[0][8];

	public TopicListLoader(QueueSettings qs, String mask, boolean showSystemTopics, ResourceBundle rb, TopicListDialog owner, ActionListener al)
	{
		super(qs, rb);

		this.mask = mask;
		this.showSystemTopics = showSystemTopics;
		this.ownerWindow = owner;
		this.listener = al;

		DebugLog.log(logTag, "<init>", "mask=" + mask);
	}

	/**
	 * The rows read by the last run; never null.
	 */
	public Object[][] getTopics()
	{
		DebugLog.log(logTag, "getTopics", "");
		return topics;
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		// A null or blank mask becomes "#", the multi-level wildcard, so an empty mask asks for
		// all topics.
		TopicNameFilter filter = new TopicNameFilter((mask == null || "".equals(mask.trim())) ? "#" : mask);
		ArrayList rows = new ArrayList();
		try
		{
			if (doConnect2())
			{
				PCFMessageAgent agent = new PCFMessageAgent(queueManager);
				PCFMessage request = new PCFMessage(CMQCFC.MQCMD_INQUIRE_TOPIC_STATUS);
				request.addParameter(CMQC.MQCA_TOPIC_STRING, filter.getUsableMask());
				request.addParameter(CMQCFC.MQIACF_TOPIC_STATUS_TYPE, CMQCFC.MQIACF_TOPIC_STATUS);
				PCFMessage[] responses;
				try
				{
					responses = agent.send(request);
				}
				catch (MQDataException e)
				{
					// No topic matches the mask: an empty list
					if (e.reasonCode != CMQCFC.MQRCCF_TOPIC_STRING_NOT_FOUND)
					{
						// Any other data error goes to the MQDataException handler below and ends
						// the listing.
						throw e;
					}
					responses = new PCFMessage[0];
				}
				for (int i = 0; i < responses.length; i++)
				{
					// PCF string values come back padded with blanks; trimming them lets the
					// prefix tests and the filter compare the bare names.
					String topicString = responses[i].getStringParameterValue(CMQC.MQCA_TOPIC_STRING).trim();
					String topicName = responses[i].getStringParameterValue(CMQC.MQCA_ADMIN_TOPIC_NAME).trim();
					// Each returned topic string is checked against the filter as well, so only
					// topics the filter itself accepts become rows.
					if (!filter.matches(topicString))
					{
						continue;
					}
					// A topic string beginning $SYS or an admin name beginning SYSTEM. is enough
					// on its own to hide the topic.
					if (!showSystemTopics && (topicString.startsWith("$SYS") || topicName.startsWith("SYSTEM.")))
					{
						continue;
					}
					Object[] row = new Object[8];
					row[0] = topicString;
					row[1] = topicName;
					// Columns 2 to 5 show constant names without their prefix, through label;
					// columns 6 and 7 keep the counts as Integer objects.
					row[2] = label(responses[i].getIntParameterValue(CMQC.MQIA_DURABLE_SUB), "MQSUB_DURABLE_");
					row[3] = label(responses[i].getIntParameterValue(CMQC.MQIA_TOPIC_DEF_PERSISTENCE), "MQPER_");
					row[4] = label(responses[i].getIntParameterValue(CMQC.MQIA_INHIBIT_PUB), "MQTA_PUB_");
					row[5] = label(responses[i].getIntParameterValue(CMQC.MQIA_INHIBIT_SUB), "MQTA_SUB_");
					row[6] = Integer.valueOf(responses[i].getIntParameterValue(CMQC.MQIA_PUB_COUNT));
					row[7] = Integer.valueOf(responses[i].getIntParameterValue(CMQC.MQIA_SUB_COUNT));
					rows.add(row);
				}
			}
		}
		catch (MQException e)
		{
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			showError(e.completionCode, e.reasonCode);
		}
		catch (MQDataException e)
		{
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			showError(e.completionCode, e.reasonCode);
		}
		catch (IOException e)
		{
			DebugLog.log(logTag, "run", "IOException: " + e.getMessage());
			new MessageDialog(ownerWindow, "IOException: " + e.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		finally
		{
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

		// Replaces topics even after an error, so a failed run leaves the rows gathered before the
		// failure, or none.
		topics = (Object[][]) rows.toArray(new Object[rows.size()][]);
		DebugLog.log(logTag, "run", "topics=" + topics.length);

		if (listener != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					listener.actionPerformed(new ActionEvent(TopicListLoader.this, ActionEvent.ACTION_PERFORMED, "ActionDone"));
				}
			});
		}
	}

	/**
	 * The name of an MQ constant without its prefix, e.g. ALLOWED for MQSUB_DURABLE_ALLOWED.
	 */
	public static String label(int value, String prefix)
	{
		// The prefix becomes a regular expression, so only constant names starting with it are
		// searched; for example, a lookup returning MQPER_PERSISTENT for prefix MQPER_ gives
		// PERSISTENT.
		String name = MQConstants.lookup(value, prefix + ".*");
		// A value with several names is looked up as "A/B": the first one is taken
		if ((name != null) && (name.indexOf('/') > 0))
		{
			name = name.substring(0, name.indexOf('/'));
		}
		if ((name != null) && name.startsWith(prefix))
		{
			return name.substring(prefix.length());
		}
		// A value with no name under the prefix, or whose name does not start with it, is shown as
		// its decimal number.
		return Integer.toString(value);
	}

	private void showError(int cc, int rc)
	{
		// The dialog shows the completion code, the reason code and the MQRC name of the reason
		// code.
		new MessageDialog(ownerWindow, resourceBundle.getString("pane.compcode") + " = " + cc + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + rc + "\n" + MQConstants.lookup(rc, "MQRC.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	}
}
