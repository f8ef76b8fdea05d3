/*
 * Closes the user formats dialog when the Escape character (27) is typed while a button bar button
 * has focus.
 */
package com.calvovia.ui.userformats;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ButtonEscapeKeyListener extends KeyAdapter {
	
	final ButtonBarPanel owner;
	
	ButtonEscapeKeyListener(ButtonBarPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyTyped(KeyEvent ev) {
		if (ev.getKeyChar() == (char) 27) {
			owner.dialog.close();
		}
	}
}
