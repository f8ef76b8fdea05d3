package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.tasks.TopicBackupTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs when the backup dialog of a topic panel is confirmed: backs up the selected messages, or
 * all of them when none is selected, to the dialog's file.
 */
class BackupCallback extends AbstractAction
{
	final TopicPanel owner;

	BackupCallback(TopicPanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForTopic", "BackupCallback:actionPerformed", "");
		new TopicBackupTask(owner.queueManagerAttributes, owner.selectedMessages(true), owner.backupDialog.getFileName(), owner.backupDialog.isAppendSelected(), owner.messages, owner.frame).start();
		owner.backupDialog = null;
	}
}
