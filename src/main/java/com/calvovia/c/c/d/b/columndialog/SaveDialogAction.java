/*
 * Runs when the save warning dialog closes: a response of 0 saves through handleSave.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveDialogAction extends AbstractAction {

    final CsvColumnDialog dialog;

    SaveDialogAction(final CsvColumnDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {

        com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog","OkToSave:actionPerformed","");

        // save only when the warning dialog was confirmed
        if (dialog.warningDialog.getResponse() == 0) {
            dialog.handleSave();
        }

        // Clearing the warning and hiding happen for every response, so declining closes the
        // dialog without saving.
        dialog.warningDialog = null;

        dialog.hideDialog();
    }
}
