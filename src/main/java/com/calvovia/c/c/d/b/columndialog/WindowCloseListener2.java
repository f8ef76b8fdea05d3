/*
 * Sends the window's close button to handleClose, so unsaved changes bring up the save prompt
 * instead of closing the window at once.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter
{
	final CsvColumnDialog dialog;

	WindowCloseListener2(CsvColumnDialog owner)
	{
		this.dialog = owner;
	}

	@Override
	public void windowClosing(WindowEvent evt)
	{
		this.dialog.handleClose();
	}
}
