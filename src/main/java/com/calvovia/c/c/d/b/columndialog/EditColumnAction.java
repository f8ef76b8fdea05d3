/*
 * Confirms the edit-column sub-dialog for the row at rowIndex. When the response is 0 and the
 * trimmed name is non-empty, it sets the held GroupSettings' label and type code and writes it
 * back to the model at that row. It then queues EditSelectRowTask to reselect the row. An empty
 * name shows a warning whose callback calls handleEdit again.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.common.LabelledCode;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.dialog.MessageDialog;

/**
 * Edit column action
 */
class EditColumnAction extends AbstractAction {

    final CsvColumnDialog dialog;

    /**
     * Package-visible so EditSelectRowTask can reselect this row after the model refresh.
     */
    int rowIndex;
    /**
     * The row's settings object; it is changed in place before being handed to setRow.
     */
    private GroupSettings column;

    /**
     * Constructor
     */
    public EditColumnAction(CsvColumnDialog dialog, GroupSettings inColumnObj, int inRowIndex) {
        this.dialog = dialog;

        column = inColumnObj;
        rowIndex = inRowIndex;

        com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog","OkToEdit:<init>","");
    }

    /**
     * This is the code for the EDIT button
     */
    public void actionPerformed(ActionEvent e) {

        com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog","OkToEdit:actionPerformed", "");

        // Any response other than 0 does nothing, not even a button-state update.
        if (dialog.columnDialog.getResponse() == 0) {
            String name = dialog.columnNameField.getText().trim();

            // is the name empty?
            if (("".equals(name)) || (name == null)) {
                new MessageDialog(dialog, dialog.resources.getString("dialog.newcolumnname"), dialog.resources.getString("popup.warning"), JOptionPane.WARNING_MESSAGE,
                                  new EditWarningCallback(this));
            }
            else {
                // The combo must hold LabelledCode items; their code becomes the column type.
                LabelledCode type = (LabelledCode) dialog.typeCombo.getSelectedItem();

                // edit row in table
                column.setLabel(name);
                column.setType(type.code);
                // The row at rowIndex is replaced by the same object just updated with the new
                // label and type.
                dialog.tableModel.setRow(column, rowIndex);
                // reset cursor to row
                SwingUtilities.invokeLater(new EditSelectRowTask(this));

                // now success
                dialog.rowHeaderList.revalidate();
                dialog.scrollPane.repaint();
                dialog.validate();
                dialog.editButton.setEnabled(true);
                dialog.deleteButton.setEnabled(true);

                dialog.modified = true;
                dialog.saveButton.setEnabled(true);

                dialog.updateButtonStates();
            }
        }
    }
}
