/*
 * Keeps the find/replace dialog's search cache in step with window focus and treats the close box
 * like Close.
 */
package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindReplaceWindowListener extends WindowAdapter {
	final FindReplaceDialog dialog;


	FindReplaceWindowListener(FindReplaceDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void windowActivated(WindowEvent e) {
		// The text may have changed while the dialog was inactive, so the next findNext rereads
		// it.
		dialog.searchOffset = -1;

		if (dialog.tabbedPane.getSelectedIndex() == 0) {
			dialog.findField.grabFocus();
		} else {
			dialog.replaceTabSearchField.grabFocus();
		}
	}


	@Override
	public void windowDeactivated(WindowEvent e) {
		dialog.searchText = null;
	}


	@Override
	public void windowClosing(WindowEvent e) {
		dialog.dialogCleanUp();
	}
}
