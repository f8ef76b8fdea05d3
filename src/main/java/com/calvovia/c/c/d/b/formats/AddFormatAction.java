/*
 * Checks the name typed into the panel's new-format prompt once it closes with OK. A blank name or
 * one the table already lists shows a message whose listener reopens the prompt. A valid name
 * opens a FixedWidthColumnDialog for a fresh LineFormat. Nothing is added to the table or the
 * store here; the table is reloaded only when that dialog fires its save listener, an
 * UpdateTableAction.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.c.c.d.b.columndialog.FixedWidthColumnDialog;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.common.ui.util.DebugLog;

class AddFormatAction extends AbstractAction {
	final FixedWidthFormatPanel owner;

	AddFormatAction(FixedWidthFormatPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
	    final String method = "OkToAdd:actionPerformed";
	    DebugLog.debug("FixedWidthFormatPanel", method, "");

		if (this.owner.inputDialog.getResponse() == JOptionPane.OK_OPTION) {
			// Each use below trims the text, so " Orders " is checked, stored and used in the
			// title as "Orders"; only the log line shows the raw text.
			String formatName = this.owner.inputDialog.getText();
			DebugLog.debug("FixedWidthFormatPanel", method, "formatName=" + formatName);
			// A null text ends the action with no message, as does any response other than OK.
			if (formatName != null) {
				if ("".equals(formatName.trim())) {
					new MessageDialog(this.owner, this.owner.bundle.getString("dialog.newformatname"), this.owner.bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, new AddFormatWarningListener(this));
				} else if (this.owner.tableModel.containsName(formatName.trim())) {
					new MessageDialog(this.owner, this.owner.bundle.getString("popup.error.formatnamealreadyexist"), this.owner.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, new AddFormatDuplicateListener(this));
				} else {
					LineFormat lf = new LineFormat();
					lf.setName(formatName.trim());
					// handleEdit opens the same dialog with false here and an existing LineFormat.
					FixedWidthColumnDialog columnDialog = new FixedWidthColumnDialog(true, 
							                                                         lf,
							                                                         this.owner.formatStore,
							                                                         this.owner.owner,
							                                                         this.owner.dialog,
							                                                         this.owner.bundle.getString("dialog.fixedwidthlayout") + " : " + formatName.trim(),
							                                                         this.owner.bundle);
					columnDialog.setSaveListener(new UpdateTableAction(this.owner));
			        columnDialog.setVisible(true);
				}
			}
		}
	}

}
