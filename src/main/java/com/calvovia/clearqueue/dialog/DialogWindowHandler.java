/*
 * Routes the window-close button into dialogCleanUp, so closing from the title bar re-enables the
 * owner and hides the dialog like Cancel.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowHandler extends WindowAdapter
{
	final ClearQueueByIdDialog dialog;

	DialogWindowHandler(ClearQueueByIdDialog theDialog)
	{
		super();
		dialog = theDialog;
	}

	@Override
	public void windowClosing(WindowEvent we)
	{
		dialog.dialogCleanUp();
	}

}
