/*
 * Publishes messages from a backup file to an MQ topic. The constructor picks a reader by file
 * extension, learns the message count (or -1 on a read error) and starts a progress dialog with
 * that total. run() builds open and put options from the topic settings, connects, opens the topic
 * as a publication target and puts each message by index. It then closes the topic, disconnects
 * and closes the reader, each step on its own so a failure in one does not skip the others. Last,
 * it closes the progress dialog and fires "ActionRestoreQueueDone" to the listener when result
 * stays true.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.backup.BackupFileHandler;
import com.calvovia.backupdb.BackupDatabase;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.swing.ProgressThread;
import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RestoreTopicTask extends QueueManagerHandler 
{	
	private final String 			logTag = "MQRestoreTopic";
	
	private OpenTopicAttributes 	topicSettings = null;
	private ProgressThread 			progressDialog = null;	
	private ActionListener 			listener = null;
	private int 					msgCount = 0;
	/**
	 * Set only for ".veq" files; run uses it when non-null and otherwise uses messageReader, so
	 * exactly one reader is expected to be set.
	 */
	private BackupFileHandler 		veqReader = null;
	private BackupDatabase 			messageReader = null;	
	/**
	 * Any name not ending in ".veq" (case ignored) is read through BackupDatabase.
	 */
	private boolean					useBinaryReader = false;

	public RestoreTopicTask(QueueSettings 			qs, 
			                  OpenTopicAttributes 	st,
						      String 					filename,
						      ResourceBundle 			rb, 
						      JFrame 					owner,
						      ActionListener 			al) 
	{
		super(qs, rb);
		
		topicSettings = st;
		ownerWindow = owner;
		listener = al;

		DebugLog.log(logTag, "<init>", "");

		if (filename.toLowerCase().endsWith(".veq"))
			useBinaryReader = false;
		else
			useBinaryReader = true;
		
		try 
		{
			if (useBinaryReader)
			{
				messageReader = new BackupDatabase(filename, resourceBundle, owner);				
				messageReader.openDB();
				// The row count is taken before prepareSelect, and run later reads exactly that
				// many messages by index.
				msgCount = messageReader.countRows();				
				messageReader.prepareSelect();
			}
			else
			{
				veqReader = new BackupFileHandler(resourceBundle);
				msgCount = veqReader.openAndVerifyBackupFile(filename);
			}
		}
		catch (IOException e) 
		{
			DebugLog.log(logTag, "<init>", "IOException: " + e.getMessage());
			new MessageDialog(owner,
							  "IOException: " + e.getLocalizedMessage(),
							  resourceBundle.getString("popup.error"), 
							  JOptionPane.ERROR_MESSAGE,
							  null);			
			// With -1 the loop in run runs zero times, and the progress dialog is started with -1
			// as its total.
			msgCount = -1;
		}
	    catch (ClassNotFoundException e) 
	    {
			DebugLog.log(logTag, "<init>", "ClassNotFoundException: " + e.getMessage());
			new MessageDialog(owner,
			                  "ClassNotFoundException: " + e.getLocalizedMessage(),
			                  resourceBundle.getString("popup.error"), 
			                  JOptionPane.ERROR_MESSAGE,
			                  null);			
			msgCount = -1;
		}
		
		progressDialog = new ProgressThread(owner, 						
				                            resourceBundle.getString("dialog.restoremessagestitle"),
				                            msgCount);		
		progressDialog.start();		
	} 

	/**
	 * This method publishes the messages of the backup file to the topic.
	 */
	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");
		boolean result = true;

		int openOutputOptions = 0; 
		MQPutMessageOptions pmo = new MQPutMessageOptions();
		MQTopic outputTopic = null;

		/**
		 * Open the output topic.
		 */
		String optLiteral = "MQOO_OUTPUT + MQOO_FAIL_IF_QUIESCING";

		// These MQ option flags are distinct bits, so adding them works like a bitwise OR as long
		// as each is added once.
		openOutputOptions += MQConstants.MQOO_OUTPUT;
		openOutputOptions += MQConstants.MQOO_FAIL_IF_QUIESCING;		
		
		// The block-size setting is compared against MQ put-context constants to choose context
		// handling. Putting with MQPMO_SET_ALL_CONTEXT needs the object opened with
		// MQOO_SET_ALL_CONTEXT, so both are added together.
		if (topicSettings.getBlockSize() == MQConstants.MQPMO_SET_ALL_CONTEXT)
		{
			openOutputOptions += MQConstants.MQOO_SET_ALL_CONTEXT;
			pmo.options +=  MQConstants.MQPMO_SET_ALL_CONTEXT;
			optLiteral += " + MQPMO_SET_ALL_CONTEXT";
		}
		else if (topicSettings.getBlockSize() == MQConstants.MQPMO_NO_CONTEXT)
		{
			// MQPMO_NO_CONTEXT needs no matching open option.
			pmo.options += MQConstants.MQPMO_NO_CONTEXT;
			optLiteral += " + MQPMO_NO_CONTEXT";
		}
		
		try 
		{
			if (doConnect2())
			{
				String topicName = null;
				// Empty names are passed as null so accessTopic treats them as absent; the name,
				// the string or both may be given.
				if (topicSettings.getTopicName() != null && !"".equals(topicSettings.getTopicName()))
				{
					topicName = topicSettings.getTopicName();
				}										

				String topicString = null;
				if (topicSettings.getTopicString() != null && !"".equals(topicSettings.getTopicString()))
				{
					topicString = topicSettings.getTopicString();
				}										
				
				String topicAttrs = "options=MQTOPIC_OPEN_AS_PUBLICATION";
				
				DebugLog.log(logTag, "run", "topicString='" + topicName + "' : topicObject='" + topicString +
				           "' : " + topicAttrs +
				           " : openOutputOptions=" + optLiteral);

				outputTopic = queueManager.accessTopic(topicName,
						topicString, MQConstants.MQTOPIC_OPEN_AS_PUBLICATION, openOutputOptions);

				// Indexes run from 0 to msgCount - 1, the count found in the constructor.
				for (int index = 0; index < msgCount; ++index) 
				{
					MQMessage m = null;
					try 
					{
						if (veqReader != null)
							m = veqReader.readMessage(index);
						else
							m = messageReader.getNextMessage(index);
						
						// Each message is put with the same put options chosen above.
						outputTopic.put(m, pmo);
						
						progressDialog.advanceProgress();

						// Only messages that were put are added to the inherited mqMessages list.
						mqMessages.add(m);
					} 
					catch (MQException e) 
					{
						DebugLog.log(logTag, "run", "Error: " + e.getMessage());
						DebugLog.log(logTag, "run", "getCause()=" + e.getCause());
						new MessageDialog(ownerWindow,
								resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
								resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
								MQConstants.lookup(e.reasonCode, "MQRC_.*"), 
								resourceBundle.getString("popup.error"), 
								JOptionPane.ERROR_MESSAGE,
								null);
					}
				} 
			} 				
			else
			{
				// A failed connect clears result, so closeMonitor() still runs below but the
				// listener is not notified.
				result = false;
			}
		} 
		catch (MQException e) 
		{
			result = false;
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			DebugLog.log(logTag, "run", "getCause()=" + e.getCause());
			new MessageDialog(ownerWindow,
					resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
					resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
					MQConstants.lookup(e.reasonCode, "MQRC_.*"), 
					resourceBundle.getString("popup.error"), 
					JOptionPane.ERROR_MESSAGE,
					null);
		} 
		finally 
		{
			try 
			{
				if (outputTopic != null)
					outputTopic.close();
			} 
			catch (MQException e) 
			{
				DebugLog.log(logTag, "run", "Error: " + e.getMessage());
				DebugLog.log(logTag, "run", "getCause()=" + e.getCause());
				new MessageDialog(ownerWindow,
						resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
						resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
						MQConstants.lookup(e.reasonCode, "MQRC_.*"), 
						resourceBundle.getString("popup.error"), 
						JOptionPane.ERROR_MESSAGE,
						null);
			}
			try 
			{
				if (queueManager != null)
					queueManager.disconnect();
			} 
			catch (MQException e) 
			{
				DebugLog.log(logTag, "run", "Error: " + e.getMessage());
				DebugLog.log(logTag, "run", "getCause()=" + e.getCause());				
				new MessageDialog(ownerWindow,
						resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
						resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
						MQConstants.lookup(e.reasonCode, "MQRC_.*"), 
						resourceBundle.getString("popup.error"), 
						JOptionPane.ERROR_MESSAGE,
						null);
			}			
			try 
			{
				// Closes whichever reader the constructor chose.
				if (veqReader != null)
					veqReader.closeBackupFile();
				else
					messageReader.closeDB();
			} 
			catch (IOException e) 
			{
				DebugLog.log(logTag, "run", "Error: " + e.getMessage());				
				new MessageDialog(ownerWindow,
						"IOException: Error: " + e, 
						resourceBundle.getString("popup.error"), 
						JOptionPane.ERROR_MESSAGE,
						null);
			}			
		}

		progressDialog.closeMonitor();
				
		if (result)
		{
			// Fired only when the connect and topic open succeeded, whatever happened to single
			// puts.
			listener.actionPerformed(new ActionEvent(this, 1001, "ActionRestoreQueueDone"));
		}
	} 

	/**
	 * This method returns the number of messages available.
	 * 
	 * @return int
	 */
	public int getMsgCount()
	{
		DebugLog.log(logTag, "getMsgCount", "");
		return msgCount;
	}	

}
