/*
 * Handles a file chosen for the COBOL copybook import dialog. A path ending in one of four
 * accepted suffixes is copied into the owner's filename field, and its folder is stored as the
 * last user directory; any other path gets an error dialog. The owner's chooser reference is then
 * cleared in both cases.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

class BrowseCopybookAction extends AbstractAction
{
	final ImportCobolCopybookDialog dialog;

	BrowseCopybookAction(ImportCobolCopybookDialog owner)
	{
		this.dialog = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		DebugLog.log("ImportCobolCopybookDialog", "Browse_FC:actionPerformed", "");

		String absPath = this.dialog.fileChooser.getSelectedFile().getAbsolutePath();
		// The test runs on the trimmed path and is case-sensitive, so a name ending in ".COB" goes
		// to the error branch.
		if ((absPath.trim().endsWith(".cob")) || (absPath.trim().endsWith(".cbl")) || (absPath.trim().endsWith(".cpy")) || (absPath.trim().endsWith(".ccp"))) 
		{
			this.dialog.filenameField.setText(this.dialog.fileChooser.getSelectedFile().getAbsolutePath());
			this.dialog.options.setLastUserDir(this.dialog.fileChooser.getCurrentDirectory().toString());
		} else 
		{
		  new MessageDialog(this.dialog, this.dialog.resources.getString("dialog.invalidfileextension") + " " + absPath.trim() + "\n" + this.dialog.resources.getString("dialog.itmustendwithveqormqsdb"), this.dialog.resources.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}

		// This runs after both branches. A later run of this action needs the owner to supply a
		// new chooser, because the first step dereferences it.
		this.dialog.fileChooser = null;
	}
}
