/*
 * Builds a replacement for one queue row's message from the hex editor's bytes and starts a
 * ReplaceMessageTask that puts it on the queue in place of that row's message. If building fails
 * with an IOException, the error is logged and shown in an error dialog, and no task is started.
 */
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
 * Save listener of the hex editor opened on a row: the edited bytes replace the body of that
 * row's message on the queue.
 */
class HexEditAction extends AbstractAction {
	/**
	 * Model row index fixed when the editor was opened; both the base message and the message ids
	 * are read from this row at save time.
	 */
	private int row = 0;
	final QueuePanel queuePanel;
  
	public HexEditAction(QueuePanel queuePanel, int _row) {
		this.queuePanel = queuePanel;
		DebugLog.log("MyJPForQ", "OkHexEditMessage:<init>", "");
		row = _row;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {
		DebugLog.log("MyJPForQ", "OkHexEditMessage:actionPerformed", "row=" + row);
		try {
			// The row's current message is the base and only the data argument carries the edited
			// bytes; the message is built before the task is created, so a failure here skips the
			// replace entirely.
			MQMessage message = ReplaceMessageTask.buildMessage(queuePanel.messageModel.getMessage(row), null, null, queuePanel.hexDialog.getMessageData());
			new ReplaceMessageTask(queuePanel.queueManagerAttributes, queuePanel.queueAttributes, queuePanel.messageModel.getMessageIds(row),
					message, queuePanel.messages, queuePanel.frame, queuePanel).start();
		}
		catch (IOException e) {
			DebugLog.log("MyJPForQ", "OkHexEditMessage:actionPerformed", "Error: " + e.getMessage());
			new MessageDialog(queuePanel.frame, "IOException: " + e.getLocalizedMessage(), queuePanel.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
	}
}
