/*
 * When the empty-name warning is dismissed, passes the column dialog's current trimmed name and
 * selected type index to its handleAdd.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddColumnRetryListener implements ActionListener {
    final AddColumnAction2 owner;

    AddColumnRetryListener(AddColumnAction2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
    	this.owner.owner.handleAdd(this.owner.owner.columnNameField.getText().trim(), this.owner.owner.typeComboBox.getSelectedIndex());
    }
}
