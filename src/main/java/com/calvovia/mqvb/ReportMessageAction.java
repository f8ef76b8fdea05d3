/*
 * Starts a message report on the selected rows of a queue panel. When every row is selected and
 * the listing starts at message 1, the task is given just the row count; otherwise it is given the
 * message ids of each selected row, in selection order. The panel's report dialog reference is
 * cleared once the task has started.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mqcommon.messages.tasks.report.MessageReportTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportMessageAction extends AbstractAction {
	final QueuePanel queuePanel;
  
	ReportMessageAction(QueuePanel queuePanel) {
		this.queuePanel = queuePanel;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {
		DebugLog.log("MyJPForQ", "OkReportMessage:actionPerformed", "");
    
		int[] rows = queuePanel.table.getSelectedRows();
		// Example: 40 of 40 rows selected with start number 1 takes the count form; the same
		// selection with start number 41 falls to the id list, because the rows are not the
		// queue's first messages.
		if (rows.length == queuePanel.table.getRowCount() && queuePanel.queueAttributes.getStartMsgNumber() == 1) {
			new MessageReportTask(queuePanel.queueManagerAttributes, queuePanel.queueAttributes, rows.length, queuePanel.reportDialog.getReportObject(),
                   queuePanel.messages.getString("mqvb.name"), MQVB.class, queuePanel.messages, queuePanel.frame).start();
		} else {
			MessageDescriptorIds[] mdSubset = new MessageDescriptorIds[rows.length];
			for (int index=0; index<rows.length; index++) {
				int row = rows[index];
				mdSubset[index] = queuePanel.messageModel.getMessageIds(row);
			}
			new MessageReportTask(queuePanel.queueManagerAttributes, queuePanel.queueAttributes, mdSubset, queuePanel.reportDialog.getReportObject(),
                   queuePanel.messages.getString("mqvb.name"), MQVB.class, queuePanel.messages, queuePanel.frame).start();
		}
		queuePanel.reportDialog = null;
	}
}
