package com.calvovia.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class BackupFileFilter extends FileFilter {
    final RestoreMessagesDialog dialog;

    BackupFileFilter(RestoreMessagesDialog rmDialog) {
        this.dialog = rmDialog;
    }

	/**
     * Accept all .veq and .mqsdb files and dirs.
     */
	@Override
	public boolean accept(File f) {
        // Lower-casing accepts either suffix in any case. Directories pass so the user can open
        // them while browsing.
        String name = f.getName().toLowerCase();
		if (name.endsWith(".veq") || name.endsWith(".mqsdb") || f.isDirectory()) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}

	/**
     * The description of this filter
     */
	@Override
	public String getDescription() {
		return this.dialog.bundle.getString("lbl.backupfile") + " (*.veq | *.mqsdb)";
	}
}
