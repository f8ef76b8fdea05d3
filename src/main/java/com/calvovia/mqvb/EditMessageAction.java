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
 * Save listener of the message edit dialog opened on a row: the edited message replaces the
 * message of that row on the queue.
 */
class EditMessageAction extends AbstractAction {
	private int row = 0;
	final QueuePanel queuePanel;
  
	public EditMessageAction(QueuePanel queuePanel, int _row) {
		this.queuePanel = queuePanel;
		DebugLog.log("MyJPForQ", "OkMessageEdit:<init>", "");
		row = _row;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {
		DebugLog.log("MyJPForQ", "OkMessageEdit:actionPerformed", "row=" + row);
		MQMessage message = queuePanel.editDialog.getMQMessage();
		try {
			// The dialog edits the headers and the data only: the row's named properties go back with them.
			message = ReplaceMessageTask.buildMessage(message, null, queuePanel.messageModel.getFieldValues(row), null);
		}
		catch (IOException e) {
			DebugLog.log("MyJPForQ", "OkMessageEdit:actionPerformed", "Error: " + e.getMessage());
			new MessageDialog(queuePanel.frame, "IOException: " + e.getLocalizedMessage(), queuePanel.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		new ReplaceMessageTask(queuePanel.queueManagerAttributes, queuePanel.queueAttributes, queuePanel.messageModel.getMessageIds(row),
				message, queuePanel.messages, queuePanel.frame, queuePanel).start();
	}
}
