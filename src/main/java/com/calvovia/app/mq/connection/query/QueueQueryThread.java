/*
 * Runs one queue listing against a queue manager. run connects with doConnect2, sends a single
 * inquire-queue request and filters the responses on this side. It then stores the rows in
 * tableData and always notifies the listener, even after an error. getTableData returns the empty
 * initial array until run has finished, so callers should read it from the callback.
 */
package com.calvovia.app.mq.connection.query;

import com.calvovia.backup.QueueNameFilter;
import com.calvovia.clearqueue.dialog.QueueListDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQException;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.CMQCFC;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.pcf.PCFException;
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
 * Lists the queues of a queue manager through its command server (PCF MQCMD_INQUIRE_Q), filtered
 * by the mask, the queue type and the system/temporary flags. Each row is the queue name, its
 * type label, current depth, open input count and open output count, as QueueListTableModel
 * expects. When done the listener is called on the event thread.
 */
public class QueueQueryThread extends QueueManagerHandler
{
	private final String logName = "MQQueueList";

	private String mask;
	private int queueTypeFilter;
	private boolean showSystemQueues;
	private boolean showTemporaryQueues;
	private Class resourceClass;
	private ActionListener callBackListener;

	/**
	 * Starts as a zero-row array, so getTableData has rows to return even when the connection
	 * fails or nothing matches.
	 */
	private Object[][] tableData = new Object[0][5];

	public QueueQueryThread(QueueSettings qm, String mask, int qTypeFilter, boolean showSystem, boolean showTemporary,
			Class clazz, ResourceBundle rb, QueueListDialog owner, ActionListener listener)
	{
		super(qm, rb);

		DebugLog.log(logName, "<init>", "mask=" + mask + " : qType=" + qTypeFilter);

		// A null or blank mask becomes "*", so every queue name is asked for.
		this.mask = ((mask == null) || "".equals(mask.trim())) ? "*" : mask;
		this.queueTypeFilter = qTypeFilter;
		this.showSystemQueues = showSystem;
		this.showTemporaryQueues = showTemporary;
		this.resourceClass = clazz;
		this.callBackListener = listener;
		this.ownerWindow = owner;
	}

	/**
	 * The rows found; never null.
	 */
	public Object[][] getTableData()
	{
		DebugLog.log(logName, "getTableData", "rows=" + tableData.length);
		return tableData;
	}

	@Override
	public void run()
	{
		DebugLog.log(logName, "run", "");

		PCFMessageAgent agent = null;
		ArrayList rows = new ArrayList();
		QueueNameFilter filter = new QueueNameFilter(mask);

		try
		{
			// When doConnect2 returns false, no request is sent: rows stays empty and the callback
			// still fires with an empty table.
			if (doConnect2())
			{
				agent = new PCFMessageAgent(queueManager);

				PCFMessage request = new PCFMessage(CMQCFC.MQCMD_INQUIRE_Q);
				request.addParameter(CMQC.MQCA_Q_NAME, filter.getUsableMask());
				request.addParameter(CMQC.MQIA_Q_TYPE, queueTypeFilter);
				// The definition type is asked for only so the temporary-queue filter can test it;
				// it is not shown as a column.
				request.addParameter(CMQCFC.MQIACF_Q_ATTRS, new int[] { CMQC.MQCA_Q_NAME, CMQC.MQIA_Q_TYPE,
						CMQC.MQIA_CURRENT_Q_DEPTH, CMQC.MQIA_OPEN_INPUT_COUNT, CMQC.MQIA_OPEN_OUTPUT_COUNT,
						CMQC.MQIA_DEFINITION_TYPE });

				PCFMessage[] responses;
				try
				{
					responses = agent.send(request);
				}
				catch (PCFException e)
				{
					// nothing matched the mask
					if (e.reasonCode == CMQC.MQRC_UNKNOWN_OBJECT_NAME || e.reasonCode == CMQCFC.MQRCCF_NONE_FOUND)
					{
						// A mask that matches nothing yields an empty table instead of an error
						// dialog.
						responses = new PCFMessage[0];
					}
					else
					{
						throw e;
					}
				}

				for (int i = 0; i < responses.length; i++)
				{
					// The name is trimmed because PCF returns names padded with blanks, and the
					// filter and prefix tests below need the bare name.
					String name = responses[i].getStringParameterValue(CMQC.MQCA_Q_NAME).trim();
					int type = responses[i].getIntParameterValue(CMQC.MQIA_Q_TYPE);

					// Every returned name is tested again with the filter, so only names it
					// accepts reach the table, whatever the server matched with the usable mask.
					if (!filter.matches(name))
					{
						continue;
					}
					// The prefix test is case-sensitive, so only names starting with upper-case
					// "SYSTEM." are hidden.
					if (!showSystemQueues && name.startsWith("SYSTEM."))
					{
						continue;
					}
					// a model queue's definition type is the type of queue it creates, not its own
					if (!showTemporaryQueues && (type == CMQC.MQQT_LOCAL) && (getInt(responses[i], CMQC.MQIA_DEFINITION_TYPE) == CMQC.MQQDT_TEMPORARY_DYNAMIC))
					{
						continue;
					}

					Object[] row = new Object[5];
					row[0] = name;
					row[1] = getTypeLabel(type);
					row[2] = Integer.valueOf(getInt(responses[i], CMQC.MQIA_CURRENT_Q_DEPTH));
					row[3] = Integer.valueOf(getInt(responses[i], CMQC.MQIA_OPEN_INPUT_COUNT));
					row[4] = Integer.valueOf(getInt(responses[i], CMQC.MQIA_OPEN_OUTPUT_COUNT));
					rows.add(row);
				}
			}
		}
		catch (PCFException e)
		{
			DebugLog.log(logName, "run", "PCFException: " + e.getMessage());
			// The error is shown, but run carries on. The finally block disconnects, and any rows
			// collected before the failure are still published below.
			showError(e.completionCode, e.reasonCode);
		}
		catch (MQException e)
		{
			DebugLog.log(logName, "run", "Error: " + e.getMessage());
			DebugLog.log(logName, "run", "getCause()=" + e.getCause());
			showError(e.completionCode, e.reasonCode);
		}
		catch (MQDataException e)
		{
			DebugLog.log(logName, "run", "MQDataException: " + e.getMessage());
			showError(e.completionCode, e.reasonCode);
		}
		catch (IOException e)
		{
			DebugLog.log(logName, "run", "IOException: " + e.getMessage());
			new MessageDialog(ownerWindow, "IOException: " + e.getMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		finally
		{
			try
			{
				// The agent is closed before the queue manager connection it uses; both null
				// checks cover a failure before either was opened.
				if (agent != null)
				{
					agent.disconnect();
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
			catch (MQDataException e)
			{
				DebugLog.log(logName, "run", "Error: " + e.getMessage());
			}
		}

		// The rows are built after the finally block, so the callback always finds tableData
		// filled, possibly with zero rows.
		tableData = (Object[][]) rows.toArray(new Object[rows.size()][]);

		if (callBackListener != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					callBackListener.actionPerformed(new ActionEvent(QueueQueryThread.this, ActionEvent.ACTION_PERFORMED, "ActionDone"));
				}
			});
		}
	}

	/**
	 * An integer attribute of the response, 0 when the queue type does not have it.
	 */
	private int getInt(PCFMessage response, int parameter)
	{
		// Attributes a queue type does not carry come back as a non-Integer or null. For example,
		// an alias queue has no current depth, so its depth column shows 0.
		Object value = response.getParameterValue(parameter);
		if (value instanceof Integer)
		{
			return ((Integer) value).intValue();
		}
		return 0;
	}

	/**
	 * The type as the bundle labels it; QueueListDialog.getQueueType maps it back.
	 */
	private String getTypeLabel(int type)
	{
		// MQQT_LOCAL and any type not listed fall to the local label. The model label uses an
		// "lbl." key while the others use "cb." keys.
		switch (type)
		{
			case CMQC.MQQT_MODEL:
				return resourceBundle.getString("lbl.queue_type_model");
			case CMQC.MQQT_ALIAS:
				return resourceBundle.getString("cb.queue_type_alias");
			case CMQC.MQQT_REMOTE:
				return resourceBundle.getString("cb.queue_type_remote");
			case CMQC.MQQT_CLUSTER:
				return resourceBundle.getString("cb.queue_type_cluster");
			default:
				return resourceBundle.getString("cb.queue_type_local");
		}
	}

	private void showError(int completionCode, int reasonCode)
	{
		// The message lists the completion code, the reason code and its symbolic name found by
		// MQConstants.lookup. For example, reason 2085 shows as MQRC_UNKNOWN_OBJECT_NAME.
		new MessageDialog(ownerWindow, resourceBundle.getString("pane.compcode") + " = " + completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + reasonCode + "\n" + MQConstants.lookup(reasonCode, "MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	}
}
