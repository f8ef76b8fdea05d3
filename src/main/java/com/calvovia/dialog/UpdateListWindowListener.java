/*
 * Routes the window close button through closeDialog, which re-enables the owner without saving,
 * so result keeps its previous value.
 */
package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handle window events.
 */
class UpdateListWindowListener extends WindowAdapter
{
	final UpdateListDialog dialog;

	UpdateListWindowListener(UpdateListDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.closeDialog();
	}
}
