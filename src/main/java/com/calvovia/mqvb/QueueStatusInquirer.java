/*
 * Runs as a daemon thread that connects through the inherited handler and opens the named queue
 * for inquiry only. It then loops: build a fresh row array, publish it in the volatile attributes
 * field, notify the listener, sleep. The listener is called on this thread, not the Swing event
 * thread, and pulls the data back through getAttributes. cancel() is the only way out of a healthy
 * loop. However run ends, the finally block closes the queue and disconnects the queue manager.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.CMQC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * The queue panel's "inquirer": reads the open queue's attributes (depth, open input and output
 * counts...) every refreshRate seconds until cancelled. Each reading fires "ActionDone" at the
 * listener, which takes it with getAttributes(); a failure fires "ActionError" and ends the thread.
 */
class QueueStatusInquirer extends QueueManagerHandler
{
	private final String logName = "MQInquireQ";

	private String queueName;
	private int refreshRate;
	private ActionListener listener;
	private volatile boolean cancelled = false;
	/**
	 * Starts as zero rows, so a read before the first reading gets an empty table rather than
	 * null. It is volatile because it is written on this thread and read from the listener's
	 * thread.
	 */
	private volatile Object[][] attributes = new Object[0][2];

	QueueStatusInquirer(QueueSettings qm, String queueName, int refreshRate, ResourceBundle rb, JFrame owner, ActionListener listener)
	{
		super(qm, rb);
		DebugLog.log(logName, "<init>", "queue=" + queueName + " : refreshRate=" + refreshRate);

		this.queueName = queueName;
		// Values below one are raised to one, so 0 or -5 still waits a second between readings
		// instead of spinning.
		this.refreshRate = (refreshRate < 1) ? 1 : refreshRate;
		this.listener = listener;
		this.ownerWindow = owner;
		setDaemon(true);
	}

	/**
	 * Name/value rows of the last reading.
	 */
	Object[][] getAttributes()
	{
		return attributes;
	}

	void cancel()
	{
		DebugLog.log(logName, "cancel", "");
		cancelled = true;
		// Wakes the sleep at once, so cancellation does not wait out up to refreshRate seconds;
		// the swallowed InterruptedException falls back to the loop test, which now sees the flag.
		interrupt();
	}

	@Override
	public void run()
	{
		DebugLog.log(logName, "run", "");

		MQQueue queue = null;
		try
		{
			if (doConnect2())
			{
				queue = queueManager.accessQueue(queueName, CMQC.MQOO_INQUIRE | CMQC.MQOO_FAIL_IF_QUIESCING);
				while (!cancelled)
				{
					attributes = readAttributes(queue);
					listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ActionDone"));
					try
					{
						// The 1000L makes this long multiplication, so a large rate cannot
						// overflow int milliseconds.
						Thread.sleep(refreshRate * 1000L);
					}
					catch (InterruptedException e)
					{
						// cancelled
					}
				}
			}
			else
			{
				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ActionError"));
			}
		}
		catch (MQException e)
		{
			DebugLog.log(logName, "run", "Error: " + e.getMessage());
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ActionError"));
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
	}

	private Object[][] readAttributes(MQQueue queue) throws MQException
	{
		int type = queue.getQueueType();
		String typeLabel;
		switch (type)
		{
			case CMQC.MQQT_ALIAS:
				typeLabel = resourceBundle.getString("cb.queue_type_alias");
				break;
			case CMQC.MQQT_REMOTE:
				typeLabel = resourceBundle.getString("cb.queue_type_remote");
				break;
			case CMQC.MQQT_CLUSTER:
				typeLabel = resourceBundle.getString("cb.queue_type_cluster");
				break;
			// Any type not matched above, local included, gets the local label.
			default:
				typeLabel = resourceBundle.getString("cb.queue_type_local");
				break;
		}

		// Fixed layout, with column 0 a localized label and column 1 its value: name, type, depth,
		// maximum depth, open input count, open output count.
		Object[][] rows = new Object[6][2];
		rows[0][0] = resourceBundle.getString("dialog.qname");
		rows[0][1] = queueName;
		rows[1][0] = resourceBundle.getString("dialog.type");
		rows[1][1] = typeLabel;
		rows[2][0] = resourceBundle.getString("dialog.depth");
		rows[3][0] = resourceBundle.getString("status.maxdepth");
		rows[4][0] = resourceBundle.getString("dialog.input");
		rows[5][0] = resourceBundle.getString("dialog.output");
		// only local queues have a depth and open counts
		if (type == CMQC.MQQT_LOCAL)
		{
			rows[2][1] = Integer.valueOf(queue.getCurrentDepth());
			rows[3][1] = Integer.valueOf(queue.getMaximumDepth());
			rows[4][1] = Integer.valueOf(queue.getOpenInputCount());
			rows[5][1] = Integer.valueOf(queue.getOpenOutputCount());
		}
		else
		{
			rows[2][1] = "";
			rows[3][1] = "";
			rows[4][1] = "";
			rows[5][1] = "";
		}
		return rows;
	}
}
