/*
 * When the blank-name warning is dismissed, reopens the panel's new-format name prompt through
 * handleAdd so a name can be entered.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFormatWarningListener implements ActionListener {
    final AddFormatAction owner;

    AddFormatWarningListener(AddFormatAction owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.owner.handleAdd();
    }
}
