/*
 * Confirms the add-column sub-dialog. When its response is 0, it checks the trimmed name in
 * columnNameField. An empty or duplicate name shows a message whose callback reopens the add
 * dialog. Otherwise it appends a GroupSettings row and defers selecting that row to
 * AddSelectLastRowTask on the event queue.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.common.LabelledCode;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.dialog.MessageDialog;

/*
 AddColumnAction class
 */
class AddColumnAction extends AbstractAction {

    /**
     * The owning dialog; its components and flags are read and written directly.
     */
    final CsvColumnDialog dialog;

    /**
     * Constructor
     */
    AddColumnAction(final CsvColumnDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This is the code for the ADD button
     */
    public void actionPerformed ( ActionEvent e ) {

        com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog","OkToAdd:actionPerformed","");

        // Only a response of 0 goes on; any other response just reaches the button-state update at
        // the end.
        if (dialog.columnDialog.getResponse() == 0) {
            String name = dialog.columnNameField.getText().trim();

            // is the name empty?
            if (("".equals(name)) || (name == null)) {
                // The callback reopens the add dialog prefilled with the typed text and type
                // index, so the entry can be corrected.
                new MessageDialog(dialog, dialog.resources.getString("dialog.newcolumnname"), dialog.resources.getString("popup.warning"), JOptionPane.WARNING_MESSAGE,
                                  new NewNameWarningCallback(this));
            }
            // is the name duplicate?
            else if (dialog.tableModel.containsName(name.trim())) {
                // The name is checked against the names already in the table model; the callback
                // restores the entry as for an empty name.
                new MessageDialog(dialog, dialog.resources.getString("popup.error.columnnamealreadyexist"), dialog.resources.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
                                  new DuplicateNameCallback(this));
            }
            else {
                LabelledCode type;
                // The selected combo item must be a LabelledCode. The new row gets -1 and the
                // layout's index along with the name and that item's code.
                type = (LabelledCode) dialog.typeCombo.getSelectedItem();

                // add to table
                dialog.tableModel.addRow(new GroupSettings(-1, dialog.layout.getIndex(),
                                                         name,
                                                         type.code));
                // select the last row
                SwingUtilities.invokeLater(new AddSelectLastRowTask(this));

                // now success
                dialog.rowHeaderList.revalidate();
                dialog.scrollPane.repaint();
                dialog.validate();
                dialog.editButton.setEnabled(true);
                dialog.deleteButton.setEnabled(true);
                // Marking the dialog modified is paired with enabling save.
                dialog.modified = true;
                dialog.saveButton.setEnabled(true);

                // columnDialog is cleared only after a successful add.
                dialog.columnDialog = null;
            }
        }

        // This runs for every response, including rejected names.
        dialog.updateButtonStates();
    }
}
