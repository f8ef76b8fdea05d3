package com.calvovia.profile.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class fills the "Send Exit" path field from the file chooser.
 * 
 */

class SendExitPathListener implements ActionListener
{
	final ExitPanel _dialog;

	/**
	 * @param dialog the owning panel
	 */
	SendExitPathListener(ExitPanel dialog)
	{
		_dialog = dialog;
	}

	/**
	 * @param e an ActionEvent instance
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Writes the full selected path into the send exit path field, replacing whatever was
		// typed.
		_dialog.sendExitPathField.setText(_dialog.fileChooser.getSelectedFile().toString());
	}
}
