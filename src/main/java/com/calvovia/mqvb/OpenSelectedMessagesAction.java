package com.calvovia.mqvb;

import com.calvovia.mq.tasks.ReportMessagesTask;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

class OpenSelectedMessagesAction extends AbstractAction
{
	final TopicPanel owner;

	OpenSelectedMessagesAction(TopicPanel _owner)
	{
		owner = _owner;
	}
	/**
	 * Collects the messages of the selected rows in selection order and starts a report with the
	 * report dialog's options. The dialog is read before it is cleared.
	 */
	public void actionPerformed(ActionEvent e)
	{
		int[] rows = owner.table.getSelectedRows();
		ArrayList rowsData = new ArrayList();
		for (int i=0; i < rows.length; i++)
		{
			int row = rows[i];
			Object message = owner.messageModel.getMessage(row);
			rowsData.add(message);
		}
		new ReportMessagesTask(owner.queueManagerAttributes, owner.outboundTopicAttributes, rowsData, owner.confirmDialog.getReportObject(), owner.messages.getString("mqvb.name"), MQVB.class, owner.messages, owner.frame).start();
		owner.confirmDialog = null;
	}
}
