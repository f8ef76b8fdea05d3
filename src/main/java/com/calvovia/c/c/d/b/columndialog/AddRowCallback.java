/*
 * When the field definition dialog confirms, this action appends that dialog's column to the outer
 * dialog's table model and queues a table refresh. It then drops the field dialog and marks the
 * outer dialog as changed.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;

class AddRowCallback extends AbstractAction {
	final FixedWidthColumnDialog dialog;

	AddRowCallback(FixedWidthColumnDialog dialog2) {
		dialog = dialog2;
	}

	public void actionPerformed(ActionEvent evt) {
		DebugLog.log("FixedWidthColumnDialog", "AddRow:actionPerformed", "");

		// The column is read before fieldDialog is cleared two lines below.
		dialog.tableModel.addRow(dialog.fieldDialog.getColumnDefinition());
		SwingUtilities.invokeLater(new AddRowRefresher(this));
		dialog.fieldDialog = null;
		dialog.dirty = true;
		dialog.saveButton.setEnabled(true);
		dialog.updateButtonStates();
	}
}
