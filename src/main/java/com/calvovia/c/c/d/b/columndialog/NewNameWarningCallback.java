/*
 * Callback for the empty-name warning when adding: reopens the add-column dialog with the trimmed
 * name and selected type index so a name can be entered.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewNameWarningCallback implements ActionListener {

    final AddColumnAction addAction;

    NewNameWarningCallback(final AddColumnAction addAction) {
        this.addAction = addAction;
    }

    public void actionPerformed(ActionEvent e) {
        addAction.dialog.showAddDialog(addAction.dialog.columnNameField.getText().trim(), addAction.dialog.typeCombo.getSelectedIndex());
    }
}
