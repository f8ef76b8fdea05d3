/*
 * When the duplicate-name error is dismissed, reopens the rename prompt through handleRename,
 * which reads the table's selected row again.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameFormatDuplicateListener implements ActionListener {
    final RenameFormatAction owner;

    RenameFormatDuplicateListener(RenameFormatAction owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.owner.handleRename();
    }
}
