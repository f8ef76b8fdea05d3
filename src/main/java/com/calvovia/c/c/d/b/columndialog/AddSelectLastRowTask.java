/*
 * Runs on the event queue after an add: it refreshes the model, then selects the last row, e.g.
 * row 2 when there are 3 rows.
 */
package com.calvovia.c.c.d.b.columndialog;

class AddSelectLastRowTask implements Runnable {

    final AddColumnAction addAction;

    AddSelectLastRowTask(final AddColumnAction addAction) {
        this.addAction = addAction;
    }

    public void run() {
        addAction.dialog.tableModel.fireTableDataChanged();
        int lastRow = addAction.dialog.table.getRowCount();
        // An empty table selects nothing.
        if (lastRow > 0) {
            addAction.dialog.table.changeSelection(lastRow - 1, 0, false, false);
        }
    }
}
