package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.InsertMessageDialog;
import com.calvovia.mq.tasks.PutMessagesTask;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * "InsertMsg": opens the insert message dialog for the queue of the panel; its save puts the new
 * message on the queue.
 */
class InsertMessageAction extends AbstractAction
{
	final QueuePanel owner;
	private InsertMessageDialog insertDialog = null;

	InsertMessageAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "InsertMessage:actionPerformed", e.getActionCommand());

		if (insertDialog == null || e.getSource() != insertDialog)
		{
			insertDialog = new InsertMessageDialog(owner.queueAttributes.getSelected(), MQVB.class, owner.messages, owner.frame, null);
			insertDialog.setQueue(owner.queueAttributes);
			insertDialog.setMqSettings(owner.queueManagerAttributes);
			insertDialog.setActionListener(this);
			insertDialog.addDocksToCWArea();
			insertDialog.setVisible(true);
		}
		else
		{
			// "EXPORTMESSAGEDIALOG" (save to queue) or "ImportMessageDialog" (OK)
			ArrayList list = new ArrayList();
			list.add(insertDialog.getMQMessage());
			new PutMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, list, owner.messages, owner.frame, owner).start();
		}
	}
}
