package com.calvovia.profile.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class fills the "Security Exit" path field from the file chooser.
 * 
 */

class SecurityExitPathListener implements ActionListener
{
	final ExitPanel _dialog;

	/**
	 * @param dialog the owning panel
	 */
	SecurityExitPathListener(ExitPanel dialog)
	{
		_dialog = dialog;
	}

	/**
	 * @param e an ActionEvent instance
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Writes the full selected path into the security exit path field, replacing whatever was
		// typed.
		_dialog.securityExitPathField.setText(_dialog.fileChooser.getSelectedFile().toString());
	}
}
