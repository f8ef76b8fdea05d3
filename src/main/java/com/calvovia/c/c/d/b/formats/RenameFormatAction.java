/*
 * Checks the new name from the panel's rename prompt once it closes with OK. A blank or already
 * listed name shows a message whose listener reopens the prompt through handleRename. Otherwise
 * the captured LineFormat is renamed in place and written back to its captured row. Then the table
 * refresh is queued and the store is updated.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.common.ui.util.DebugLog;

class RenameFormatAction extends AbstractAction {
    final FixedWidthFormatPanel owner;
    private LineFormat format;
    private int rowIndex = 0;

    public RenameFormatAction(FixedWidthFormatPanel owner, LineFormat format, int index) {
        this.owner = owner;
        this.format = format;
        this.rowIndex = index;

        final String method = "OkToRename:<init>";
        DebugLog.debug("FixedWidthFormatPanel", method, "");
    }

	public void actionPerformed(ActionEvent e) {
	    final String method = "OkToRename:actionPerformed";
	    DebugLog.debug("FixedWidthFormatPanel", method, "");

	    if (this.owner.inputDialog.getResponse() == JOptionPane.OK_OPTION) {
			String formatName = this.owner.inputDialog.getText();
			DebugLog.debug("FixedWidthFormatPanel", method, "new formatName=" + formatName);
			// A null text ends the action with no message, as does any response other than OK.
			if (formatName != null) {
				if ("".equals(formatName.trim())) {
					new MessageDialog(this.owner, this.owner.bundle.getString("dialog.newformatname"), this.owner.bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, new RenameFormatWarningListener(this));
				} else if (this.owner.tableModel.containsName(formatName.trim())) {
					new MessageDialog(this.owner, this.owner.bundle.getString("popup.error.formatnamealreadyexist"), this.owner.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, new RenameFormatDuplicateListener(this));
				} else {
					// The object is renamed before setRow and updateFixedWidthFormat, so the model
					// and the store both get the renamed instance.
					this.format.setName(formatName.trim());
			    	this.owner.tableModel.setRow(this.format, this.rowIndex);
			    	
					SwingUtilities.invokeLater(new RenameFormatRefreshTask(this));
					
					this.owner.formatStore.updateFixedWidthFormat(this.format);
				}
			}
	    }
	}
}
