/*
 * Callback for the empty-name warning while editing: calls the dialog's handleEdit to return the
 * user to editing.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditWarningCallback implements ActionListener {

    final EditColumnAction editAction;

    EditWarningCallback(final EditColumnAction editAction) {
        this.editAction = editAction;
    }

    public void actionPerformed(ActionEvent e) {
        editAction.dialog.handleEdit();
    }

}
