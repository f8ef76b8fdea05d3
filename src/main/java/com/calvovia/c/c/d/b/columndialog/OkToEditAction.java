/*
 * Applies the result of the column edit popup. On response 0 it checks that a name was entered,
 * then writes the name and the selected type's code into the GroupSettings and stores it back at
 * its row in the table model. It then refreshes the table, enables the edit, delete and save
 * buttons and marks the dialog dirty. A blank name shows a warning instead and changes nothing.
 */
package com.calvovia.c.c.d.b.columndialog;

import com.calvovia.common.LabelledCode;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class OkToEditAction extends AbstractAction {
	
	final FixColumnDialog dialog;
	private GroupSettings column = null;
	int row;

	public OkToEditAction(FixColumnDialog dialog, GroupSettings col, int rowNum) {
		this.dialog = dialog;
		this.column = col;
		this.row = rowNum;
		
		DebugLog.log("FIXColumnDialog", "OkToEdit:<init>", "");
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		DebugLog.log("FIXColumnDialog", "OkToEdit:actionPerformed", "");
		// Any other response leaves the column and the dialog untouched.
		if (dialog.columnEditDialog.getResponse() == 0) {
			String colName = dialog.columnNameField.getText().trim();
			
			if ( ("".equals(colName)) || 
				 (colName == null) ) {
				/*
				 *  Tell the user that the column needs a name.
				 */
				new MessageDialog(dialog,
					dialog.bundle.getString("dialog.newcolumnname"),
					dialog.bundle.getString("popup.warning"), 
					JOptionPane.WARNING_MESSAGE, 
					new CancelEditListener(this));

				return;
			}

			// The name and type are set on the same GroupSettings, which is then written back
			// to the model at row.
			LabelledCode tdt = (LabelledCode) dialog.typeComboBox.getSelectedItem();

			column.setLabel(colName);
			column.setType(tdt.code);
			
			dialog.tableModel.setRow(column, row);

			// The queued task fires the data change and reselects the edited row after this
			// handler returns.
			SwingUtilities.invokeLater(new SelectEditedRowTask(this));
			dialog.rowHeaderList.revalidate();
			dialog.scrollPane.repaint();

			dialog.validate();

			// Enable "Edit" and "Delete" buttons
			dialog.editButton.setEnabled(true);
			dialog.deleteButton.setEnabled(true);

			dialog.dirty = true;
			dialog.saveButton.setEnabled(true);
			dialog.updateButtonStates();
		}
	}
}
