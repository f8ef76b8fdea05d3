/*
 * Restores backed-up messages onto a queue. The constructor picks the reader from the file name: a
 * .veq ending in any letter case means a backup file, and anything else means a backup database.
 * It then counts the messages and starts a progress dialog sized to that count. run connects, puts
 * each message in index order, and afterwards closes the queue, the reader and the progress
 * dialog. A failed open leaves msgCount at -1, which makes run skip connecting altogether.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.backup.BackupFileHandler;
import com.calvovia.backupdb.BackupDatabase;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.swing.ProgressThread;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Background task that puts the messages of a backup, either a .veq file or a backup database,
 * on the open queue with the context chosen in the restore dialog.
 */
public class RestoreQueueTask extends QueueMessagesTask
{
	private final String 			logTag = "MQRestoreQueue";

	private ProgressThread 			progressDialog = null;
	/**
	 * Number of messages in the backup as counted by the reader, or -1 when the backup could not
	 * be opened; run uses it as its loop bound.
	 */
	private int 					msgCount = 0;
	private BackupFileHandler 		veqReader = null;
	private BackupDatabase 			messageReader = null;

	/**
	 * The context (MQPMO_DEFAULT_CONTEXT, MQPMO_SET_ALL_CONTEXT or MQPMO_NO_CONTEXT) is taken from
	 * the block size of the queue settings; the caller sets it from the dialog.
	 */
	public RestoreQueueTask(QueueSettings 			qs,
			                OpenQueueAttributes 	qa,
						    String 					filename,
						    ResourceBundle 			rb,
						    JFrame 					owner,
						    ActionListener 			al)
	{
		super(qs, qa, rb, owner, al);

		DebugLog.log(logTag, "<init>", "");

		try
		{
			if (filename.toLowerCase().endsWith(".veq"))
			{
				veqReader = new BackupFileHandler(resourceBundle);
				msgCount = veqReader.openAndVerifyBackupFile(filename);
			}
			else
			{
				messageReader = new BackupDatabase(filename, resourceBundle, owner);
				messageReader.openDB();
				msgCount = messageReader.countRows();
				messageReader.prepareSelect();
			}
		}
		catch (IOException e)
		{
			DebugLog.log(logTag, "<init>", "IOException: " + e.getMessage());
			new MessageDialog(owner, "IOException: " + e.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			msgCount = -1;
		}
	    catch (ClassNotFoundException e)
	    {
			DebugLog.log(logTag, "<init>", "ClassNotFoundException: " + e.getMessage());
			new MessageDialog(owner, "ClassNotFoundException: " + e.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			msgCount = -1;
		}

		progressDialog = new ProgressThread(owner, resourceBundle.getString("dialog.restoremessagestitle"), msgCount);
		progressDialog.start();
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue queue = null;
		int restored = 0;
		try
		{
			// With a count of 0 or -1 nothing is connected, but the finally block still closes the
			// reader and the progress dialog.
			if (msgCount > 0 && doConnect2())
			{
				queue = openQueue(queueSettings.getQueueName(), getOutputOpenOptions());
				for (int index = 0; index < msgCount; ++index)
				{
					MQMessage m = null;
					if (veqReader != null)
						m = veqReader.readMessage(index);
					else
						m = messageReader.getNextMessage(index);
					// A message the reader could not return is skipped without advancing the
					// progress bar.
					if (m == null)
						continue;
					try
					{
						queue.put(m, getPutOptions());
						mqMessages.add(m);
						restored++;
						progressDialog.advanceProgress();
					}
					catch (MQException e)
					{
						// A failed put is reported and the loop goes on, so a backup of 5 where
						// one put fails still restores 4 and notifies the listener.
						showError(e);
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
			try
			{
				if (veqReader != null)
					veqReader.closeBackupFile();
				else if (messageReader != null)
					messageReader.closeDB();
			}
			catch (IOException e)
			{
				DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			}
			progressDialog.closeMonitor();
		}

		DebugLog.log(logTag, "run", "messages restored=" + restored);
		// Listeners hear from the task only when at least one message went onto the queue.
		if (restored > 0)
			notifyListener();
	}

	/**
	 * A result of -1 tells the caller the backup could not be opened.
	 */
	public int getMsgCount()
	{
		DebugLog.log(logTag, "getMsgCount", "");
		return msgCount;
	}
}
