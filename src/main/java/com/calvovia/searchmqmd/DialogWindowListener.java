/*
 * Closing the window from its frame takes the cancel path: the owner is re-enabled, the dialog
 * hides, and the cancel listener, if set, gets FIND_CANCEL_DIALOG.
 */
package com.calvovia.searchmqmd;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Search MQMD dialog window listener
 * 
 */
class DialogWindowListener extends WindowAdapter {
	final SearchMQMDDialog dlg;
	
	DialogWindowListener(SearchMQMDDialog dlg) {
		super ();
		this.dlg = dlg;
	}

    @Override
    public void windowClosing(WindowEvent event) {
		dlg.dialogCleanUp();

		if (dlg.cancelCallBackListener != null) {
    		dlg.cancelCallBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FIND_CANCEL_DIALOG"));
    	}   			
    }
}
