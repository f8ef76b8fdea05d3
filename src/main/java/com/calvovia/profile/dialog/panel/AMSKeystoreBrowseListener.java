package com.calvovia.profile.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class fills the AMS keystore field from the file chooser.
 * 
 */

class AMSKeystoreBrowseListener implements ActionListener
{
	final AMSKeystorePanel _dialog;

	/**
	 * @param dialog the owning panel
	 */
	AMSKeystoreBrowseListener(AMSKeystorePanel dialog)
	{
		_dialog = dialog;
	}

	/**
	 * @param e an ActionEvent instance
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Copies the full path of the selected file into the keystore field, replacing any typed
		// text.
		_dialog.keystoreField.setText(_dialog.fileChooser.getSelectedFile().toString());
	}
}
