/*
 * Sends a title-bar close of the export dialog through its cleanUp, the same method that Cancel
 * and Escape use.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the export message dialog when its window is closed.
 */
class ExportDialogWindowListener extends WindowAdapter
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final ExportMessageDialog exportDialog;

	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------
	ExportDialogWindowListener(ExportMessageDialog exportDialog)
	{
		super();
		this.exportDialog = exportDialog;
	}

	// ------------------------------------------------------------------------
	// -- Methods
	// ------------------------------------------------------------------------

	/**
	 * Window close.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		// cleanUp re-enables the owner frame that the dialog's constructor disabled, then hides
		// the dialog; the completion listener is not called here.
		this.exportDialog.cleanUp();
	}
}
