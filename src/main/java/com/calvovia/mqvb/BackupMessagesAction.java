/*
 * Backs up messages of a queue panel in two passes through one action: a menu event opens the
 * backup dialog, and the dialog's own completion event, recognised by its source, starts a
 * QueueBackupTask. A whole-queue backup goes by message count; any other backup goes by the
 * message ids of the chosen rows.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.BackupMessagesDialog;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.QueueBackupTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Backup": opens the backup dialog for the queue of the panel; its save backs up the selected
 * messages (all of them when no row is selected) to a .veq file or a .mqsdb database.
 */
class BackupMessagesAction extends AbstractAction
{
	final QueuePanel owner;
	private BackupMessagesDialog backupDialog = null;

	BackupMessagesAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "BackupMessages:actionPerformed", e.getActionCommand());

		// Any event not sent by the pending dialog opens a new dialog and replaces the reference.
		// Only the dialog's completion gets past this test.
		if (backupDialog == null || e.getSource() != backupDialog)
		{
			backupDialog = new BackupMessagesDialog(true, MQVB.class, true, owner.queueManagerAttributes.description,
					owner.queueAttributes.getQueueName(), owner.messages, owner.frame, owner.messages.getString("menu.backupq"));
			backupDialog.setCompletionListener(this);
			backupDialog.setVisible(true);
			return;
		}

		int[] rows = owner.table.getSelectedRows();
		if (rows.length == 0)
		{
			rows = new int[owner.table.getRowCount()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = i;
		}
		// The count form is used only when every row is chosen and the panel starts at message 1.
		// For example, all 10 rows of a panel that starts at message 5 still go by ids.
		if (rows.length == owner.table.getRowCount() && owner.queueAttributes.getStartMsgNumber() == 1)
		{
			new QueueBackupTask(owner.queueManagerAttributes, owner.queueAttributes, owner.table.getRowCount(), backupDialog.getFileName(),
					backupDialog.isAppendSelected(), owner.messages, owner.frame).start();
		}
		else
		{
			MessageDescriptorIds[] ids = new MessageDescriptorIds[rows.length];
			for (int i = 0; i < rows.length; i++)
				ids[i] = owner.messageModel.getMessageIds(rows[i]);
			new QueueBackupTask(owner.queueManagerAttributes, owner.queueAttributes, ids, backupDialog.getFileName(),
					backupDialog.isAppendSelected(), owner.messages, owner.frame).start();
		}
		// Dropped so that the next menu event opens a fresh dialog.
		backupDialog = null;
	}
}
