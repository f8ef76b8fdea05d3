/*
 * Callback run when the delete confirmation closes. On a yes answer it removes the entry at the
 * index captured when the confirmation opened and moves the selection to a neighbour. It then
 * refreshes the buttons and clears deleteDialog.
 */
package com.calvovia.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This class handles the delete via the ConfirmDialog dialog box.
 */
class DeleteAction extends AbstractAction
{
	private int index;
	final UpdateListDialog dialog;

	public DeleteAction(UpdateListDialog dialog, int index)
	{
		super();
		this.dialog = dialog;
		this.index = index;
		com.calvovia.common.ui.util.DebugLog.debug("UpdateListDialog", "OkToDelete:<init>", "");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		com.calvovia.common.ui.util.DebugLog.debug("UpdateListDialog", "OkToDelete:actionPerformed", "");
		if (dialog.deleteDialog.getResponse() == JOptionPane.YES_OPTION)
		{
			dialog.listModel.remove(index);
			// Selection moves to the entry before the removed one: removing index 2 selects 1, and
			// removing 0 from [a, b] leaves [b] with 0 selected.
			if (index > 0)
			{
				dialog.list.setSelectedIndex(index - 1);
			}
			else
			{
				if (dialog.listModel.getSize() > 0)
				{
					dialog.list.setSelectedIndex(0);
				}
			}
		}
		dialog.updateButtons();
		dialog.deleteDialog = null;
	}
}
