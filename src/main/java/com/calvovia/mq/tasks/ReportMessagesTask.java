/*
 * Writes a list of MQ messages into one report document and tells the user how it went. The
 * constructor builds the message formatter and starts a progress dialog sized to the list. run()
 * picks the output writer, adds metadata, opens the document, adds a title page and then calls
 * handlePromptForPassword to add one content block per message. The field msgCount, raised per
 * message, decides at the end whether the output file is deleted or a success dialog is shown.
 * handleRemoteConnection returns that count.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.event.parsing.ReportMessageFormatter;
import com.calvovia.jms.QueueSettings;
import com.calvovia.jms.ReportOptions;
import com.calvovia.swing.ProgressThread;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.ui.util.ReportPageEvent;
import com.ibm.mq.MQMessage;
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
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ReportMessagesTask extends QueueManagerHandler 
{	
	private final String 				logTag = "MQReportMessages_T";
	
	private ArrayList 					messages = null;
	private OpenTopicAttributes 		sourceSettings = null;
	private ReportOptions 				outputOptions = null;
	private ProgressThread 				progressDialog = null;
	/**
	 * Running count of messages added to the report, shared by run and handlePromptForPassword; it
	 * stays 0 if run fails before any message is added.
	 */
	private int 						msgCount = 0;
    /**
     * Created in run and filled by handlePromptForPassword, which needs it already open.
     */
    private Document 					document = null;
    private ReportMessageFormatter		messageWriter = null;
    private String						title = "";
    private Class						dataClass = null;
    
	public ReportMessagesTask(QueueSettings 			qs,				
			                OpenTopicAttributes 		sa,
			                ArrayList 					messageList,
			                ReportOptions 				oo,
			                String 						localTitle,
			                Class						dc,
			                ResourceBundle 				rb,
			                JFrame 						owner)
	{
		super(qs, rb);
		
		sourceSettings = sa;
		ownerWindow = owner;
		messages = messageList;
		outputOptions = oo;
		title = localTitle;
		dataClass = dc;
		
		DebugLog.log(logTag, "<init>", "");
		
		messageWriter = new ReportMessageFormatter(false, 
				                                 sa.getEnabled(), 
				                                 qs,
				                                 oo, 
				                                 localTitle, 
				                                 resourceBundle, 
				                                 owner,
				                                 dc);

		// The progress total is the list size, and handlePromptForPassword advances it once per
		// message.
		progressDialog = new ProgressThread(owner, 						
                					        resourceBundle.getString("dialog.savingmessagestitle"),
                					        messageList.size());
				
		progressDialog.start();		
	} // -- ReportMessagesTask --
	
	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "run()");
		
		try
		{
			document = new Document();
		    // The copies value selects the output format: 1 gives PDF with the page event, 2 gives
		    // RTF, 3 gives HTML, and any other value falls back to PDF.
		    if (outputOptions.copies == 1)
		    {
		    	PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputOptions.fileName));
		    	writer.setPageEvent(new ReportPageEvent());
		    }
		    else if (outputOptions.copies == 2)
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
			// Metadata goes in before open: the HTML writer takes no metadata once the document is
			// open. The title page and message content are added after open.
			messageWriter.addMetaData(document, sourceSettings.getTopicName());
			document.open();
			
		    messageWriter.addTitlePage(document, sourceSettings.getTopicName());
		   
			// The boolean it returns is not used here; the finally block judges the outcome by
			// msgCount alone.
			handlePromptForPassword();
		}
		catch (FileNotFoundException e)
		{
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow,
					          "MQReportForTopic: run: FileNotFoundException: " + e.getLocalizedMessage(),
	                          resourceBundle.getString("popup.error"), 
					          JOptionPane.ERROR_MESSAGE,
					          null);
		}
		catch (DocumentException e)
		{
			DebugLog.log(logTag, "run", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow,
					          "MQReportForTopic: run: DocumentException: " + e.getLocalizedMessage(),
	                          resourceBundle.getString("popup.error"), 
					          JOptionPane.ERROR_MESSAGE,
					          null);
		}
		finally
		{
			// Runs after success or after either exception, so the progress dialog is always
			// closed and a created document always closed.
			progressDialog.closeMonitor();

			if (document != null)
				document.close();
			
			// For example, if the file cannot be opened, no message is ever added, msgCount stays
			// 0 and the partly written file is removed instead of reported.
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
	} // -- run --
	
	/**
	 * This method writes the selected messages to the report document.
	 * 
	 * @return boolean
	 */
	public boolean handlePromptForPassword()
	{
		DebugLog.log(logTag, "doSelectedMessages", "");

		boolean result = true;
		// This local count only sets the return value; the field of the same name numbers the
		// messages and survives the call.
		int msgCount = 0;
			
		try
		{
			Iterator itr = messages.iterator();
			while (itr.hasNext())
			{
				MQMessage mqMessage = (MQMessage) itr.next();
				// Rewinds the message so the formatter reads it from the first byte even if it was
				// read before.
				mqMessage.seek(0);
				// Raised before addContent, so the first message is numbered 1, the second 2 and
				// so on.
				this.msgCount++;
				
				messageWriter.addContent(document, mqMessage, this.msgCount);
				msgCount++;			
				
				progressDialog.advanceProgress();
			} 			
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
		
		// False when the list is empty or the first message fails, since nothing was added then.
		if (msgCount == 0)
			result = false;
		
		return result;
	} // -- handlePromptForPassword --

	/**
	 * Get the number of messages read.
	 * 
	 * @return int
	 */
	public int handleRemoteConnection()
	{
		DebugLog.log(logTag, "getMsgCount", "");
		// Reads the field, not the local count inside handlePromptForPassword.
		return msgCount;
	}	
	
	
} // end of ReportMessagesTask class
