/*
 * Runs on its own thread. It connects through the inherited doConnect2, opens the queue for
 * browsing, and walks the messages in queue order with a browse cursor, keeping the ones in range
 * in the inherited mqMessages list. The queue and connection are released in finally. The outcome
 * is then posted to the listener unless cancel() was called first. cancel() may come from another
 * thread at any time; it only stops the loop and suppresses the event.
 */
package com.calvovia.mqvb;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The queue panel's browse thread: browses the queue's messages from the first of the range
 * (message numbers count from 1) to its end, at most maxCount of them, converting them on get
 * when asked. When done it fires "ActionBrowseMessagesDone" (or "ActionError") at the listener
 * on the event thread; getMQMessages() then holds the messages.
 */
class QueueBrowseThread extends QueueManagerHandler
{
	private final String logName = "MQBrowseQ";

	private OpenQueueAttributes queueAttributes;
	private int maxCount;
	private ActionListener listener;
	/**
	 * Volatile because cancel() runs on another thread while run() loops; the loop sees the change
	 * at its next check.
	 */
	private volatile boolean cancelled = false;

	QueueBrowseThread(QueueSettings qm, OpenQueueAttributes oqa, int maxCount, ResourceBundle rb, JFrame owner, ActionListener listener)
	{
		super(qm, rb);
		DebugLog.log(logName, "<init>", "queue=" + oqa.getQueueName() + " : start=" + oqa.getStartMsgNumber() + " : end=" + oqa.getEndMsgNumber() + " : maxCount=" + maxCount);

		this.queueAttributes = oqa;
		this.maxCount = maxCount;
		this.listener = listener;
		this.ownerWindow = owner;
	}

	void cancel()
	{
		cancelled = true;
	}

	@Override
	public void run()
	{
		DebugLog.log(logName, "run", "");

		String result = "ActionBrowseMessagesDone";
		MQQueue queue = null;
		// A start below 1 is treated as 1, matching the row numbers QueuePanel shows.
		int start = (queueAttributes.getStartMsgNumber() < 1) ? 1 : queueAttributes.getStartMsgNumber();
		int end = queueAttributes.getEndMsgNumber();
		if (end < start)
		{
			// An end before the start means an open-ended range: start 5, end 0 and maxCount 100
			// give end 104.
			end = start + maxCount - 1;
		}

		try
		{
			if (doConnect2())
			{
				queue = queueManager.accessQueue(queueAttributes.getQueueName(), CMQC.MQOO_BROWSE | CMQC.MQOO_FAIL_IF_QUIESCING);

				MQGetMessageOptions gmo = new MQGetMessageOptions();
				// NO_WAIT makes a get at the end of the queue fail at once with NO_MSG_AVAILABLE
				// instead of waiting for a new message.
				gmo.options = CMQC.MQGMO_BROWSE_FIRST | CMQC.MQGMO_NO_WAIT | CMQC.MQGMO_FAIL_IF_QUIESCING;
				// ConvertOnGet
				if (queueAttributes.getEnabled())
				{
					gmo.options |= CMQC.MQGMO_CONVERT;
				}

				int number = 0;
				while (!cancelled && (number < end) && (mqMessages.size() < maxCount))
				{
					MQMessage message = new MQMessage();
					try
					{
						queue.get(message, gmo);
					}
					catch (MQException e)
					{
						// Running off the end is a normal finish; any other reason goes to the
						// outer catch and becomes ActionError.
						if (e.reasonCode == CMQC.MQRC_NO_MSG_AVAILABLE)
						{
							break;
						}
						throw e;
					}
					number++;
					// After the first get the cursor must advance, so BROWSE_FIRST is swapped for
					// BROWSE_NEXT.
					gmo.options = (gmo.options & ~CMQC.MQGMO_BROWSE_FIRST) | CMQC.MQGMO_BROWSE_NEXT;
					// Earlier messages are counted but not kept: start 3, end 5 and maxCount 10
					// browse messages 1 to 5 and keep 3, 4 and 5.
					if (number >= start)
					{
						mqMessages.add(message);
					}
				}
			}
			else
			{
				result = "ActionError";
			}
		}
		catch (MQException e)
		{
			DebugLog.log(logName, "run", "Error: " + e.getMessage());
			result = "ActionError";
			new MessageDialog(ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode, "MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		finally
		{
			try
			{
				if (queue != null)
				{
					queue.close();
				}
				if (queueManager != null)
				{
					queueManager.disconnect();
				}
			}
			catch (MQException e)
			{
				DebugLog.log(logName, "run", "Error: " + e.getMessage());
			}
		}

		DebugLog.log(logName, "run", "messages=" + mqMessages.size());
		// A cancelled thread posts nothing, so a newer browse's results are not overwritten.
		if (!cancelled)
		{
			final String command = result;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The source is this thread, so the listener can tell whether the event comes
					// from its current browse.
					listener.actionPerformed(new ActionEvent(QueueBrowseThread.this, ActionEvent.ACTION_PERFORMED, command));
				}
			});
		}
	}
}
