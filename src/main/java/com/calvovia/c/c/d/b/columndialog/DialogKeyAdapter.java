/*
 * Closes the column dialog from the keyboard: Escape typed in any component this handler is
 * attached to, or Enter typed on the Close button, calls handleClose, which prompts first if there
 * are unsaved changes.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyAdapter extends KeyAdapter
{
	final FixColumnDialog dialog;

	DialogKeyAdapter(FixColumnDialog adaptee)
	{
		this.dialog = adaptee;
	}

	@Override
	public void keyTyped(KeyEvent evt)
	{
		// Escape anywhere, or Enter on the Close button
		if (evt.getKeyChar() == '\u001b')
		{
			dialog.handleClose();
		}
		else if ((evt.getSource() == dialog.closeButton) && (evt.getKeyChar() == '\n'))
		{
			dialog.handleClose();
		}
	}
}
