package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.mq.tasks.ReplaceMessageTask;
import com.ibm.mq.MQMessage;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Save listener of the MQMD dialog opened on a row (the mode is that row): the message goes back
 * to the queue with the edited MQMD and named properties and its body unchanged.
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
		DebugLog.log("MyJPForQ", "ConfirmEditMQMDMessage:actionPerformed", "row=" + mode);
		try
		{
			MQMessage message = ReplaceMessageTask.buildMessage(owner.messageModel.getMessage(mode), owner.mdDialog.getMDOnly(), owner.mdDialog.getNPData(), null);
			new ReplaceMessageTask(owner.queueManagerAttributes, owner.queueAttributes, owner.messageModel.getMessageIds(mode),
					message, owner.messages, owner.frame, owner).start();
		}
		catch (IOException ioe)
		{
			DebugLog.log("MyJPForQ", "ConfirmEditMQMDMessage:actionPerformed", "Error: " + ioe.getMessage());
			new MessageDialog(owner.frame, "IOException: " + ioe.getLocalizedMessage(), owner.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
	}
	private int mode;
}
