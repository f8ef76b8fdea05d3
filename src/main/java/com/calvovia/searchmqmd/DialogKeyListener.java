/*
 * Turns keys typed on the dialog or its two buttons into dialog actions. Escape hides the dialog
 * and sends FIND_CANCEL_DIALOG to the cancel listener if one is set, Enter on Cancel does the
 * same, and Enter on OK runs the dialog's OK handling.
 */
package com.calvovia.searchmqmd;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Search MQMD dialog key listener
 * 
 */
class DialogKeyListener extends KeyAdapter {
	final SearchMQMDDialog dlg;
	
	DialogKeyListener(SearchMQMDDialog dlg) {
		super ();
		this.dlg = dlg;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		// Comparing the typed char with VK_ESCAPE works because Escape types char 27, the same
		// value; Enter likewise types '\n', which equals VK_ENTER.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
			dlg.dialogCleanUp();
	    	if (dlg.cancelCallBackListener != null) {
	    		dlg.cancelCallBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FIND_CANCEL_DIALOG"));
	    	}
		}
		if (e.getSource() == dlg.cancelButton) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				dlg.dialogCleanUp();
		    	if (dlg.cancelCallBackListener != null) {
		    		dlg.cancelCallBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FIND_CANCEL_DIALOG"));
		    	}			
		    }
		}
		if (e.getSource() == dlg.okButton) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				boolean isOK = dlg.handleOkButton();
				if (isOK) {

				}
		    }
		}
	}
}
