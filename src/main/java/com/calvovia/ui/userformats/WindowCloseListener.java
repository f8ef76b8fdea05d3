/*
 * Routes the window's close button through dialog.close, so the database is closed and the owner
 * re-enabled.
 */
package com.calvovia.ui.userformats;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	
	final UserFormatsDialog dialog;
	
	WindowCloseListener(UserFormatsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void windowClosing(WindowEvent ev) {
		dialog.close();
	}
}
