/*
 * Routes the window's close box to handleClose, so unsaved changes are confirmed before the dialog
 * hides.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowAdapter extends WindowAdapter
{
	final FixColumnDialog dialog;

	DialogWindowAdapter(FixColumnDialog adaptee)
	{
		this.dialog = adaptee;
	}

	@Override
	public void windowClosing(WindowEvent evt)
	{
		dialog.handleClose();
	}
}
