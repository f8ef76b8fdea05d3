/*
 * Removes the messages with the given MsgId and CorrelId pairs from the open queue, with one
 * destructive get per id outside syncpoint, so each removal is final as soon as it succeeds. Ids
 * no longer on the queue are skipped. An MQ error stops the loop, but the removals made before it
 * still count and still notify the listener.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorIds;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Background task that removes the messages with the given ids from the open queue.
 */
public class DeleteMessagesTask extends QueueMessagesTask
{
	private final String 			logTag = "MQDeleteMessages_T";

	private MessageDescriptorIds[] 	messageIds = null;

	public DeleteMessagesTask(QueueSettings 			qs,
			                  OpenQueueAttributes 	qa,
			                  MessageDescriptorIds[] 	ids,
			                  ResourceBundle 			rb,
			                  JFrame 					owner,
			                  ActionListener 			al)
	{
		super(qs, qa, rb, owner, al);

		messageIds = ids;

		DebugLog.log(logTag, "<init>", "");
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue queue = null;
		int deleted = 0;
		try
		{
			if (doConnect2())
			{
				queue = openQueue(queueSettings.getQueueName(), MQConstants.MQOO_INPUT_AS_Q_DEF);
				for (int i = 0; i < messageIds.length; i++)
				{
					// No browse, no syncpoint and no conversion, so the matching message is
					// removed at once.
					MQMessage message = getMessage(queue, messageIds[i], false, false, false);
					if (message != null)
					{
						mqMessages.add(message);
						deleted++;
					}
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

		DebugLog.log(logTag, "run", "messages deleted=" + deleted);
		if (deleted > 0)
			notifyListener();
	}
}
