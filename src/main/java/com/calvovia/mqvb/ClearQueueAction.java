/*
 * Runs the four kinds of queue clearing through one listener in two passes. A menu command opens a
 * confirmation or a dialog held in a field, and that dialog's later event, matched by its source,
 * builds a ClearQueueTask with the dialog's settings. Each branch nulls its dialog after use, so
 * the next command starts over.
 */
package com.calvovia.mqvb;

import com.calvovia.clearqueue.dialog.ClearQueueByIdDialog;
import com.calvovia.clearqueue.dialog.ClearQueueByMatchStringDialog;
import com.calvovia.clearqueue.dialog.ClearQueueByTimeDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.tasks.ClearQueueTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Clears the queue of the panel: "ClearQ" removes every message after a confirmation,
 * "ClearQByID", "ClearQByTime" and "ClearQByMatchString" open their dialog first.
 */
class ClearQueueAction extends AbstractAction
{
	final QueuePanel owner;
	private ConfirmDialog confirmDialog = null;
	private ClearQueueByIdDialog idDialog = null;
	private ClearQueueByTimeDialog timeDialog = null;
	private ClearQueueByMatchStringDialog matchDialog = null;

	ClearQueueAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		DebugLog.log("MyJPForQ", "ClearQueue:actionPerformed", cmd);

		ClearQueueTask task = null;
		// While a confirmation is pending, the next event is taken as its answer whatever its
		// source. The task is built only on YES, and the confirmation is dropped either way.
		if (confirmDialog != null)
		{
			if (confirmDialog.getResponse() == JOptionPane.YES_OPTION)
				task = new ClearQueueTask(owner.queueManagerAttributes, owner.queueAttributes, ClearQueueTask.CLEAR_ALL, owner.messages, owner.frame, owner);
			confirmDialog = null;
		}
		else if (idDialog != null && e.getSource() == idDialog)
		{
			task = new ClearQueueTask(owner.queueManagerAttributes, owner.queueAttributes, ClearQueueTask.CLEAR_BY_ID, owner.messages, owner.frame, owner);
			// Each id is converted from hex only when its checkbox is ticked; an unticked id is
			// passed as null.
			task.setIds(idDialog.isMsgIdSelected() ? StringUtils.hexToBytes(idDialog.getMsgIdHex()) : null,
					idDialog.isCorrelIdSelected() ? StringUtils.hexToBytes(idDialog.getCorrelIdHex()) : null,
					idDialog.isWithStringSelected());
			idDialog = null;
		}
		else if (timeDialog != null && e.getSource() == timeDialog)
		{
			task = new ClearQueueTask(owner.queueManagerAttributes, owner.queueAttributes, ClearQueueTask.CLEAR_BY_TIME, owner.messages, owner.frame, owner);
			// Days become hours, then milliseconds: 2 days give 48 hours, and 48 * 3600 * 1000 =
			// 172,800,000 ms.
			long hours = timeDialog.isHoursSelected() ? timeDialog.getNumber() : timeDialog.getNumber() * 24L;
			task.setAge(hours * 3600L * 1000L);
			timeDialog = null;
		}
		else if (matchDialog != null && e.getSource() == matchDialog)
		{
			task = new ClearQueueTask(owner.queueManagerAttributes, owner.queueAttributes, ClearQueueTask.CLEAR_BY_MATCH_STRING, owner.messages, owner.frame, owner);
			task.setMatchString(matchDialog.getMatchString(), matchDialog.isCaseSensitive(), matchDialog.isWithStringSelected());
			matchDialog = null;
		}
		else if ("ClearQByID".equals(cmd))
		{
			// No dialog matched, so the command picks which one to open. The dialog reports back
			// to this action through the callback listener.
			idDialog = new ClearQueueByIdDialog(MQVB.class, owner.messages, owner.frame, null);
			idDialog.setCallBackListener(this);
			idDialog.showDialog();
		}
		else if ("ClearQByTime".equals(cmd))
		{
			timeDialog = new ClearQueueByTimeDialog(MQVB.class, owner.messages, owner.frame, owner.messages.getString("menu.clearqbytime"));
			timeDialog.setCallBackListener(this);
			timeDialog.showDialog();
		}
		else if ("ClearQByMatchString".equals(cmd))
		{
			matchDialog = new ClearQueueByMatchStringDialog(MQVB.class, owner.messages, owner.frame, owner.messages.getString("menu.clearqbymatchstring"));
			matchDialog.setCallBackListener(this);
			matchDialog.showDialog();
		}
		else
		{
			// Any other command, the plain clear included, asks for a yes/no confirmation naming
			// the queue. The answer comes back through this listener.
			confirmDialog = new ConfirmDialog(owner.frame,
					owner.messages.getString("popup.confirmclearqueue") + " " + owner.queueAttributes.getQueueName() + "\n" + owner.messages.getString("popup.noundofunction"),
					owner.messages.getString("menu.clearq"), JOptionPane.YES_NO_OPTION, this);
		}

		// Only the second pass of a flow creates a task; opening a dialog leaves it null.
		if (task != null)
			task.start();
	}
}
