/*
 * Button listener that passes the owning dialog's trimmed column name and selected type index to
 * handleAdd, reaching the dialog through the AddColumnAction2 controller.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterListener implements ActionListener {
	
	final AddColumnAction2 controller;
	
	ApplyFilterListener(AddColumnAction2 controller) {
		this.controller = controller;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		controller.owner.handleAdd(controller.owner.columnNameField.getText().trim(), 
				controller.owner.typeComboBox.getSelectedIndex());
	}
}
