/*
 * Sends the window close request to dialogCleanUp, so closing the frame re-enables the owner
 * window just as Cancel does.
 */
package com.calvovia.topiclist;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ForwardDialogWindowListener extends WindowAdapter
{
	final ForwardMessageDialog forwardDialog;

	ForwardDialogWindowListener(ForwardMessageDialog forwardDialog)
	{
		this.forwardDialog = forwardDialog;
	}

	public void windowClosing(WindowEvent event)
	{
		this.forwardDialog.dialogCleanUp();
	}
}
