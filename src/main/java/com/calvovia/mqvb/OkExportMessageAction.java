package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.messages.base.export.ExportMessagesTask;
import com.calvovia.mq.MessageDescriptorIds;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Confirms the export dialog. It reads the file name, append mode and the image name if one is
 * chosen, starts the export task, then drops the dialog reference.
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
		boolean appendMode = owner.exportDialog.isAppendMode();

		String imgName = null;
		if (owner.exportDialog.isImageSelected())
		{
			imgName = owner.exportDialog.getImageName();
		}

		int[] rows = owner.table.getSelectedRows();
		// every row selected in mode 1: export by count instead of by message ids
		if (rows.length == owner.table.getRowCount() && owner.queueData.getMode() == 1)	
		{			
			new ExportMessagesTask(owner.mainWindow, owner.queueData, rows.length, fileName, appendMode, imgName, MQVB.class, owner.messages,owner.taskListener).start();
		}
		else
		{
			// Otherwise the ids of each selected row are passed in selection order; an empty
			// selection gives an empty array.
			MessageDescriptorIds[] messageDescriptorIds = new MessageDescriptorIds[rows.length];
			for (int i=0; i < rows.length; i++)
			{
				int row = rows[i];
				MessageDescriptorIds msgDescId = owner.tableModel.getMessageIds(row);
				messageDescriptorIds[i] = msgDescId;
			}
			new ExportMessagesTask(owner.mainWindow, owner.queueData, messageDescriptorIds, fileName, appendMode, imgName, MQVB.class, owner.messages,owner.taskListener).start();
		}
		owner.exportDialog = null;
	}
}
