package com.calvovia.searchmqmd;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The NewMessageIdWindowListener class is used to receive notifications when the dialog is
 * closed. 
 */
class NewMessageIdWindowListener extends WindowAdapter 
{
	final NewMessageIdDialog dialog;    

	NewMessageIdWindowListener(NewMessageIdDialog theDialog) 
	{
        super();
		
		dialog = theDialog;
	}
       
    @Override
    public void windowClosing(WindowEvent e) 
    {
    	// Sends the window's close button through dialogCleanUp so the owner is enabled again.
    	dialog.dialogCleanUp();
    }        
}
