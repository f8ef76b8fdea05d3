/*
 * Writes a report of browsed queue messages to a file. One public constructor reports the first
 * count messages and the other a given set of ids, using its length as the count. Both create the
 * formatter and start a progress dialog sized to that count. run browses the messages on a queue
 * opened for browse only, then builds a document with the writer chosen by the report options. It
 * adds metadata, a title page and one numbered section per message, and finally closes the
 * document. The file is kept and announced when at least one message was written and deleted
 * otherwise.
 */
package com.calvovia.mqcommon.messages.tasks.report;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.ui.util.ReportPageEvent;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.event.parsing.ReportMessageFormatter;
import com.calvovia.jms.QueueSettings;
import com.calvovia.jms.ReportOptions;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.QueueMessagesTask;
import com.calvovia.swing.ProgressThread;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.html.HtmlWriter;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Background task that browses messages of the open queue (the first count messages, or the
 * messages with the given ids) and writes them to a PDF, RTF or HTML report. The queue twin of
 * ReportMessagesTask.
 */
public class MessageReportTask extends QueueMessagesTask
{
	private final String 				logTag = "MQReportMessages_Q";

	/**
	 * How many messages to browse; it equals ids.length when ids are given.
	 */
	private int 						count = 0;
	private MessageDescriptorIds[] 		ids = null;
	private ReportOptions 				outputOptions = null;
	private ProgressThread 				progressDialog = null;
	/**
	 * Number of messages written so far; it numbers each section from 1 and decides at the end
	 * whether the file is kept, so the error handlers reset it to 0.
	 */
	private int 						msgCount = 0;
    private Document 					document = null;
    private ReportMessageFormatter		messageWriter = null;

	public MessageReportTask(QueueSettings qs, OpenQueueAttributes qa, int count, ReportOptions oo, String localTitle,
			                 Class dc, ResourceBundle rb, JFrame owner)
	{
		this(qs, qa, count, null, oo, localTitle, dc, rb, owner);
	}

	public MessageReportTask(QueueSettings qs, OpenQueueAttributes qa, MessageDescriptorIds[] ids, ReportOptions oo, String localTitle,
			                 Class dc, ResourceBundle rb, JFrame owner)
	{
		// ids.length is read before the shared constructor runs, so ids must not be null.
		this(qs, qa, ids.length, ids, oo, localTitle, dc, rb, owner);
	}

	private MessageReportTask(QueueSettings qs, OpenQueueAttributes qa, int count, MessageDescriptorIds[] ids, ReportOptions oo, String localTitle,
			                  Class dc, ResourceBundle rb, JFrame owner)
	{
		super(qs, qa, rb, owner, null);

		this.count = count;
		this.ids = ids;
		outputOptions = oo;

		DebugLog.log(logTag, "<init>", "");

		messageWriter = new ReportMessageFormatter(true,
				                                 qa.getEnabled(),
				                                 qs,
				                                 oo,
				                                 localTitle,
				                                 resourceBundle,
				                                 owner,
				                                 dc);

		progressDialog = new ProgressThread(owner,
                					        resourceBundle.getString("dialog.savingmessagestitle"),
                					        count);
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
				// The messages are fetched while connected, and the queue is closed before any
				// output file is created.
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

		// A null list means the browse never happened or failed; no file has been created yet, so
		// only the progress dialog needs closing.
		if (messages == null)
		{
			progressDialog.closeMonitor();
			return;
		}

		try
		{
			document = new Document();
		    // copies selects the output format: 1 gives PDF, 2 RTF, 3 HTML, any other value PDF.
		    if (outputOptions.copies == 2)
		    {
		    	RtfWriter2.getInstance(document, new FileOutputStream(outputOptions.fileName));
		    }
		    else if (outputOptions.copies == 3)
		    {
		    	HtmlWriter.getInstance(document, new FileOutputStream(outputOptions.fileName));
		    }
		    else
		    {
		    	PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputOptions.fileName));
		    	writer.setPageEvent(new ReportPageEvent());
		    }
			// Metadata goes in before open: the HTML writer takes no metadata once the document is open.
			messageWriter.addMetaData(document, queueSettings.getQueueName());
			document.open();

		    messageWriter.addTitlePage(document, queueSettings.getQueueName());

		    for (int i = 0; i < messages.size(); i++)
		    {
				MQMessage mqMessage = (MQMessage) messages.get(i);
				// Rewinds the message so the formatter reads it from the first byte, even if an
				// earlier read moved its position.
				mqMessage.seek(0);
				// Incremented before addContent, so the first message is written as number 1.
				msgCount++;
				messageWriter.addContent(document, mqMessage, msgCount);
				mqMessages.add(mqMessage);
				progressDialog.advanceProgress();
		    }
		}
		catch (FileNotFoundException e)
		{
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			// The output file could not be opened, which happens before any message is written, so
			// msgCount is still 0 and no success dialog follows.
			new MessageDialog(ownerWindow,
					          "MQReportForQueue: run: FileNotFoundException: " + e.getLocalizedMessage(),
	                          resourceBundle.getString("popup.error"),
					          JOptionPane.ERROR_MESSAGE,
					          null);
		}
		catch (DocumentException e)
		{
			// A document error may come midway through the messages; resetting the count makes the
			// finally block delete the partial file.
			msgCount = 0;
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow,
					          "MQReportForQueue: run: DocumentException: " + e.getLocalizedMessage(),
	                          resourceBundle.getString("popup.error"),
					          JOptionPane.ERROR_MESSAGE,
					          null);
		}
		catch (IOException e)
		{
			msgCount = 0;
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow,
					          "IOException: " + e.getLocalizedMessage(),
	                          resourceBundle.getString("popup.error"),
					          JOptionPane.ERROR_MESSAGE,
					          null);
		}
		finally
		{
			progressDialog.closeMonitor();

			// The document is closed before the count is checked, so the writer is done with the
			// file whether it is then kept or deleted.
			if (document != null && document.isOpen())
				document.close();

			// An empty or failed report is deleted instead of announced.
			if (msgCount == 0)
			{
				File f = new File(outputOptions.fileName);
				f.delete();
			}
			else
			{
				new MessageDialog(ownerWindow,
				                  resourceBundle.getString("lbl.successfullycreated") + ":\n" + outputOptions.fileName,
				                  resourceBundle.getString("popup.generatereport"),
				                  JOptionPane.INFORMATION_MESSAGE,
				                  null);
			}
		}
	}
}
