/*
 * Closing a MessageEditDialog from its window frame calls that dialog's closeDialog, so it runs
 * the dialog's own close handling.
 */
package com.calvovia.messagedialog.toolbar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter 
{
	final MessageEditDialog dialog;

	DialogWindowListener(MessageEditDialog messageEditDialog) 
	{
		dialog = messageEditDialog;
	}

	public void windowClosing(WindowEvent windowevent)
	{
		dialog.closeDialog();
	}
	
}
