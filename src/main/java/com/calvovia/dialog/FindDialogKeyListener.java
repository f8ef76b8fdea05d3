/*
 * Maps keys typed in the find dialog to its buttons: Escape anywhere cancels, Enter on the cancel
 * button cancels, and Enter in the search field or on the find button submits the search.
 */
package com.calvovia.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindDialogKeyListener extends KeyAdapter {
	final FindDialog dialog;


	FindDialogKeyListener(FindDialog findDialog) {
		this.dialog = findDialog;
	}


	@Override
	public void keyTyped(KeyEvent e) {
		
        if (e.getKeyChar() == '\u001b'){
        	dialog.handleCancelButton();
        } else {
        	if (e.getSource() == dialog.cancelButton) {
        		if (e.getKeyChar() == '\n') {
        			dialog.handleCancelButton();
        		}
        	}
        }
		
		if ((e.getSource() == dialog.searchField) || (e.getSource() == dialog.findButton)) {
			if (e.getKeyChar() == '\n') {
				dialog.handleOkButton();
			}
		}
	}
	
}
