/*
 * Saves a list of MQ messages to disk, either appended to one file or as one numbered file per
 * message. The constructor stores the settings and starts a progress dialog sized to the list.
 * run() calls handlePromptForPassword, closes the progress dialog and shows a success or "no
 * messages processed" dialog based on its result. handlePromptForPassword splits the file name
 * when needed and hands each message to saveMessageToFile, which reads the message body and writes
 * it with or without a charset.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.FileUtils;
import com.calvovia.jms.QueueSettings;
import com.calvovia.swing.ProgressThread;
import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SaveMessagesToFileTask extends QueueManagerHandler 
{	
	private final String 			logTag = "MQSaveMessagesToFile_T";
	
	private OpenTopicAttributes 	sourceSettings = null;
	private ArrayList 				messages = null;
	private ProgressThread 			progressDialog = null;	
	private String 					fileName = "";
	private boolean 				splitExtension = false;
	private String 					charset = null;
	
	public SaveMessagesToFileTask(QueueSettings 			qs,				
			                            OpenTopicAttributes 		sa,
			                            ArrayList 					messageList,
			                            String 						fn,
			                            boolean 					split,
			                            String 						charSet,
			                            ResourceBundle 				rb,
			                            JFrame 						owner)
	{
		super(qs, rb);

		sourceSettings = sa;
		ownerWindow = owner;
		messages = messageList;
		fileName = fn;
		splitExtension = split;
		charset = charSet;
		
		DebugLog.log(logTag, "<init>", "");
		
		progressDialog = new ProgressThread(owner, 						
                					        resourceBundle.getString("dialog.savingmessagestitle"),
                					        messageList.size());
				
		progressDialog.start();		
	} 	
	
	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");
		
		// Returns true only if every message was written and the list was not empty.
		boolean processed = handlePromptForPassword();
		
		progressDialog.closeMonitor();
				
		if (processed)
		{
		    DebugLog.log(logTag, "run", "exported messages saved");
		    new MessageDialog(ownerWindow,
			                  resourceBundle.getString("popup.exportedmessagessaved"),
			                  resourceBundle.getString("popup.exporttitle"), 
			                  JOptionPane.INFORMATION_MESSAGE,
			                  null);
		}
		else
		{
			DebugLog.log(logTag, "run", "no messages processed");
		    new MessageDialog(ownerWindow,
		    		          resourceBundle.getString("popup.nomsgprocessed"),
		    		          resourceBundle.getString("popup.error"), 
		    		          JOptionPane.ERROR_MESSAGE,
		    		          null);			
		}
	} 

	/**
	 * This method saves the selected messages to file.
	 * 
	 * @return boolean
	 */
	public boolean handlePromptForPassword()
	{
		DebugLog.log(logTag, "doSelectedMessages", "");

		boolean result = true;
		int msgCount = 0;
		int msgTotal = 0;
		String prefix = "";
		String suffix = "";
		
		msgTotal = messages.size();
		
		if (splitExtension)
		{
			int i = fileName.lastIndexOf(".");
			// The dot must come after the last path separator to count as an extension. For
			// example, "/tmp/out.txt" gives prefix "/tmp/out" and suffix ".txt", while
			// "/tmp.d/out" keeps the whole name as prefix with an empty suffix; a name with no dot
			// gives -1 and is kept whole too.
			if (i > Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar)))
			{
				prefix = fileName.substring(0, i);
				suffix = fileName.substring(i);
			}
			else
			{
				prefix = fileName;
			}
		}
		MQMessage mqMessage = null;
		
		for (int i = 0; i < msgTotal; ++i)
		{
			// A failed message is reported and skipped; msgCount is not raised for it, so the next
			// message reuses its file number.
			try
			{
				mqMessage = (MQMessage) messages.get(i);
				saveMessageToFile(mqMessage, msgCount, prefix, suffix, fileName, splitExtension);
				msgCount++;			
			}
			catch(IOException e)
			{
				DebugLog.log(logTag, "doSelectedMessages", "Error: " + e.getMessage());
				result = false;
				new MessageDialog(ownerWindow,
				                  "IOException: " + e.getLocalizedMessage(),
				                  resourceBundle.getString("popup.error"), 
				                  JOptionPane.ERROR_MESSAGE,
				                  null);
			}
			// Advanced for failed messages too, so the progress reaches the list size.
			progressDialog.advanceProgress();			
		} 			
		
		// Catches an empty list, where the loop never sets result to false.
		if (msgCount == 0)
			result = false;
		
		return result;
	} 
	
	/**
	 * This method is used to save the message to a flat file.
	 */
	private boolean saveMessageToFile(MQMessage mqMessage,
			                               int msgCount,
			                               String prefix,
			                               String suffix,
			                               String fileName,
			                               boolean splitExtension) throws IOException 
	{
		// Write failures are shown here and rethrown, so the caller does not count the message
		// as saved.
		DebugLog.log(logTag, "handleSaveIO", "");
		
		boolean result = true;		
		byte[] buffer = new byte[0];
		
		// Rewinds so the whole body is read even if the message was read before.
		mqMessage.seek(0);
		// String-format messages are decoded as text and turned back into bytes with the platform
		// default charset when the setting is enabled; all others are copied as raw bytes.
		if (sourceSettings.getEnabled() && MQConstants.MQFMT_STRING.equals(mqMessage.format))
		{
			String msgBuffer = mqMessage.readStringOfByteLength(mqMessage.getMessageLength());
			buffer = msgBuffer.getBytes();
		}
		else
		{
			buffer = new byte[mqMessage.getMessageLength()];		
			mqMessage.readFully(buffer);
		}		
		if (splitExtension)	
		{
			String leadingZeros = "";
			// Pads to four digits of msgCount + 1: 0 gives "0001", 8 gives "0009", 9 gives "0010",
			// 99 gives "0100", and 999 or more gets no padding, giving "1000".
			if (msgCount < 9)
			{
				leadingZeros = "000";
			}
			else if (msgCount < 99)
			{
				leadingZeros = "00";
			}
			else if (msgCount < 999)
			{
				leadingZeros = "0";
			}
			String msgNum = leadingZeros + Integer.toString(msgCount + 1);
			// For example, prefix "/tmp/out", suffix ".txt" and msgCount 0 give
			// "/tmp/out_0001.txt".
			String newFileName = prefix + "_" + msgNum + suffix;
			
			try 
			{
				if (charset == null)
					FileUtils.writeBytes(newFileName, buffer, false);   				
				else
					FileUtils.writeBytesWithText(newFileName, buffer, charset, false);				
			} 
			catch (IOException e) 
			{
				DebugLog.log(logTag, "handleSaveIO", "Error: " + e.getMessage());
			    new MessageDialog(ownerWindow,
			                                    "handleSaveIO(1): Exception: " + e.getMessage(),
			                                    resourceBundle.getString("popup.error"), 
			                                    JOptionPane.ERROR_MESSAGE,
			                                    null);				
				throw e;
			}				
		}
		else
		{
			try 
			{
				// All messages go to the same file name here, with the final flag set to true,
				// unlike the numbered files.
				if (charset == null)
					FileUtils.writeBytes(fileName, buffer, true);   				
				else
					FileUtils.writeBytesWithText(fileName, buffer, charset, true);				
			} 
			catch (IOException e) 
			{
				DebugLog.log(logTag, "handleSaveIO", "Error: " + e.getMessage());
			    new MessageDialog(ownerWindow,
			    		          "handleSaveIO(2): Exception: " + e.getMessage(),
			    		          resourceBundle.getString("popup.error"), 
			    		          JOptionPane.ERROR_MESSAGE,
			    		          null);				
				throw e;
			}			
		}
		
		return result;		
	} // -- saveMessageToFile --
	
}
