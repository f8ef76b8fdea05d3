package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.DeleteMessagesTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Deletes the messages of the selected rows from the queue of the panel it was created for, after
 * the user confirms.
 */
class DeleteRowAction extends AbstractAction
{
	final QueuePanel owner;
	private ConfirmDialog confirmDialog = null;
	private MessageDescriptorIds[] selectedIds = null;

	DeleteRowAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "DeleteMessages:actionPerformed", e.getActionCommand());

		if (confirmDialog == null)
		{
			int[] rows = owner.table.getSelectedRows();
			if (rows.length == 0)
				return;
			selectedIds = new MessageDescriptorIds[rows.length];
			for (int i = 0; i < rows.length; i++)
				selectedIds[i] = owner.messageModel.getMessageIds(rows[i]);
			// The dialog calls this action again with the user's answer.
			confirmDialog = new ConfirmDialog(owner.frame,
					owner.messages.getString("popup.confirmdeletemessages") + "\n" + owner.messages.getString("popup.noundofunction"),
					owner.messages.getString("popup.delete"), JOptionPane.YES_NO_OPTION, this);
		}
		else
		{
			if (confirmDialog.getResponse() == JOptionPane.YES_OPTION)
			{
				new DeleteMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, selectedIds, owner.messages, owner.frame, owner).start();
			}
			confirmDialog = null;
		}
	}
}
