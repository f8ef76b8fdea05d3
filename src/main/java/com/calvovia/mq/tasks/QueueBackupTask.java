/*
 * Backs up messages of the open queue to a file, with a progress dialog that is opened at
 * construction. run browses the messages into memory without conversion, closes the queue and
 * disconnects. Only then does backupMessages write each raw body together with its descriptor. A
 * name ending in .veq, in any letter case, goes to the backup file handler, and any other name
 * goes to the backup database, which is closed afterwards once it has been created. Any exception
 * ends the backup with an error popup, and the success popup appears only when every message was
 * written.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.backup.BackupFileHandler;
import com.calvovia.backupdb.BackupDatabase;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.swing.ProgressThread;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Background task that backs up messages of the open queue (the first count messages, or the
 * messages with the given ids) to a .veq file or, for any other name, a backup database.
 */
public class QueueBackupTask extends QueueMessagesTask
{
	private final String     logName              = "MQBackupQueue";
    private ProgressThread   progress             = null;
    private String           fileName             = null;
    private int              count                = 0;
    private MessageDescriptorIds[] ids            = null;
    private boolean          append               = false;

	public QueueBackupTask(QueueSettings qm, OpenQueueAttributes qa, int count, String fileName, boolean append, ResourceBundle rb, JFrame owner)
	{
		this(qm, qa, count, null, fileName, append, rb, owner);
	}

	public QueueBackupTask(QueueSettings qm, OpenQueueAttributes qa, MessageDescriptorIds[] ids, String fileName, boolean append, ResourceBundle rb, JFrame owner)
	{
		// ids must be non-null here because its length becomes the count.
		this(qm, qa, ids.length, ids, fileName, append, rb, owner);
	}

	private QueueBackupTask(QueueSettings qm, OpenQueueAttributes qa, int count, MessageDescriptorIds[] ids, String fileName, boolean append, ResourceBundle rb, JFrame owner)
	{
		super(qm, qa, rb, owner, null);

		this.count = count;
		this.ids = ids;
        this.fileName = fileName;
        this.append   = append;

        DebugLog.log(logName, "<init>", "");

		// The progress total is count; when fewer messages are browsed the bar stops short, and
		// closeMonitor closes it anyway.
		progress = new ProgressThread(owner, resourceBundle.getString("dialog.backupmessagesfromqueuetitle"), count);
		progress.start();
	}

    @Override
    public void run ()
	{
		DebugLog.log(logName, "run", "");

		MQQueue queue = null;
		ArrayList messages = null;
		try
		{
			if (doConnect2())
			{
				queue = openQueue(queueSettings.getQueueName(), MQConstants.MQOO_BROWSE);
				// Conversion is off, so the bodies are backed up exactly as they are stored on the
				// queue.
				messages = browseMessages(queue, count, ids, false);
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

		// messages stays null when the connection failed or the browse threw, so no backup file or
		// database is touched.
		if (messages != null)
			backupMessages(messages);
		progress.closeMonitor();
	}

    private void backupMessages(ArrayList messages)
    {
        DebugLog.log(logName, "backupMessages", "");
        BackupFileHandler bmh = null;
        BackupDatabase db = null;

        try
        {
        	// .veq files are written by the backup file handler, anything else goes to the backup database
	        if (fileName.toLowerCase().endsWith(".veq"))
			{
		        bmh = new BackupFileHandler(resourceBundle);
				// Appending verifies the existing backup file; otherwise a new backup file is
				// created.
				if (append)
					bmh.verifyBackupFile(fileName);
				else
					bmh.createBackupFile(fileName, 0);
			}
			else
			{
	        	db = new BackupDatabase(fileName, resourceBundle, ownerWindow);
	        	// The database file is created only for a new backup, and it must then be opened
	        	// and the insert prepared before addMessage is called.
	        	if (!append)
	        		db.createBackupFile();
	        	db.openDB();
	        	db.prepareInsert();
			}

	        for (int idx = 0; idx < messages.size(); idx++)
	        {
	            MQMessage mqm = (MQMessage) messages.get(idx);
	            // Reads the whole body from its start, wherever the read position was left.
	            mqm.seek(0);
                byte[] buffer = new byte[mqm.getMessageLength()];
                mqm.readFully(buffer);
	            if (bmh != null)
	            	bmh.backupMessage(fileName, buffer, new MessageDescriptorOnly(mqm));
	            else
	            	db.addMessage(buffer, new MessageDescriptorOnly(mqm));
	            mqMessages.add(mqm);
                // Advanced only after a message is written, so on failure the bar shows how far
                // the backup got.
                progress.advanceProgress();
	        }

            DebugLog.log(logName, "backupMessages", "backed up messages saved : " + fileName);
	        new MessageDialog(ownerWindow, resourceBundle.getString("popup.backedupmessagessaved") + " " + fileName, resourceBundle.getString("popup.success"), JOptionPane.INFORMATION_MESSAGE, null);
        }
        catch (Exception e)
        {
            DebugLog.log(logName, "backupMessages", "Exception: " + e.getMessage());
	        new MessageDialog(ownerWindow, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        }
        finally
        {
        	// The database is closed even after an exception; the backup file handler is not
        	// closed here.
        	if (db != null)
        		db.closeDB();
        }
    }
}
