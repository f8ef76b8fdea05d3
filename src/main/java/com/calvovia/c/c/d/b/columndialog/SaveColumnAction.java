/*
 * Handles the answer to the close warning: on response 0 the columns are saved, and in every case
 * the warning is discarded and the dialog hidden.
 */
package com.calvovia.c.c.d.b.columndialog;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SaveColumnAction extends AbstractAction {
	
	final FixColumnDialog dialog;

	SaveColumnAction(FixColumnDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DebugLog.log("FIXColumnDialog", "OkToSave:actionPerformed", "");
		if (dialog.closeWarning.getResponse() == 0) {
			dialog.handleSave();
		}
		dialog.closeWarning = null;
		dialog.hideDialog();
	}
}
