/*
 * Runs on the event thread after an edit: tells the table its data changed, then selects the
 * edited row if the table has any rows.
 */
package com.calvovia.c.c.d.b.columndialog;

class SelectEditedRowTask implements Runnable {

	final OkToEditAction action;

	SelectEditedRowTask(OkToEditAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.dialog.tableModel.fireTableDataChanged();
		if (action.dialog.table.getRowCount() > 0) {
			action.dialog.table.changeSelection(action.row, 0, false, false);
		}
	}
}
