/*
 * Moves messages chosen by id from the open queue to a target queue, one message at a time. Each
 * message is got under syncpoint and can be stripped of its dead-letter header or routed to the
 * destination that header names. It is then put under syncpoint and committed, so the get and the
 * put of one message succeed or fail together. On any error the current unit of work is backed out
 * and the loop stops, while messages committed before then stay moved.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorIds;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDLH;
import com.ibm.mq.headers.MQDataException;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Background task that moves the messages with the given ids from the open queue to another
 * queue. A dead-letter header can be removed, and a dead-lettered message can be sent back to the
 * destination its header names.
 */
public class ForwardMessagesTask extends QueueMessagesTask
{
	private final String 			logTag = "MQForwardMessages_T";

	private MessageDescriptorIds[] 	messageIds = null;
	private String 					targetQueueName = null;
	private boolean 				removeDlh = false;
	private boolean 				retryToOriginal = false;

	public ForwardMessagesTask(QueueSettings 			qs,
			                   OpenQueueAttributes 	qa,
			                   MessageDescriptorIds[] ids,
			                   String 					targetQueue,
			                   boolean 				removeDLH,
			                   boolean 				retryToOriginalDestination,
			                   ResourceBundle 			rb,
			                   JFrame 					owner,
			                   ActionListener 			al)
	{
		super(qs, qa, rb, owner, al);

		messageIds = ids;
		targetQueueName = targetQueue;
		removeDlh = removeDLH;
		retryToOriginal = retryToOriginalDestination;

		DebugLog.log(logTag, "<init>", "target=" + targetQueue + " : removeDLH=" + removeDLH + " : retry=" + retryToOriginalDestination);
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue source = null;
		MQQueue target = null;
		int forwarded = 0;
		try
		{
			if (doConnect2())
			{
				source = openQueue(queueSettings.getQueueName(), MQConstants.MQOO_INPUT_AS_Q_DEF);
				// In retry mode each message opens its own destination, so the shared target stays
				// null.
				if (!retryToOriginal)
					target = openQueue(targetQueueName, getOutputOpenOptions());

				for (int i = 0; i < messageIds.length; i++)
				{
					// Syncpoint get: the message leaves the source only when the commit below
					// succeeds.
					MQMessage message = getMessage(source, messageIds[i], false, true, false);
					if (message == null)
						continue;

					MQQueue destination = target;
					MQMessage outMessage = message;
					if (MQConstants.MQFMT_DEAD_LETTER_HEADER.equals(message.format) && (removeDlh || retryToOriginal))
					{
						// The header is parsed from the start of the data, and afterwards the read
						// position sits just past it.
						message.seek(0);
						MQDLH dlh = new MQDLH(message);
						if (removeDlh)
						{
							// The data after the header becomes the body, described by the header's
							// format, character set and encoding.
							byte[] body = new byte[message.getDataLength()];
							message.readFully(body);
							outMessage = ReplaceMessageTask.buildMessage(message, null, null, body);
							// The header fields describe the wrapped payload, so they replace the
							// dead-letter format on the stripped message.
							outMessage.format = dlh.getFormat();
							outMessage.characterSet = dlh.getCodedCharSetId();
							outMessage.encoding = dlh.getEncoding();
						}
						if (retryToOriginal)
						{
							// Header queue names are fixed-length and padded with blanks, hence
							// the trim.
							destination = openQueue(dlh.getDestQName().trim(), getOutputOpenOptions());
						}
					}
					else if (retryToOriginal)
					{
						// A message without a dead-letter header has no original destination, so
						// in retry mode it goes to the named target queue.
						destination = openQueue(targetQueueName, getOutputOpenOptions());
					}

					MQPutMessageOptions pmo = getPutOptions();
					pmo.options += MQConstants.MQPMO_SYNCPOINT;
					try
					{
						destination.put(outMessage, pmo);
						// One commit covers both the syncpoint get from the source and the
						// syncpoint put.
						queueManager.commit();
					}
					finally
					{
						// Per-message queues are closed even when the put fails; the shared target
						// is closed in closeAll.
						if (destination != target)
							destination.close();
					}
					mqMessages.add(outMessage);
					forwarded++;
				}
			}
		}
		catch (MQException e)
		{
			backout();
			showError(e);
		}
		catch (MQDataException e)
		{
			backout();
			showError(new MQException(e.completionCode, e.reasonCode, this));
		}
		catch (IOException e)
		{
			backout();
			// An unreadable header or body is reported as a format error.
			showError(new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_FORMAT_ERROR, this));
		}
		finally
		{
			closeAll(new MQQueue[] { target, source });
		}

		DebugLog.log(logTag, "run", "messages forwarded=" + forwarded);
		if (forwarded > 0)
			notifyListener();
	}

	private void backout()
	{
		try
		{
			if (queueManager != null)
				queueManager.backout();
		}
		catch (MQException e)
		{
			DebugLog.log(logTag, "backout", "Error: " + e.getMessage());
		}
	}
}
