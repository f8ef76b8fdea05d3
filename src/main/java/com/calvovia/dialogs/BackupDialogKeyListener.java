/*
 * Maps typed keys on the backup dialog to its actions. Escape anywhere, or Enter on Cancel, closes
 * the dialog; Enter on Save or on the file name field runs the extension check and save; Enter on
 * Browse opens the chooser.
 */
package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BackupDialogKeyListener extends KeyAdapter
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final BackupMessagesDialog backupDialog;

	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------
	BackupDialogKeyListener(BackupMessagesDialog backupDialog)
	{
		this.backupDialog = backupDialog;
	}

	// ------------------------------------------------------------------------
	// -- Methods
	// ------------------------------------------------------------------------

	/**
	 * Listen for keys in the dialog.
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
		// 27 is the Escape character. The three tests are separate ifs, but their key and source
		// conditions don't overlap, so one event runs at most one handler.
		if ((e.getKeyChar() == 27) ||
			((e.getSource() == this.backupDialog.cancelButton) && (e.getKeyChar() == (char)KeyEvent.VK_ENTER))) //$NON-NLS-1$
		{
			this.backupDialog.cleanUp();
		}
		
		if (((e.getSource() == this.backupDialog.fileNameField) ||
			(e.getSource() == this.backupDialog.saveButton)) &&
			(e.getKeyChar() == (char)KeyEvent.VK_ENTER)) //$NON-NLS-1$
		{
			this.backupDialog.handleSaveButton();
		}
		
		if ((e.getSource() == this.backupDialog.browseButton) &&
			(e.getKeyChar() == (char)KeyEvent.VK_ENTER)) //$NON-NLS-1$
		{
			this.backupDialog.handleBrowseButton();
		}
	}
}
