/*
 * Reads the queue name mask from the mask dialog, then starts a new QueueQueryThread with it and
 * the dialog's type, system and temporary queue filters, handing the thread a
 * RefreshQueueListAction for the same dialog.
 */
package com.calvovia.clearqueue.dialog;

import com.calvovia.app.mq.connection.query.QueueQueryThread;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StartQueryAction extends AbstractAction
{
	final QueueListDialog queueDialog;

	StartQueryAction(QueueListDialog queueDialog)
	{
		this.queueDialog = queueDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		DebugLog.log("ListOfQueuesDialog", "OkMask:actionPerformed", "");
		this.queueDialog.mask = this.queueDialog.maskDialog.getInput();
		// Each run replaces queueListThread, the thread whose data both table actions read.
		this.queueDialog.queueListThread = new QueueQueryThread(this.queueDialog.qmgrProfile, this.queueDialog.mask, this.queueDialog.queueTypeFilter, this.queueDialog.showSystemQueues, this.queueDialog.showTemporaryQueues, this.queueDialog.resourceClass, this.queueDialog.messages, this.queueDialog, new RefreshQueueListAction(this.queueDialog));
		this.queueDialog.queueListThread.start();
	}
}
