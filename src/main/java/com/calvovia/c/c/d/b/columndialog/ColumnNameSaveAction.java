/*
 * When an UpdateListDialog saves, copies its edited list into the column dialog's object-names
 * field and flags unsaved changes.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.UpdateListDialog;
import com.calvovia.common.ui.util.DebugLog;

class ColumnNameSaveAction extends AbstractAction {
    final FixColumnDialog owner;
    private UpdateListDialog input;

    public ColumnNameSaveAction(FixColumnDialog owner, final UpdateListDialog input) {
        this.owner = owner;
        this.input = input;
        final String method = "HandleSave:<init>";
        DebugLog.debug("FIXColumnDialog", method, "");
    }

	public void actionPerformed(ActionEvent e) {
	    final String method = "HandleSave:actionPerformed";
	    DebugLog.debug("FIXColumnDialog", method, "");

	    // A null list leaves the field, the dirty flag and the save button untouched; any other
	    // value is applied, even an empty one.
	    if (this.input.getListValues() != null) {
	    	this.owner.objectNamesField.setText(this.input.getListValues());
	    	this.owner.dirty = true;
	    	this.owner.saveButton.setEnabled(true);
	    }
	}
}
