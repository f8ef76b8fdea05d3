/*
 * Save listener for the column dialogs. It reloads every fixed-width format from the store into
 * the table model, queues a table refresh and enables edit, rename and delete however many rows
 * came back.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.common.ui.util.DebugLog;

class UpdateTableAction extends AbstractAction {
	final FixedWidthFormatPanel owner;

	UpdateTableAction(FixedWidthFormatPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
	    final String method = "UpdateTableNotification:actionPerformed";
	    DebugLog.debug("FixedWidthFormatPanel", method, "");

	    ArrayList<LineFormat> al = this.owner.formatStore.getFixedWidthFormats();
	    // All rows are replaced rather than patched, so added and edited formats both appear as
	    // the store now holds them.
	    this.owner.tableModel.setRows(al);
	    	
		SwingUtilities.invokeLater(new UpdateTableRefreshTask(this));
		this.owner.editButton.setEnabled(true);
		this.owner.renameButton.setEnabled(true);
		this.owner.deleteButton.setEnabled(true);
	}

}
