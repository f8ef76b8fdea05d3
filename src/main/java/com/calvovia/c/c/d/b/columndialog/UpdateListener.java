/*
 * When the list-editing dialog confirms, this action copies its values into the outer dialog's
 * object-names field and marks the outer dialog as changed.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.UpdateListDialog;
import com.calvovia.common.ui.util.DebugLog;

class UpdateListener extends AbstractAction {

	final FixedWidthColumnDialog dialog;
	private UpdateListDialog textSource;

	public UpdateListener(FixedWidthColumnDialog dialog2, UpdateListDialog textSource2) {
		dialog = dialog2;
		textSource = textSource2;
		DebugLog.log("FixedWidthColumnDialog", "HandleSave:<init>", "");
	}

	public void actionPerformed(ActionEvent evt) {
		DebugLog.log("FixedWidthColumnDialog", "HandleSave:actionPerformed", "");

		// A null value list leaves the field, the dirty flag and the save button unchanged.
		if (textSource.getListValues() != null) {
			dialog.objectNamesField.setText(textSource.getListValues());

			dialog.dirty = true;
			dialog.saveButton.setEnabled(true);
		}
	}
}
