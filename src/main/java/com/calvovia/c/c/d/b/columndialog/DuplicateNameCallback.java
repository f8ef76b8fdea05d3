/*
 * Callback for the duplicate-name error: reopens the add-column dialog with the trimmed name and
 * selected type index, ready for renaming.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DuplicateNameCallback implements ActionListener {

    final AddColumnAction addAction;

    DuplicateNameCallback(final AddColumnAction addAction) {
        this.addAction = addAction;
    }

    public void actionPerformed(ActionEvent e) {
        addAction.dialog.showAddDialog(addAction.dialog.columnNameField.getText().trim(), addAction.dialog.typeCombo.getSelectedIndex());
    }
}
