package com.calvovia.profile.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class fills the "Receive Exit" path field from the file chooser.
 * 
 */

class ReceiveExitPathListener implements ActionListener
{
	final ExitPanel _dialog;

	/**
	 * @param dialog the owning panel
	 */
	ReceiveExitPathListener(ExitPanel dialog)
	{
		_dialog = dialog;
	}

	/**
	 * @param e an ActionEvent instance
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Writes the full selected path into the receive exit path field, replacing whatever was
		// typed.
		_dialog.receiveExitPathField.setText(_dialog.fileChooser.getSelectedFile().toString());
	}
}
