/*
 * Maps keys typed on the restore dialog to its actions. Escape, or Enter on Cancel, closes the
 * dialog. Enter on the path field or on Load runs the load check, and Enter on Browse opens the
 * chooser.
 */
package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RestoreKeyListener extends KeyAdapter {
    final RestoreMessagesDialog dialog;

    RestoreKeyListener(RestoreMessagesDialog rmDialog) {
        this.dialog = rmDialog;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if ((e.getKeyChar() == KeyEvent.VK_ESCAPE)
            || ((e.getSource() == this.dialog.cancelButton) && isEnterKey(e)))
        {
            this.dialog.dialogCleanUp();
        }
        if (((e.getSource() == this.dialog.filePathField)
             || (e.getSource() == this.dialog.loadButton))
            && isEnterKey(e))
        {
            // handleLoadButton validates the path first, so a bad path leaves the dialog open with
            // an error.
            this.dialog.handleLoadButton();
        }
        if ((e.getSource() == this.dialog.browseButton)
            && isEnterKey(e))
        {
            this.dialog.handleBrowseButton();
        }
    }

    private boolean isEnterKey(KeyEvent e) {
        return e.getKeyChar() == KeyEvent.VK_ENTER;
    }
}
