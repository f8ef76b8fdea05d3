package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Callback from the MQMD edit dialog. Stores the dialog's descriptor so buildMessage writes it
 * instead of the parsed one.
 */
class ConfirmEditAction extends AbstractAction
{
	final MQXQHPanel owner;
	
	ConfirmEditAction(MQXQHPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MQXQHPanel", "ConfirmEditMQMDMessage:actionPerformed", "");
		
		// take the edited MQMD from the dialog so we can send it
		if (!owner.editable)
		{
			owner.confirmedDescriptor = owner.editorDialog.getMDOnly();								
		}
	}
}
