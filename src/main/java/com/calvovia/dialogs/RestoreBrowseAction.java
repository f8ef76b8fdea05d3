/*
 * Handles the file picked in the restore dialog's chooser. A path ending in .veq or .mqsdb goes
 * into the dialog's file path field, and the chooser's current directory is stored as the last
 * user directory. Any other path raises an error message built from bundle texts. The dialog's
 * chooser reference is cleared afterwards either way.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class RestoreBrowseAction extends AbstractAction
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final RestoreMessagesDialog restoreDialog;

	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------
	RestoreBrowseAction(RestoreMessagesDialog restoreDialog)
	{
		this.restoreDialog = restoreDialog;
	}

	// ------------------------------------------------------------------------
	// -- Methods
	// ------------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent event)
	{
		StringBuffer sb;
		
		DebugLog.trace("RestoreMessagesDialog", "Browse_FC:actionPerformed", ""); //$NON-NLS-2$  //$NON-NLS-1$
		
		// Reads the chooser stored on the dialog, so that reference must still be set when this
		// runs.
		String outputFileName = restoreDialog.fileChooser.getSelectedFile().getAbsolutePath();
		// Surrounding blanks and case are ignored, so "x.VEQ" is taken like "x.veq".
		if (outputFileName.trim().toLowerCase(Locale.ROOT).endsWith(".veq") || outputFileName.trim().toLowerCase(Locale.ROOT).endsWith(".mqsdb"))
		{			
			restoreDialog.filePathField.setText(restoreDialog.fileChooser.getSelectedFile().getAbsolutePath());
			restoreDialog.settings.setLastUserDir(restoreDialog.fileChooser.getCurrentDirectory().toString());
		}
		else
		{
			// The message has two lines, for example "<invalid extension text> C:\tmp\x.txt", then
			// the text saying the name must end in .veq or .mqsdb.
			sb = new StringBuffer();
			sb.append(restoreDialog.bundle.getString("dialog.invalidfileextension"));
			sb.append(" ");
			sb.append(outputFileName.trim());
			sb.append("\n");
			sb.append(restoreDialog.bundle.getString("dialog.itmustendwithveqormqsdb"));
			new MessageDialog(restoreDialog, sb.toString(), restoreDialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
		}
		restoreDialog.fileChooser = null;
	}	
}
