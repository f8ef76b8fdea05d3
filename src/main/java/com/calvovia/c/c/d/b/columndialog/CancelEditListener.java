/*
 * Listener handed to the missing-name warning in OkToEditAction; when that popup fires it, it
 * calls handleEdit on the column dialog again.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelEditListener implements ActionListener {
	
	final OkToEditAction action;
	
	CancelEditListener(OkToEditAction action) {
		this.action = action;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		action.dialog.handleEdit();
	}
}
