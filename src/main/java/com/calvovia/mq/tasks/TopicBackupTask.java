/*
 * Backs up a list of MQ messages taken from a topic, either into a backup file or into a backup
 * database, with the choice fixed by the file extension. The constructor records the inputs and
 * starts a progress dialog sized to the message count. Run then writes every message and closes
 * that dialog. Each message is rewound, read fully into a byte array and stored with its
 * descriptor, and the progress advances by one per message.
 */
package com.calvovia.mq.tasks;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.swing.ProgressThread;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.backup.BackupFileHandler;
import com.calvovia.backupdb.BackupDatabase;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TopicBackupTask extends QueueManagerHandler
{
	private final String     logName              = "MQBackupTopic";
    private ProgressThread   progress             = null;
    private String           fileName             = null;
    /**
     * Raw list; every element is cast to MQMessage when written, so any other element type ends
     * the backup with a ClassCastException, which is caught as a generic Exception.
     */
    private ArrayList        messages             = null;
    private boolean          append               = false;
    /**
     * True selects the backup database path and false the backup file handler path; it is set once
     * in the constructor and never changed afterwards.
     */
    private boolean          storeToQueue         = false;
    	
	public TopicBackupTask (QueueSettings qm, ArrayList messages, String fileName, boolean append, ResourceBundle rb, JFrame owner)
	{
		super(qm, rb);
		
        this.messages = messages;
        this.fileName = fileName;
        this.append   = append;
        
        this.ownerWindow = owner;
        
        DebugLog.log(logName, "<init>", "");

        // .veq files are written by the backup file handler, anything else goes to the backup database
        if (fileName.toLowerCase().endsWith(".veq") == true)
		{
        	this.storeToQueue = false;
		}
		else
		{
			this.storeToQueue = true;
		}

		// The progress dialog starts in the constructor, so it is already up before run. Its
		// maximum is the message count, which run reaches with one advanceProgress per message
		// written. A null message list fails here with a NullPointerException.
		progress = new ProgressThread(owner, resourceBundle.getString("dialog.backupmessagesfromtopictitle"), messages.size());
		progress.start();
	}

    @Override
    public void run ()
	{
		DebugLog.log(logName, "run", "");
		// Every Exception is caught inside handlePromptForPassword, so checked and runtime
		// failures alike still reach closeMonitor and the dialog is dismissed.
		handlePromptForPassword();			
		progress.closeMonitor();
	}
		
    public void handlePromptForPassword ()
    {
        DebugLog.log(logName, "doSelectedMessages", "");
        BackupFileHandler bmh = null;
        BackupDatabase db = null;
        MQMessage mqm = null;
        byte[] buffer = null;

        // The size is read once. With an empty list the loop is skipped, yet the target is still
        // created or verified and the success dialog is still shown.
        int size = this.messages.size();
        
        try
        {
	        if (storeToQueue == true)
			{
	        	db = new BackupDatabase(this.fileName, resourceBundle, ownerWindow);
	        	// Without append a fresh backup is created before opening; with append the
	        	// existing database is opened as it is.
	        	if (append == false)
	        	{
	        		db.createBackupFile();
	        	}
	        	db.openDB();
	        	db.prepareInsert();
			}
			else
			{
		        bmh = new BackupFileHandler(resourceBundle);
				// Appending checks the existing file first; otherwise a new file is created before
				// any message is written to it.
				if (this.append == true)
				{
					bmh.verifyBackupFile(fileName);
				}
				else
				{
					bmh.createBackupFile(fileName, 0);
				}
			}
	        
		    mqm = null;
		    buffer = null;		
			
	        for (int idx = 0; idx < size; idx++)
	        {
	            mqm = (MQMessage)this.messages.get(idx);
	            // Rewinds the read position so the whole body is read even if the message was read
	            // before; for example, a 512-byte message gets a 512-byte buffer filled from
	            // offset 0.
	            mqm.seek(0);
                buffer = new byte[mqm.getMessageLength()];
                mqm.readFully(buffer);
	            if (bmh != null)
	            {
	            	bmh.backupMessage(this.fileName, buffer, new MessageDescriptorOnly(mqm));
	            }
	            else
	            {
	            	db.addMessage(buffer, new MessageDescriptorOnly(mqm));
	            }
	            buffer = null;
                // Progress moves only after a message is stored, so a failure partway through
                // leaves the bar at the count written so far.
                this.progress.advanceProgress();	            
	        }
	        
            DebugLog.log(logName, "doSelectedMessages", "backed up messages saved : " + this.fileName);
	        new MessageDialog(this.ownerWindow, resourceBundle.getString("popup.backedupmessagessaved") + " " + this.fileName, resourceBundle.getString("popup.success"), JOptionPane.INFORMATION_MESSAGE, null);                                          	        
        }
        catch (ClassNotFoundException cnfe)
        {
            DebugLog.log(logName, "doSelectedMessages", "ClassNotFoundException: " + cnfe.getMessage());
	        new MessageDialog(this.ownerWindow, "ClassNotFoundException: " + cnfe.getMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);                                          	
        }
        catch (IOException ioe)
        {
            DebugLog.log(logName, "doSelectedMessages", "IOException: " + ioe.getMessage());
	        new MessageDialog(this.ownerWindow, "IOException: " + ioe.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);                                          	
        }
        catch (Exception e)
        {
            DebugLog.log(logName, "doSelectedMessages", "Exception: " + e.getMessage());
	        new MessageDialog(this.ownerWindow, "Exception: " + e.getLocalizedMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);                                          	
        }
        finally
        {
        	// The database is closed on success and on failure alike, since this runs after every
        	// catch.
        	if (db != null)
        	{
        		db.closeDB();
        	}
        }
        return;
    }
 }
