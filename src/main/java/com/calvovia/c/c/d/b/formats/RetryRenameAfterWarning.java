/*
 * Listener for the blank-name warning when renaming; it reopens the prompt through handleRename,
 * which uses the current table selection.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryRenameAfterWarning
implements ActionListener 
{
	final RenameAction renameAction;

	RetryRenameAfterWarning(RenameAction renameAction)
	{
		this.renameAction = renameAction;
	}

	public void actionPerformed(ActionEvent evt) 
	{
		this.renameAction.panel.handleRename();
	}
}
