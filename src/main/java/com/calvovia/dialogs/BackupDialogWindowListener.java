/*
 * Routes a title-bar close to the backup dialog's cleanUp, the same path that Cancel takes.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the backup dialog when its window is closed.
 */
class BackupDialogWindowListener extends WindowAdapter
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final BackupMessagesDialog backupDialog;

	/**
	 * Constructor.
	 */
	BackupDialogWindowListener(BackupMessagesDialog backupDialog)
	{
		this.backupDialog = backupDialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		// cleanUp re-enables the owner frame that the dialog's constructor disabled, then hides
		// the dialog.
		this.backupDialog.cleanUp();
	}
}
