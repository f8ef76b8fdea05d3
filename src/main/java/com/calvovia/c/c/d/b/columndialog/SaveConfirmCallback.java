/*
 * When the save confirmation closes, this action saves only if the response is 0. In every case it
 * then clears the confirmation dialog and hides the outer dialog.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

class SaveConfirmCallback extends AbstractAction {
	final FixedWidthColumnDialog dialog;

	SaveConfirmCallback(FixedWidthColumnDialog dialog2) {
		dialog = dialog2;
	}

	public void actionPerformed(ActionEvent evt) {
		DebugLog.log("FixedWidthColumnDialog", "OkToSave:actionPerformed", "");
		if (dialog.confirmDialog.getResponse() == 0) {
			dialog.handleSave();
		}
		dialog.confirmDialog = null;
		dialog.hideDialog();
	}
}
