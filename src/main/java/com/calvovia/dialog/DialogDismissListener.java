package com.calvovia.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DialogDismissListener will close the MessageDialog when the time expires.
 */
class DialogDismissListener implements ActionListener
{
	final MessageDialog dialog;

	DialogDismissListener(MessageDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The timer is stopped first so that a repeating timer cannot hide the dialog a second
		// time.
		dialog.timer.stop();
		dialog.owner.setEnabled(true);
		dialog.setVisible(false);		
	}
}
