/*
 * This job runs on the event thread and redraws the table after a row has been edited.
 */
package com.calvovia.c.c.d.b.columndialog;

class EditRowRefresher implements Runnable {
	final EditRowCallback action;

	EditRowRefresher(EditRowCallback action2) {
		action = action2;
	}

	public void run() {
		/* Refresh the table */
		action.dialog.tableModel.fireTableDataChanged();
	}
}
