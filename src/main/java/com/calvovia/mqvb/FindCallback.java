package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.tasks.SaveMessagesToFileTask;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs when the export dialog of a topic panel is confirmed: saves the selected messages to the
 * dialog's file (or one file each), with the trailer text when it is enabled.
 */
class FindCallback extends AbstractAction
{
	final TopicPanel owner;

	FindCallback(TopicPanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForTopic", "FindCallback:actionPerformed", "");
		String trailer = null;
		if (owner.optionsDialog.isTrailerEnabled())
		{
			trailer = owner.optionsDialog.getTrailerText();
		}
		new SaveMessagesToFileTask(owner.queueManagerAttributes, owner.outboundTopicAttributes, owner.selectedMessages(false), owner.optionsDialog.getFileName(), owner.optionsDialog.isSeparateFile(), trailer, owner.messages, owner.frame).start();
		owner.optionsDialog = null;
	}
}
