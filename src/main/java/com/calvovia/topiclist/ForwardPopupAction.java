/*
 * Confirmation handler for ForwardMessageDialog: only a YES answer closes the dialog and then
 * fires its callback listener with the command FORWARDMESSAGEDIALOG, and any other answer leaves
 * the dialog open.
 */
package com.calvovia.topiclist;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ForwardPopupAction extends AbstractAction
{
	final ForwardMessageDialog forwardDialog;

	ForwardPopupAction(ForwardMessageDialog forwardDialog)
	{
		this.forwardDialog = forwardDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		DebugLog.log("ForwardMessageDialog_T", "PopupResponse:actionPerformed", "");
		if (this.forwardDialog.popupDialog.getResponse() == JOptionPane.YES_OPTION)
		{
			// Closing first re-enables the owner window before the callback runs.
			this.forwardDialog.dialogCleanUp();
			if (this.forwardDialog.callBackListener != null)
			{
				this.forwardDialog.callBackListener.actionPerformed(new ActionEvent(this, 1001, "FORWARDMESSAGEDIALOG"));
			}
		}
	}
}
