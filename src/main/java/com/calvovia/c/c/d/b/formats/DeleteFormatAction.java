/*
 * Runs when the panel's delete confirmation closes. On Yes it removes the captured row from the
 * table model, queues a table refresh and deletes the format from the store. Once no rows remain,
 * it disables edit, rename and delete.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.common.ui.util.DebugLog;

class DeleteFormatAction extends AbstractAction {
    final FixedWidthFormatPanel owner;
    private LineFormat format;
    /**
     * Captured when the confirmation opened; the model row at this index is removed, with no
     * lookup of the format itself.
     */
    private int rowIndex = 0;

    public DeleteFormatAction(FixedWidthFormatPanel owner, LineFormat format, int index) {
        this.owner = owner;
        this.format = format;
        this.rowIndex = index;

        final String method = "OkToDelete:<init>";
        DebugLog.debug("FixedWidthFormatPanel", method, "");
    }

	public void actionPerformed(ActionEvent e) {
	    final String method = "OkToDelete:actionPerformed";
	    DebugLog.debug("FixedWidthFormatPanel", method, "");
	    
	    // JOptionPane.YES_OPTION and OK_OPTION are both 0, so the Yes button of the YES_NO dialog
	    // passes this check.
	    if (this.owner.confirmDialog.getResponse() == JOptionPane.OK_OPTION) {
	    	this.owner.tableModel.removeRow(this.rowIndex);
	    	
			SwingUtilities.invokeLater(new DeleteFormatRefreshTask(this));
			
			this.owner.formatStore.deleteFixedWidthFormat(this.format);
			if (this.owner.tableModel.getRowCount() < 1) {
				this.owner.editButton.setEnabled(false);
				this.owner.renameButton.setEnabled(false);
				this.owner.deleteButton.setEnabled(false);
			} 
	    }
	}
}
