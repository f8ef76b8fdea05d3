/*
 * Handles the close box like Cancel: the owner is re-enabled, the dialog hidden and any cancel
 * callback notified.
 */
package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindDialogWindowListener extends WindowAdapter {
	final FindDialog dialog;


	FindDialogWindowListener(FindDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void windowClosing(WindowEvent e) {
		dialog.handleCancelButton();
	}
}
