/*
 * Closes the user formats dialog when the Escape character (27) is typed while the dialog itself
 * has focus.
 */
package com.calvovia.ui.userformats;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
	
	final UserFormatsDialog dialog;
	
	EscapeKeyListener(UserFormatsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void keyTyped(KeyEvent ev) {
		if (ev.getKeyChar() == (char) 27) {
			dialog.close();
		}
	}
}
