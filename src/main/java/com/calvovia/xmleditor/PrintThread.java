/*
 * Background thread that formats the current document's XML with XmlFormatter and prints it with
 * DocumentPrinter under the document's title. Any exception is logged and shown in an error dialog
 * with no parent frame, so a print failure never ends the thread with an uncaught exception.
 */
package com.calvovia.xmleditor;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.support.DocumentPrinter;
import com.calvovia.common.gui.support.XmlFormatter;

import java.awt.Frame;

import javax.swing.JOptionPane;

class PrintThread extends Thread 
{
	final XmlEditorFrame frame;
	
    PrintThread(XmlEditorFrame frame)
    {
    	super();
    	this.frame = frame;
    }
    
	public void run()
	{
		DebugLog.log("XMLEditorFrame", "handlePrint:run", "");
		try
		{
			XmlFormatter  formatter = new XmlFormatter();
			// currentDocument is read when the thread runs, not when it is created, so the thread
			// prints whichever document is current at that moment.
			String        strXML = formatter.format(this.frame.currentDocument.getContent(false).toString());
			DocumentPrinter printer = new DocumentPrinter(strXML);
			
			printer.print(this.frame.currentDocument.getTitle());
		}
		catch (RuntimeException e)
		{
			DebugLog.log("XMLEditorFrame", "handlePrint:run", "RuntimeException: Error: " + e.getMessage());

			new MessageDialog((Frame) null, e.getLocalizedMessage(), this.frame.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);   			 
		}
		catch (Exception e)
		{
			DebugLog.log("XMLEditorFrame", "handlePrint:run", "Exception: Error: " + e.getMessage());

			new MessageDialog((Frame) null, e.getLocalizedMessage(), this.frame.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);   			 
		}
	}
};
