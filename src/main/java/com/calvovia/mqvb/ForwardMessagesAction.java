/*
 * Forwards the selected messages of a queue panel in two passes. A menu event captures the ids of
 * the selected rows and opens the forward dialog, and the dialog's FORWARDMESSAGEDIALOG event
 * starts a ForwardMessagesTask with those ids and the dialog's choices.
 */
package com.calvovia.mqvb;

import com.calvovia.clearqueue.dialog.ForwardQueueDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.ForwardMessagesTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "ForwardMsg": opens the forward dialog; once confirmed the selected messages move from the queue
 * of the panel to the chosen queue.
 */
class ForwardMessagesAction extends AbstractAction
{
	final QueuePanel owner;
	private ForwardQueueDialog forwardDialog = null;
	private MessageDescriptorIds[] selectedIds = null;

	ForwardMessagesAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "ForwardMessages:actionPerformed", e.getActionCommand());

		if (forwardDialog == null || !"FORWARDMESSAGEDIALOG".equals(e.getActionCommand()))
		{
			int[] rows = owner.table.getSelectedRows();
			// With no row selected nothing happens and no dialog opens.
			if (rows.length == 0)
				return;
			// Ids are captured when the dialog opens, so changing the selection while it is open
			// does not change what is forwarded.
			selectedIds = new MessageDescriptorIds[rows.length];
			for (int i = 0; i < rows.length; i++)
				selectedIds[i] = owner.messageModel.getMessageIds(rows[i]);

			forwardDialog = new ForwardQueueDialog(MQVB.class, owner.messages, owner.frame, null);
			forwardDialog.setQMgrProfileParameters(owner.queueManagerAttributes);
			forwardDialog.setCallBackListener(this);
			forwardDialog.setVisible(true);
			return;
		}

		new ForwardMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, selectedIds, forwardDialog.getQName(),
				forwardDialog.getRemoveDLH(), forwardDialog.getRetryToOriginalDestination(), owner.messages, owner.frame, owner).start();
		forwardDialog = null;
	}
}
