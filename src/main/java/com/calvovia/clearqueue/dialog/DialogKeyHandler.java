/*
 * Closes the dialog on Escape, or on Enter over Cancel, and runs OK handling on Enter over the OK
 * button; the two checks are separate, so both are tested per key.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyHandler extends KeyAdapter
{
	final ClearQueueByIdDialog dialog;

	DialogKeyHandler(ClearQueueByIdDialog theDialog)
	{
		super();
		dialog = theDialog;
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		if ((e.getKeyChar() == KeyEvent.VK_ESCAPE) ||
		    ((e.getSource() == dialog.cancelButton) &&
		     (e.getKeyChar() == KeyEvent.VK_ENTER))) {
			dialog.dialogCleanUp();
		}

		if ((e.getSource() == dialog.okButton) &&
		    (e.getKeyChar() == KeyEvent.VK_ENTER)) {

			boolean rc = dialog.handleOkButton();
			if (rc) {
				rc = true;
			}
		}
	}

}
