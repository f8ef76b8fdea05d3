/*
 * Sends the window's close request to dialogCleanUp, so closing the match-string dialog re-enables
 * its owner just as Cancel does.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClearQueueByMatchStringWindowListener extends WindowAdapter
{
	final ClearQueueByMatchStringDialog dialog;
    
    ClearQueueByMatchStringWindowListener(ClearQueueByMatchStringDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void windowClosing(WindowEvent ev)
    {
    	dialog.dialogCleanUp();
    }
}
