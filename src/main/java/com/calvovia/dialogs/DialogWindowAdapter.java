/*
 * Window listener that sends a close request on a PromptForPasswordDialog window to that dialog's
 * handleCancelButton, so closing the window acts like Cancel.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowAdapter extends WindowAdapter {
    final PromptForPasswordDialog dialog;

    DialogWindowAdapter(PromptForPasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event) {
        this.dialog.handleCancelButton();
    }
}
