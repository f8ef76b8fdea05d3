package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Background task that puts a list of messages (inserted, imported or pasted) on the open queue,
 * with the context chosen for the queue.
 */
public class PutMessagesTask extends QueueMessagesTask
{
	private final String 			logTag = "MQPutMessages_T";

	private ArrayList 				messages = null;

	public PutMessagesTask(QueueSettings 			qs,
			               OpenQueueAttributes 	qa,
			               ArrayList 				messageList,
			               ResourceBundle 			rb,
			               JFrame 					owner,
			               ActionListener 			al)
	{
		super(qs, qa, rb, owner, al);

		messages = messageList;

		DebugLog.log(logTag, "<init>", "");
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue queue = null;
		int putCount = 0;
		try
		{
			if (doConnect2())
			{
				queue = openQueue(queueSettings.getQueueName(), getOutputOpenOptions());
				for (int i = 0; i < messages.size(); i++)
				{
					MQMessage message = (MQMessage) messages.get(i);
					MQPutMessageOptions pmo = getPutOptions();
					queue.put(message, pmo);
					// mqMessages holds each message put, with the ids the queue manager gave it.
					mqMessages.add(message);
					putCount++;
				}
			}
		}
		catch (MQException e)
		{
			showError(e);
		}
		finally
		{
			closeAll(new MQQueue[] { queue });
		}

		DebugLog.log(logTag, "run", "messages put=" + putCount);
		if (putCount > 0)
			notifyListener();
	}
}
