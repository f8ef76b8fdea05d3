/*
 * Replaces one queue message with an edited copy. The caller builds the copy with buildMessage
 * from the original and any edited MQMD, properties or body, then passes it with the original's
 * ids. run, on a background thread, looks the original up by those ids on a queue opened for
 * input, browse and output, puts the copy under syncpoint and commits. An MQ failure backs the
 * unit of work out, and the listener is told only after a successful commit.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.NamedProperty;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Background task that saves an edited message back to the queue: in one unit of work the
 * original message (found by its MsgId and CorrelId) is removed and the edited one is put with the
 * context chosen for the queue.
 */
public class ReplaceMessageTask extends QueueMessagesTask
{
	private final String 			logTag = "MQReplaceMessage_T";

	private MessageDescriptorIds 	originalIds = null;
	private MQMessage 				newMessage = null;
	/**
	 * Set only after the commit; run reads it once the queue is closed to decide whether to notify
	 * the listener.
	 */
	private boolean 				replaced = false;

	public ReplaceMessageTask(QueueSettings 			qs,
			                  OpenQueueAttributes 	qa,
			                  MessageDescriptorIds 	ids,
			                  MQMessage 				message,
			                  ResourceBundle 			rb,
			                  JFrame 					owner,
			                  ActionListener 			al)
	{
		super(qs, qa, rb, owner, al);

		originalIds = ids;
		newMessage = message;

		DebugLog.log(logTag, "<init>", "");
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue queue = null;
		try
		{
			if (doConnect2())
			{
				queue = openQueue(queueSettings.getQueueName(), MQConstants.MQOO_INPUT_AS_Q_DEF + MQConstants.MQOO_BROWSE + getOutputOpenOptions());
				// Null means no message with the original ids was found: nothing is put and the
				// user sees an error.
				MQMessage original = getMessage(queue, originalIds, false, true, false);
				if (original == null)
				{
					DebugLog.log(logTag, "run", "original message not found");
					new MessageDialog(ownerWindow,
							resourceBundle.getString("popup.nomsgprocessed"),
							resourceBundle.getString("popup.error"),
							JOptionPane.ERROR_MESSAGE,
							null);
				}
				else
				{
					MQPutMessageOptions pmo = getPutOptions();
					// Syncpoint ties the put to the unit of work that the commit below finishes
					// and that a backout undoes.
					pmo.options += MQConstants.MQPMO_SYNCPOINT;
					queue.put(newMessage, pmo);
					queueManager.commit();
					mqMessages.add(newMessage);
					replaced = true;
				}
			}
		}
		catch (MQException e)
		{
			try
			{
				// queueManager may be null when connecting failed; a failing backout is only
				// logged, so the first error is the one shown.
				if (queueManager != null)
					queueManager.backout();
			}
			catch (MQException e2)
			{
				DebugLog.log(logTag, "run", "backout: " + e2.getMessage());
			}
			showError(e);
		}
		finally
		{
			closeAll(new MQQueue[] { queue });
		}

		if (replaced)
			notifyListener();
	}

	/**
	 * Builds the message to save back: the MQMD md (or the original's when null), the named
	 * properties given (or the original's when null) and the body given (or the original's when
	 * null).
	 */
	public static MQMessage buildMessage(MQMessage original, MessageDescriptorOnly md, ArrayList namedProperties, byte[] body) throws IOException
	{
		MQMessage message = new MQMessage();
		if (md == null)
			md = new MessageDescriptorOnly(original);
		md.copyTo(message);

		// With no list, every property of the original is copied through the "%" wildcard; a
		// failure ends the copy and is only logged, so the result may hold just the properties
		// copied before it.
		if (namedProperties == null)
		{
			try
			{
				Enumeration names = original.getPropertyNames("%");
				while (names.hasMoreElements())
				{
					String name = (String) names.nextElement();
					message.setObjectProperty(name, original.getObjectProperty(name));
				}
			}
			catch (MQException e)
			{
				DebugLog.log("MQReplaceMessage_T", "buildMessage", "Error: " + e.getMessage());
			}
		}
		else
		{
			// An edited list must apply whole: the first failing property aborts the build with an
			// IOException.
			for (int i = 0; i < namedProperties.size(); i++)
			{
				NamedProperty np = (NamedProperty) namedProperties.get(i);
				try
				{
					message.setObjectProperty(np.getName(), np.getValue());
				}
				catch (MQException e)
				{
					DebugLog.log("MQReplaceMessage_T", "buildMessage", "Error: " + e.getMessage());
					throw new IOException(e.getMessage(), e);
				}
			}
		}

		if (body == null)
		{
			// The original's read position may be past the start, so it is rewound before its full
			// length is read into the body.
			original.seek(0);
			body = new byte[original.getMessageLength()];
			original.readFully(body);
		}
		message.write(body);
		return message;
	}
}
