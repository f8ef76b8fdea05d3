/*
 * Sends the title-bar close through closeDialog, so the owner is re-enabled and the dialog is only
 * hidden.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImportCobolCopybookWindowAdapter extends WindowAdapter
{
    final ImportCobolCopybookDialog dialog;

    ImportCobolCopybookWindowAdapter(ImportCobolCopybookDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        dialog.closeDialog();
    }
}
