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
	 * Collects the message ids of the selected rows in selection order and starts a report to the
	 * report dialog's file. The dialog is read before it is cleared.
	 */
	public void actionPerformed(ActionEvent e)
	{
		int[] rows = owner.table.getSelectedRows();
		ArrayList rowsData = new ArrayList();
		for (int i=0; i < rows.length; i++)
		{
			int row = rows[i];
			Object msgDescId = owner.tableModel.getRowMessageIds(row);
			rowsData.add(msgDescId);
		}
		new ReportMessagesTask(owner.mainWindow, owner.topicData, rowsData, owner.reportDialog.getFileName(), owner.messages.getString("mqvb.name"), MQVB.class, owner.messages, owner.taskListener).start();
		owner.reportDialog = null;
	}
}
