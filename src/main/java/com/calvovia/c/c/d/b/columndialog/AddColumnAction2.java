/*
 * Handles the column edit dialog closing. On OK, an empty name gets a warning and a name already
 * in the table gets an error, each with a listener for the next step. Any other name appends a
 * GroupSettings row for the current layout, refreshes the table and marks the dialog dirty. The
 * button states are recomputed on every path, cancel included.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;

/**
 * Adds a new column once the column edit dialog has been confirmed.
 */
class AddColumnAction2 extends AbstractAction {
	final FixColumnDialog owner;

	AddColumnAction2(FixColumnDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
	    final String method = "OkToAdd:actionPerformed";
	    DebugLog.debug("FIXColumnDialog", method, "");

		if (this.owner.columnEditDialog.getResponse() == JOptionPane.OK_OPTION) {
			final String name = owner.columnNameField.getText().trim();

			if ("".equals(name) || (name == null)) {
				new MessageDialog(this.owner, this.owner.bundle.getString("dialog.newcolumnname"), this.owner.bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, new AddColumnRetryListener(this));
			} else {
				if (this.owner.tableModel.containsName(name.trim())) {
					new MessageDialog(this.owner, this.owner.bundle.getString("popup.error.columnnamealreadyexist"), this.owner.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, new ApplyFilterListener(this));
				} else {
					LabelledCode type = ((LabelledCode)this.owner.typeComboBox.getSelectedItem());
					// The row's type is the code of the LabelledCode chosen in the combo box, and
					// its first argument is always -1.
					this.owner.tableModel.addRow(new GroupSettings(-1, this.owner.layout.getIndex(), name, type.code));
					
					// The table refresh is queued to run after this event returns, while the
					// header list and scroll pane are redrawn at once.
					SwingUtilities.invokeLater(new RefreshTableTask(this));
			    	this.owner.rowHeaderList.revalidate();
			    	this.owner.scrollPane.repaint();
					this.owner.validate();
					
					this.owner.editButton.setEnabled(true);
					this.owner.deleteButton.setEnabled(true);

					this.owner.dirty = true;
					this.owner.saveButton.setEnabled(true);
					
					// Cleared only after a successful add; the warning and error paths leave it
					// set.
					this.owner.columnEditDialog = null;
				}
			}
		}
		this.owner.updateButtonStates();
	}
}
