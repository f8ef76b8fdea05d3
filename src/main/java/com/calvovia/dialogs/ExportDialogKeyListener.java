/*
 * Maps typed keys on the export dialog to its actions. Escape anywhere, or Enter on Cancel, closes
 * the dialog. Enter on Save or on the file name field records the file-per-message choice, closes
 * the dialog and notifies the completion listener. Enter on Browse opens the save chooser.
 */
package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener for the export message dialog.
 */
class ExportDialogKeyListener extends KeyAdapter
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final ExportMessageDialog exportDialog;

	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------
	ExportDialogKeyListener(ExportMessageDialog exportMessageDialog)
	{
		this.exportDialog = exportMessageDialog;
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
		// 27 is the Escape character; the key and source of each event fit at most one of the
		// three tests.
		if ((e.getKeyChar() == 27) ||
			((e.getSource() == this.exportDialog.cancelButton) && (e.getKeyChar() == (char)KeyEvent.VK_ENTER))) //$NON-NLS-1$
		{
			this.exportDialog.cleanUp();
		}
		
		if (((e.getSource() == this.exportDialog.fileNameField) ||
			(e.getSource() == this.exportDialog.saveButton)) &&
			(e.getKeyChar() == (char)KeyEvent.VK_ENTER)) //$NON-NLS-1$
		{
			// No extension check happens on this path, unlike the backup dialog's save.
			this.exportDialog.handleSaveButton();
		}
		
		if ((e.getSource() == this.exportDialog.browseButton) &&
			(e.getKeyChar() == (char)KeyEvent.VK_ENTER)) //$NON-NLS-1$
		{
			this.exportDialog.handleBrowseButton();
		}
	}
}
