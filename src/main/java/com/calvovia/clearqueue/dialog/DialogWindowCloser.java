/*
 * Sends the dialog's window-closing event down the same cleanup path the Cancel button uses.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Will close dialog on window closing event
 */
class DialogWindowCloser extends WindowAdapter
    {
	final ForwardQueueDialog dialog; 
	
	DialogWindowCloser(ForwardQueueDialog forwardQueueDialog)
    {
    	dialog = forwardQueueDialog;
    }
    
    @Override
    public void windowClosing(WindowEvent e)
        {
        // Re-enables the owner frame, which the dialog constructor disabled, then hides the
        // dialog.
        dialog.dialogCleanUp();
        }
    }
