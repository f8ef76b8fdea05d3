/*
 * This job runs on the event thread and redraws the table after copybook items are imported.
 */
package com.calvovia.c.c.d.b.columndialog;

class ImportRefresher implements Runnable {
	final ImportCallback action;

	ImportRefresher(ImportCallback action2) {
		action = action2;
	}

	public void run() {
		/* Refresh the table */
		action.dialog.tableModel.fireTableDataChanged();
	}
}
