/*
 * Runs on the event queue after an edit: it refreshes the model and reselects the edited row when
 * the table has rows.
 */
package com.calvovia.c.c.d.b.columndialog;

class EditSelectRowTask implements Runnable {

    final EditColumnAction editAction;

    EditSelectRowTask(final EditColumnAction editAction) {
        this.editAction = editAction;
    }

    public void run() {
        editAction.dialog.tableModel.fireTableDataChanged();
        if (editAction.dialog.table.getRowCount() > 0) {
            editAction.dialog.table.changeSelection(editAction.rowIndex, 0, false, false);
        }
    }

}
