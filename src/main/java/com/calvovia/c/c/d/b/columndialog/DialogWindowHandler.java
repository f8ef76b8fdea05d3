package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 	This is the Window Handler for the field definition dialog.
 */
class DialogWindowHandler extends WindowAdapter {
	final FieldDefinitionDialog dialog;

	DialogWindowHandler(FieldDefinitionDialog dialog2) {
		dialog = dialog2;
	}

	/**
	 * 	Window Closing Handler
	 * 
	 * @param	evt		-- WindowEvent
	 */
	public void windowClosing(WindowEvent evt) {
		// The dialog sets DO_NOTHING_ON_CLOSE, so the close box reaches close() through this
		// handler, which enables the owner again.
		dialog.close();
	}
}
