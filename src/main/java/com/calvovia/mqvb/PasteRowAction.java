package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.mq.tasks.PutMessagesTask;
import com.calvovia.mq.tasks.ReplaceMessageTask;
import com.calvovia.searchmqmd.NewMessageIdDialog;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Puts the messages of the message clipboard on the queue of the panel it was created for, after
 * asking whether they keep their MsgId or get a new one.
 */
class PasteRowAction extends AbstractAction
{
	final QueuePanel owner;
	private NewMessageIdDialog msgIdDialog = null;

	PasteRowAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "PasteMessages:actionPerformed", e.getActionCommand());

		if (CopyRowAction.clipboard.isEmpty())
			return;

		if (msgIdDialog == null)
		{
			msgIdDialog = new NewMessageIdDialog(MQVB.class, owner.messages, owner.frame, null);
			msgIdDialog.setCallBackListener(this);
			msgIdDialog.showDialog();
			return;
		}

		ArrayList list = new ArrayList();
		try
		{
			for (int i = 0; i < CopyRowAction.clipboard.size(); i++)
			{
				// A fresh copy each time, so the clipboard can be pasted again.
				MQMessage message = ReplaceMessageTask.buildMessage((MQMessage) CopyRowAction.clipboard.get(i), null, null, null);
				if (msgIdDialog.isNewMsgId())
					message.messageId = MQConstants.MQMI_NONE;
				list.add(message);
			}
		}
		catch (IOException ioe)
		{
			DebugLog.log("MyJPForQ", "PasteMessages:actionPerformed", "Error: " + ioe.getMessage());
			new MessageDialog(owner.frame, "IOException: " + ioe.getLocalizedMessage(), owner.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			msgIdDialog = null;
			return;
		}
		msgIdDialog = null;
		new PutMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, list, owner.messages, owner.frame, owner).start();
	}
}
