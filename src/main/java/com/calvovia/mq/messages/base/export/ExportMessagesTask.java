/*
 * Browses messages from the open queue and writes their bodies to disk, with a progress dialog
 * that is opened at construction and advanced once per message. run connects, opens the queue for
 * browse only and collects the messages into memory. It then closes the queue and disconnects
 * before any file is written, so the queue is not held open while writing. saveMessages writes
 * each body and counts the successful writes in msgCount, and that count alone decides the closing
 * popup.
 */
package com.calvovia.mq.messages.base.export;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.FileUtils;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.QueueMessagesTask;
import com.calvovia.swing.ProgressThread;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Background task that browses messages of the open queue (the first count messages, or the
 * messages with the given ids) and writes their bodies to disk, either all to one file or one file
 * per message, each followed by the trailer text when there is one. The queue twin of
 * SaveMessagesToFileTask.
 */
public class ExportMessagesTask extends QueueMessagesTask
{
	private final String 			logTag = "MQExportMessages_T";

	private ProgressThread 			progressDialog = null;
	/**
	 * Number of messages to browse; with the id constructor it is ids.length, and it is also the
	 * progress total.
	 */
	private int 					count = 0;
	private MessageDescriptorIds[] 	ids = null;
	private String 					fileName = "";
	private boolean 				splitExtension = false;
	private String 					trailer = null;
	/**
	 * Messages written without an IOException; it drives both the split file numbering and the
	 * final popup.
	 */
	private int 					msgCount = 0;

	public ExportMessagesTask(QueueSettings qs, OpenQueueAttributes qa, int count, String fn, boolean split, String trailerText,
			                  Class dc, ResourceBundle rb, JFrame owner)
	{
		this(qs, qa, count, null, fn, split, trailerText, rb, owner);
	}

	public ExportMessagesTask(QueueSettings qs, OpenQueueAttributes qa, MessageDescriptorIds[] ids, String fn, boolean split, String trailerText,
			                  Class dc, ResourceBundle rb, JFrame owner)
	{
		// ids must be non-null here because its length is read before delegating.
		this(qs, qa, ids.length, ids, fn, split, trailerText, rb, owner);
	}

	private ExportMessagesTask(QueueSettings qs, OpenQueueAttributes qa, int count, MessageDescriptorIds[] ids, String fn, boolean split, String trailerText,
			                   ResourceBundle rb, JFrame owner)
	{
		super(qs, qa, rb, owner, null);

		this.count = count;
		this.ids = ids;
		fileName = fn;
		splitExtension = split;
		trailer = trailerText;

		DebugLog.log(logTag, "<init>", "");

		// The progress total is count, so when the queue holds fewer messages the bar stops short
		// and is closed by closeMonitor in run.
		progressDialog = new ProgressThread(owner, resourceBundle.getString("dialog.savingmessagestitle"), count);
		progressDialog.start();
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue queue = null;
		ArrayList messages = null;
		try
		{
			if (doConnect2())
			{
				queue = openQueue(queueSettings.getQueueName(), MQConstants.MQOO_BROWSE);
				// The settings' enabled flag asks for MQGMO_CONVERT while browsing, and
				// saveMessages checks it again to read string bodies as text.
				messages = browseMessages(queue, count, ids, queueSettings.getEnabled());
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

		// messages stays null when the connection failed or the browse threw, and then nothing is
		// written.
		if (messages != null)
			saveMessages(messages);

		progressDialog.closeMonitor();

		// msgCount is still 0 after a failed connect or browse, so this error popup follows any MQ
		// error dialog already shown.
		if (msgCount > 0)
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
	 * Writes the bodies; "out.txt" split gives "out_0001.txt", "out_0002.txt" and so on.
	 */
	private void saveMessages(ArrayList messages)
	{
		DebugLog.log(logTag, "saveMessages", "");

		String prefix = "";
		String suffix = "";
		if (splitExtension)
		{
			int i = fileName.lastIndexOf(".");
			// The dot counts as an extension only when it comes after the last separator, so
			// "logs.d/out" gives prefix "logs.d/out" and no suffix. A name without a dot is used
			// whole as the prefix.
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

		for (int i = 0; i < messages.size(); ++i)
		{
			MQMessage mqMessage = (MQMessage) messages.get(i);
			try
			{
				byte[] buffer = null;
				mqMessage.seek(0);
				// An MQSTR body is decoded as text and re-encoded with the platform default
				// charset; any other format, or the flag off, is copied byte for byte.
				if (queueSettings.getEnabled() && MQConstants.MQFMT_STRING.equals(mqMessage.format))
				{
					String msgBuffer = mqMessage.readStringOfByteLength(mqMessage.getMessageLength());
					buffer = msgBuffer.getBytes();
				}
				else
				{
					buffer = new byte[mqMessage.getMessageLength()];
					mqMessage.readFully(buffer);
				}

				String name = fileName;
				if (splitExtension)
				{
					// Numbers come from msgCount, so a failed write leaves no gap: if the second
					// write fails, the third message gets _0002. Past 9999 the number just grows
					// to five digits.
					name = prefix + "_" + String.format("%04d", msgCount + 1) + suffix;
				}
				// The third argument is true only for single-file export, where every body goes
				// under the same name.
				if (trailer == null)
					FileUtils.writeBytes(name, buffer, !splitExtension);
				else
					FileUtils.writeBytesWithText(name, buffer, trailer, !splitExtension);
				mqMessages.add(mqMessage);
				msgCount++;
			}
			catch (IOException e)
			{
				DebugLog.log(logTag, "saveMessages", "Error: " + e.getMessage());
				new MessageDialog(ownerWindow,
				                  "IOException: " + e.getLocalizedMessage(),
				                  resourceBundle.getString("popup.error"),
				                  JOptionPane.ERROR_MESSAGE,
				                  null);
			}
			// Advanced for failed writes too, so each browsed message moves the bar once.
			progressDialog.advanceProgress();
		}
	}
}
