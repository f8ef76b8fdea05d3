package com.calvovia.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Capture a close command when the user clicks on the Close button in the 
 * About box dialog.
 */
class AboutCloseListener implements ActionListener
{
	final AboutDialog aboutDialog;

	AboutCloseListener(AboutDialog aboutDialog)
	{
		this.aboutDialog = aboutDialog;
	}
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Every action from a button using this listener hides the dialog and re-enables its
		// owner.
		this.aboutDialog.closeDialog();
	}
}
