/*
 * Background thread that prints the current editor's text, passing its file path to the printer,
 * so printing runs off the event thread; currentEditor must be non-null when it starts.
 */
package com.calvovia.texteditor.ui;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.support.DocumentPrinter;

class PrintThread extends Thread
{
	private final TextEditorFrame frame;
	
	PrintThread(TextEditorFrame frame)
	{
		super();
		this.frame = frame;
	}
	
    public void run()
    {
		DebugLog.trace("TextEditorFrame", "handlePrint:run", "");
		
		DocumentPrinter theDP = new DocumentPrinter( frame.currentEditor.getTextArea().getText() );
		theDP.print( frame.currentEditor.getTextArea().getFilePath() );
	}
}
// EOF
