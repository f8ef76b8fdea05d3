/*
 * Closes the CSV column dialog through handleClose when Escape is typed on a control that has this
 * listener, or when Enter is typed on the Close button.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyListener extends KeyAdapter
{
	final CsvColumnDialog dialog;

	DialogKeyListener(CsvColumnDialog owner)
	{
		this.dialog = owner;
	}

	@Override
	public void keyTyped(KeyEvent ke)
	{
		if ((ke.getKeyChar() == '\033') || ((ke.getSource() == this.dialog.closeButton) && (ke.getKeyChar() == '\n')))
			this.dialog.handleClose();
	}
}
