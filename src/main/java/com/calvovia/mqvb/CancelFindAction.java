package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Handles the cancel of the Find Dialog, and the end of a search that found nothing: the find
 * state is dropped, so the next find starts again at the top.
 */
class CancelFindAction extends AbstractAction
{
	final AbstractMessageTablePanel owner;

	CancelFindAction(AbstractMessageTablePanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		DebugLog.log("MyJPanelAbstract", "CancelFindMessage:actionPerformed", "");
		owner.findDialog = null;
		owner.findDialogWidth = 0;
		owner.findDialogHeight = 0;
	}
}
