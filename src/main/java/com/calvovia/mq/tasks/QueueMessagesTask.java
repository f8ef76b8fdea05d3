package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.constants.AppConstants;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorIds;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base of the background tasks that work on the messages of an open queue: opening the queue,
 * browsing or getting messages by count or by their ids, putting with the context chosen for the
 * queue, and telling the listener when the queue has changed.
 */
public abstract class QueueMessagesTask extends QueueManagerHandler
{
	private final String 			logTag = "MQQueueMessages_T";

	protected OpenQueueAttributes 	queueSettings = null;
	protected ActionListener 		listener = null;

	protected QueueMessagesTask(QueueSettings qs, OpenQueueAttributes qa, ResourceBundle rb, JFrame owner, ActionListener al)
	{
		super(qs, rb);

		queueSettings = qa;
		ownerWindow = owner;
		listener = al;

		DebugLog.log(logTag, "<init>", "");
	}

	/**
	 * Opens a queue of the connected queue manager with the given options plus
	 * MQOO_FAIL_IF_QUIESCING.
	 */
	protected MQQueue openQueue(String queueName, int options) throws MQException
	{
		DebugLog.log(logTag, "openQueue", "queue=" + queueName + " : options=" + options);

		return queueManager.accessQueue(queueName, options + MQConstants.MQOO_FAIL_IF_QUIESCING);
	}

	/**
	 * Open options for a put with the context of the queue settings: the block size carries the
	 * context mode (MQPMO_DEFAULT_CONTEXT, MQPMO_SET_ALL_CONTEXT or MQPMO_NO_CONTEXT).
	 */
	protected int getOutputOpenOptions()
	{
		int options = MQConstants.MQOO_OUTPUT;
		if (queueSettings.getBlockSize() == MQConstants.MQPMO_SET_ALL_CONTEXT)
		{
			options += MQConstants.MQOO_SET_ALL_CONTEXT;
		}
		return options;
	}

	/**
	 * Put options with the context of the queue settings.
	 */
	protected MQPutMessageOptions getPutOptions()
	{
		MQPutMessageOptions pmo = new MQPutMessageOptions();
		pmo.options = MQConstants.MQPMO_FAIL_IF_QUIESCING;
		if (queueSettings.getBlockSize() == MQConstants.MQPMO_SET_ALL_CONTEXT)
		{
			pmo.options += MQConstants.MQPMO_SET_ALL_CONTEXT;
		}
		else if (queueSettings.getBlockSize() == MQConstants.MQPMO_NO_CONTEXT)
		{
			pmo.options += MQConstants.MQPMO_NO_CONTEXT;
		}
		return pmo;
	}

	/**
	 * Browses the first count messages of the queue (ids == null), or the message of each id in
	 * the order given. A message no longer on the queue is skipped.
	 */
	protected ArrayList browseMessages(MQQueue queue, int count, MessageDescriptorIds[] ids, boolean convert) throws MQException
	{
		DebugLog.log(logTag, "browseMessages", "count=" + count);

		ArrayList list = new ArrayList();
		if (ids == null)
		{
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			gmo.options = MQConstants.MQGMO_BROWSE_FIRST + MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING;
			if (convert)
				gmo.options += MQConstants.MQGMO_CONVERT;
			gmo.matchOptions = MQConstants.MQMO_NONE;
			for (int i = 0; i < count; i++)
			{
				MQMessage message = new MQMessage();
				try
				{
					queue.get(message, gmo);
				}
				catch (MQException e)
				{
					if (e.reasonCode == MQConstants.MQRC_NO_MSG_AVAILABLE)
						break;
					throw e;
				}
				list.add(message);
				gmo.options = MQConstants.MQGMO_BROWSE_NEXT + MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING;
				if (convert)
					gmo.options += MQConstants.MQGMO_CONVERT;
			}
		}
		else
		{
			for (int i = 0; i < ids.length; i++)
			{
				MQMessage message = getMessage(queue, ids[i], true, false, convert);
				if (message != null)
					list.add(message);
			}
		}
		return list;
	}

	/**
	 * Gets (or browses) the message with the MsgId and CorrelId of ids; null when it is no longer
	 * on the queue.
	 */
	protected MQMessage getMessage(MQQueue queue, MessageDescriptorIds ids, boolean browse, boolean syncpoint, boolean convert) throws MQException
	{
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		gmo.options = MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING;
		if (browse)
			gmo.options += MQConstants.MQGMO_BROWSE_FIRST;
		if (syncpoint)
			gmo.options += MQConstants.MQGMO_SYNCPOINT;
		if (convert)
			gmo.options += MQConstants.MQGMO_CONVERT;
		gmo.matchOptions = MQConstants.MQMO_MATCH_MSG_ID + MQConstants.MQMO_MATCH_CORREL_ID;

		MQMessage message = new MQMessage();
		message.messageId = ids.getMessageId();
		message.correlationId = ids.getCorrelationId();
		try
		{
			queue.get(message, gmo);
		}
		catch (MQException e)
		{
			if (e.reasonCode == MQConstants.MQRC_NO_MSG_AVAILABLE)
			{
				DebugLog.log(logTag, "getMessage", "message not found");
				return null;
			}
			throw e;
		}
		return message;
	}

	/**
	 * Shows an MQ error in the style of the other tasks.
	 */
	protected void showError(MQException e)
	{
		DebugLog.log(logTag, "showError", "Error: " + e.getMessage());
		new MessageDialog(ownerWindow,
				resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
				resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
				MQConstants.lookup(e.reasonCode, "MQRC_.*"),
				resourceBundle.getString("popup.error"),
				JOptionPane.ERROR_MESSAGE,
				null);
	}

	/**
	 * Closes the queues given, then disconnects.
	 */
	protected void closeAll(MQQueue[] queues)
	{
		for (int i = 0; i < queues.length; i++)
		{
			try
			{
				if (queues[i] != null)
					queues[i].close();
			}
			catch (MQException e)
			{
				showError(e);
			}
		}
		try
		{
			if (queueManager != null)
				queueManager.disconnect();
		}
		catch (MQException e)
		{
			showError(e);
		}
	}

	/**
	 * Tells the listener, on the event thread, that the messages of the queue have changed.
	 */
	protected void notifyListener(final String command)
	{
		if (listener != null)
		{
			final Object source = this;
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
				}
			});
		}
	}

	protected void notifyListener()
	{
		notifyListener(AppConstants.ACTION_IMPORT_MESSAGES_DONE);
	}
}
