/*
 * Turns keys typed in the find/replace dialog into its actions: Escape anywhere, or Enter on a
 * Close button, hides the dialog; Enter in a field or on a button runs that tab's find, replace or
 * replace-all.
 */
package com.calvovia.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindReplaceKeyListener extends KeyAdapter {
	final FindReplaceDialog dialog;


	FindReplaceKeyListener(FindReplaceDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\u001b') {
			dialog.dialogCleanUp();
		}

		if (e.getSource() == dialog.findCloseButton) {
			if (e.getKeyChar() == '\n') {
				dialog.dialogCleanUp();
			}
		}
		if (e.getSource() == dialog.replaceCloseButton) {
			if (e.getKeyChar() == '\n') {
				dialog.dialogCleanUp();
			}
		}

		// replaceTabSearchField is not checked, so Enter typed there does nothing here.
		if ((e.getSource() == dialog.findField)
				|| (e.getSource() == dialog.findNextButton)) {
			if (e.getKeyChar() == '\n') {
				dialog.findNext(false, true);
			}
		}
		if ((e.getSource() == dialog.replaceField)
				|| (e.getSource() == dialog.replaceButton)) {
			if (e.getKeyChar() == '\n') {
				dialog.findNext(true, true);
			}
		}
		if (e.getSource() == dialog.replaceAllButton) {
			if (e.getKeyChar() == '\n') {
				dialog.handleReplaceAll();
			}
		}
	}
}
// End of FindReplaceKeyListener
