/*
 * Copies the value list from an UpdateListDialog into the object-names field. It then marks the
 * dialog modified and enables saving.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.UpdateListDialog;

class ApplyNameAction extends AbstractAction {

    final CsvColumnDialog dialog;
    /**
     * The list dialog whose values are read each time the action fires.
     */
    private UpdateListDialog nameSource;

    /**
     * Constructor
     * @param dialog
     * @param nameSource
     */
    public ApplyNameAction(CsvColumnDialog dialog, UpdateListDialog nameSource) {
        this.dialog = dialog;

        this.nameSource = nameSource;

        com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog", "HandleSave:<init>", "");
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog", "HandleSave:actionPerformed", "");

        // A null list leaves the field, the modified flag and the save button untouched.
        if (nameSource.getListValues() != null) {
            dialog.objectNamesField.setText(nameSource.getListValues());
            dialog.modified = true;
            dialog.saveButton.setEnabled(true);
        }
    }

}
