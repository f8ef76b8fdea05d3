/*
 * This job runs later on the event thread to redraw the table after a row is added and select the
 * new last row.
 */
package com.calvovia.c.c.d.b.columndialog;

class AddRowRefresher implements Runnable {
	final AddRowCallback action;

	AddRowRefresher(AddRowCallback action2) {
		action = action2;
	}

	public void run() {
		/* Refresh the table */
		action.dialog.tableModel.fireTableDataChanged();

		/* Highlight the last item */
		int selectedRow = action.dialog.table.getRowCount();
		// Rows are numbered from 0, so with 3 rows, row 2 is selected; an empty table selects
		// nothing.
		if (selectedRow > 0)
			action.dialog.table.changeSelection(selectedRow - 1, 0, false, false);
	}
}
