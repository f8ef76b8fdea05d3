package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stores the owning queue panel and the edit mode given at construction.
 */
class ConfirmEditMqmdAction extends AbstractAction
{
	final QueuePanel owner;

	public ConfirmEditMqmdAction(QueuePanel _owner, int _mode)
	{
		owner = _owner;
		DebugLog.log("MyJPForQ", "ConfirmEditMQMDMessage:<init>", "");

		this.mode = _mode;
	}

	public void actionPerformed(ActionEvent e)
	{
	}
	private int mode;
}
