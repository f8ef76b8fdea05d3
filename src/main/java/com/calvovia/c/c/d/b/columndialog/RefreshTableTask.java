package com.calvovia.c.c.d.b.columndialog;

/**
 * Refreshes the table and selects the last row. For example, with 5 rows row 4 is selected, and an
 * empty table gets no selection.
 */
class RefreshTableTask implements Runnable {

	final AddColumnAction2 controller;

	RefreshTableTask(AddColumnAction2 controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.owner.tableModel.fireTableDataChanged();
		int row = controller.owner.table.getRowCount();
		/*
		 * If there's at least one row, select the last one in the table.
		 */
		if (row > 0) {
			controller.owner.table.changeSelection(row - 1, 0, false, false);
		}
	}
}
