/*
 * Routes the window's close request to TopicListDialog.cleanUp, the same call
 * CancellableDialogKeyListener makes for Escape.
 */
package com.calvovia.topiclist;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancellableDialogCloseListener extends WindowAdapter
{
	final TopicListDialog parentDialog;

	CancellableDialogCloseListener(TopicListDialog parentDialog)
	{
		this.parentDialog = parentDialog;
	}

	public void windowClosing(WindowEvent event)
	{
		this.parentDialog.cleanUp();
	}
}
