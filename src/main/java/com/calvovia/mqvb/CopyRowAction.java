package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.DeleteMessagesTask;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * Copies the messages of the selected rows to the message clipboard ("CopyMsg"); "CutMsg" also
 * removes them from the queue.
 */
class CopyRowAction extends AbstractAction
{
	final QueuePanel owner;

	/**
	 * The copied MQMessages, shared by every queue and topic panel; PasteRowAction puts them.
	 */
	static ArrayList clipboard = new ArrayList();

	CopyRowAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "CopyMessages:actionPerformed", e.getActionCommand());

		int[] rows = owner.table.getSelectedRows();
		if (rows.length == 0)
			return;

		ArrayList copied = new ArrayList();
		MessageDescriptorIds[] ids = new MessageDescriptorIds[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			copied.add(owner.messageModel.getMessage(rows[i]));
			ids[i] = owner.messageModel.getMessageIds(rows[i]);
		}
		clipboard = copied;

		if ("CutMsg".equals(e.getActionCommand()))
		{
			new DeleteMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, ids, owner.messages, owner.frame, owner).start();
		}
	}
}
