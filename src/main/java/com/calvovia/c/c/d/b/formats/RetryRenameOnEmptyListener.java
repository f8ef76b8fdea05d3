/*
 * After an empty name, reopens the rename prompt through handleRename, which reads the current
 * selection and builds a new RenameFormatAction2.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryRenameOnEmptyListener implements ActionListener
{
	final RenameFormatAction2 renameAction;

	RetryRenameOnEmptyListener(RenameFormatAction2 pRenameAction)
	{
		renameAction = pRenameAction;
	}

	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		renameAction.panel.handleRename();
	}
}
