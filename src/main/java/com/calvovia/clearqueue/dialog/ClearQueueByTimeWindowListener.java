/*
 * Sends the window's close request to dialogCleanUp, so closing the time dialog re-enables its
 * owner just as Cancel does.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClearQueueByTimeWindowListener extends WindowAdapter
{
	final ClearQueueByTimeDialog dialog;
    
    ClearQueueByTimeWindowListener(ClearQueueByTimeDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void windowClosing(WindowEvent ev)
    {
    	dialog.dialogCleanUp();
    }
}
