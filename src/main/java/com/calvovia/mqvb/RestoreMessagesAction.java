package com.calvovia.mqvb;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.RestoreMessagesDialog;
import com.calvovia.mq.tasks.RestoreQueueTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Restore": opens the restore dialog; its load puts the messages of the chosen backup on the
 * queue of the panel, with the context chosen in the dialog.
 */
class RestoreMessagesAction extends AbstractAction
{
	final QueuePanel owner;
	private RestoreMessagesDialog restoreDialog = null;

	RestoreMessagesAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "RestoreMessages:actionPerformed", e.getActionCommand());

		if (restoreDialog == null || e.getSource() != restoreDialog)
		{
			restoreDialog = new RestoreMessagesDialog(false, MQVB.class, true, "", owner.messages, owner.frame, owner.messages.getString("menu.restoreq"));
			restoreDialog.setListener(this);
			restoreDialog.setVisible(true);
			return;
		}

		// The same queue, with the context of the dialog.
		OpenQueueAttributes target = new OpenQueueAttributes(owner.queueAttributes.getOpenOptions(), owner.queueAttributes.getQueueName(),
				owner.queueAttributes.getLabel(), owner.queueAttributes.getEnabled(), owner.queueAttributes.getSelected(),
				restoreDialog.getContextOption(), owner.queueAttributes.getReadOnly(), owner.queueAttributes.getConvertOnGet(),
				owner.queueAttributes.getStartMsgNumber(), owner.queueAttributes.getEndMsgNumber(), owner.queueAttributes.getMsgLimit());
		new RestoreQueueTask(owner.queueManagerAttributes, target, restoreDialog.getFilePath(), owner.messages, owner.frame, owner).start();
		restoreDialog = null;
	}
}
