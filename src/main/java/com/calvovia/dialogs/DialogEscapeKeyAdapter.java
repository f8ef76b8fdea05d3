/*
 * Key listener given to the profile dialog and to each of its settings panels; a typed Escape
 * character (27) calls the dialog's handleCancelButton.
 */
package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogEscapeKeyAdapter extends KeyAdapter {
    final QMgrAccessProfileDialog dialog;

    DialogEscapeKeyAdapter(QMgrAccessProfileDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent event) {
        if (event.getKeyChar() == 27) {
            this.dialog.handleCancelButton();
        }
    }
}
