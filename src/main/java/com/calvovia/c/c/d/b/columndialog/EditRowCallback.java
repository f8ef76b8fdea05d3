/*
 * This action works like the add-row action, but it overwrites one existing table row with the
 * field dialog's column and then queues a refresh, without changing the selection.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;

class EditRowCallback extends AbstractAction {

	final FixedWidthColumnDialog dialog;
	/**
	 * This is the index of the row to replace, fixed when the action is built for one edit.
	 */
	private int row;

	public EditRowCallback(FixedWidthColumnDialog dialog2, int row2) {
		dialog = dialog2;
		row = row2;
		DebugLog.log("FixedWidthColumnDialog", "EditRow:<init>", "");
	}

	public void actionPerformed(ActionEvent evt) {
		DebugLog.log("FixedWidthColumnDialog", "EditRow:actionPerformed", "");

		// The column must be read here, before fieldDialog is set to null below.
		dialog.tableModel.setRow(dialog.fieldDialog.getColumnDefinition(), row);
		SwingUtilities.invokeLater(new EditRowRefresher(this));
		dialog.fieldDialog = null;
		dialog.dirty = true;
		dialog.saveButton.setEnabled(true);
		dialog.updateButtonStates();
	}
}
