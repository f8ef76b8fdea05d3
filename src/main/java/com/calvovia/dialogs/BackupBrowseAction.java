/*
 * Handles the file picked in the backup dialog's chooser. A name ending in .veq or .mqsdb is
 * copied into the dialog's file name field, the chooser's current directory is saved as the last
 * user directory, and the matching format radio is chosen. Any other name raises an error message.
 * The chooser reference on the dialog is cleared afterwards in both cases.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class BackupBrowseAction extends AbstractAction
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final BackupMessagesDialog backupDialog;

	
	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------
	BackupBrowseAction(BackupMessagesDialog backupDialog)
	{
		this.backupDialog = backupDialog;
	}

	// ------------------------------------------------------------------------
	// -- Methods
	// ------------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent event)
	{
		StringBuffer sb;
		
		DebugLog.trace("BackupMessagesDialog", "Browse_FC:actionPerformed", ""); //$NON-NLS-2$  //$NON-NLS-1$
		
		String outputFileName = this.backupDialog.fileChooser.getSelectedFile().getAbsolutePath();
		// Blanks and case are ignored, and Locale.ROOT keeps the lowercasing independent of the
		// user's locale, so "D:\q\A.MQSDB" is accepted.
		if (outputFileName.trim().toLowerCase(Locale.ROOT).endsWith(".veq") || outputFileName.trim().toLowerCase(Locale.ROOT).endsWith(".mqsdb"))
		{			
			this.backupDialog.fileNameField.setText(this.backupDialog.fileChooser.getSelectedFile().getAbsolutePath());
			this.backupDialog.pathSettings.setLastUserDir(this.backupDialog.fileChooser.getCurrentDirectory().toString());
			if (outputFileName.trim().toLowerCase(Locale.ROOT).endsWith(".veq"))
			{
				// setSelected fires no action event, so the dialog's changeFileExtension does not
				// run and the picked name keeps its own extension.
				this.backupDialog.veqRadio.setSelected(true);
			}
			else
			{
				this.backupDialog.mqsdbRadio.setSelected(true);
			}
		}
		else
		{
			sb = new StringBuffer();
			sb.append(this.backupDialog.bundle.getString("dialog.invalidfileextension"));
			sb.append(" ");
			sb.append(outputFileName.trim());
			sb.append("\n");
			sb.append(this.backupDialog.bundle.getString("dialog.itmustendwithveqormqsdb"));
			new MessageDialog(this.backupDialog, sb.toString(), this.backupDialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
		}
		// This must follow the reads above, which all go through this reference.
		this.backupDialog.fileChooser = null;
	}
}
