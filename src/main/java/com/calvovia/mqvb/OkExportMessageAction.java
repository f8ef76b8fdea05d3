package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.messages.base.export.ExportMessagesTask;
import com.calvovia.mq.MessageDescriptorIds;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Confirms the export dialog. It reads the file name, the separate-file choice and the trailer
 * text if one is enabled, starts the export task, then drops the dialog reference.
 */
class OkExportMessageAction extends AbstractAction
{
	final QueuePanel owner;

	OkExportMessageAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "OkExportMessage:" + "actionPerformed", "");

		String fileName = owner.exportDialog.getFileName();
		boolean appendMode = owner.exportDialog.isSeparateFile();

		String imgName = null;
		if (owner.exportDialog.isTrailerEnabled())
		{
			imgName = owner.exportDialog.getTrailerText();
		}

		int[] rows = owner.table.getSelectedRows();
		// every row selected in mode 1: export by count instead of by message ids
		if (rows.length == owner.table.getRowCount() && owner.queueAttributes.getStartMsgNumber() == 1)	
		{			
			new ExportMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, rows.length, fileName, appendMode, imgName, MQVB.class, owner.messages,owner.frame).start();
		}
		else
		{
			// Otherwise the ids of each selected row are passed in selection order; an empty
			// selection gives an empty array.
			MessageDescriptorIds[] messageDescriptorIds = new MessageDescriptorIds[rows.length];
			for (int i=0; i < rows.length; i++)
			{
				int row = rows[i];
				MessageDescriptorIds msgDescId = owner.messageModel.getMessageIds(row);
				messageDescriptorIds[i] = msgDescId;
			}
			new ExportMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, messageDescriptorIds, fileName, appendMode, imgName, MQVB.class, owner.messages,owner.frame).start();
		}
		owner.exportDialog = null;
	}
}
