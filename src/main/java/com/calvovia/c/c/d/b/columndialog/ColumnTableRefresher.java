/*
 * A Runnable that tells the column table model all its data changed, so the table redraws.
 */
package com.calvovia.c.c.d.b.columndialog;

class ColumnTableRefresher implements Runnable {

    final CsvColumnDialog dialog;

    ColumnTableRefresher(final CsvColumnDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.tableModel.fireTableDataChanged();
    }
}
