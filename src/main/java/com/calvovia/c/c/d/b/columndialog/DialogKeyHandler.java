package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 	This is the Key Handler for the field definition dialog.
 */
class DialogKeyHandler extends KeyAdapter {
	final FieldDefinitionDialog dialog;

	DialogKeyHandler(FieldDefinitionDialog dialog2) {
		dialog = dialog2;
	}

	/**
	 * 	Key Typed Handler
	 * 
	 * @param	evt		-- KeyEvent
	 */
	public void keyTyped(KeyEvent evt) {
		// The cancel check comes first, so Enter on the Cancel button closes instead of running
		// handleOk. Escape closes from any component that has this listener.
		if ((evt.getKeyChar() == KeyEvent.VK_ESCAPE) || ((evt.getSource() == dialog.cancelButton) && (evt.getKeyChar() == KeyEvent.VK_ENTER))) {
			dialog.close();
		} else if ((evt.getKeyChar() == KeyEvent.VK_ENTER) || ((evt.getSource() == dialog.okButton) && (evt.getKeyChar() == KeyEvent.VK_ENTER))) {
			dialog.handleOk();
		}
	}
}
