/*
 * Background thread that prints the text of the frame's current panel, with the panel's complete
 * file name as the job name.
 */
package com.calvovia.tailfile;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.support.DocumentPrinter;

class PrintThread extends Thread
{
	final TailFileFrame frame;
	
	PrintThread ( final TailFileFrame frame ) 
	{
		this.frame = frame;
	}
	
    public void run()
    {
    	DebugLog.log( "TailFileFrame", "handlePrint:run", "" );

    	// frame.editor is read when the thread runs and must be non-null. DockableListener sets it
    	// to null when the current dockable closes.
    	new DocumentPrinter( frame.editor.getTailArea().getText() ).print( frame.editor.getTailArea().getCompleteFileName() );
    } 
}
