/*
 * File chooser filter for the backup dialog: it lists folders plus files named *.veq or *.mqsdb,
 * under a label read from the dialog's resource bundle.
 */
package com.calvovia.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class BackupFileFilter2 extends FileFilter
{
	// ------------------------------------------------------------------------
	// -- Fields
	// ------------------------------------------------------------------------
	final BackupMessagesDialog backupDialog;

	// ------------------------------------------------------------------------
	// -- Constructors
	// ------------------------------------------------------------------------
	BackupFileFilter2(BackupMessagesDialog backupDialog)
	{
		this.backupDialog = backupDialog;
	}

	// ------------------------------------------------------------------------
	// -- Methods
	// ------------------------------------------------------------------------
	
	@Override
	public boolean accept(File f)
	{
		String s1 = f.getName().toLowerCase();

		// Case is ignored, so "Q1.VEQ" is listed. Directories pass whatever their name, so the
		// user can move between folders.
		return s1.endsWith(".veq") || s1.endsWith(".mqsdb") || f.isDirectory(); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		// Yields, for example, "<lbl.backupfile text> (*.veq | *.mqsdb)".
		return this.backupDialog.bundle.getString("lbl.backupfile") + " (*.veq | *.mqsdb)"; //$NON-NLS-1$
	}
	
}
