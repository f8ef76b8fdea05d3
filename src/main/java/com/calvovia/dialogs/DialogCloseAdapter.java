/*
 * Window listener that runs dialogCleanUp when the user closes the profile dialog's window, so
 * closing re-enables the owner and hides the dialog.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {
    final QMgrAccessProfileDialog dialog;

    DialogCloseAdapter(QMgrAccessProfileDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event) {
        this.dialog.dialogCleanUp();
    }
}
