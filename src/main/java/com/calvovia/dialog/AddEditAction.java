/*
 * Applies the answer of the add/edit value dialog to the list. It is the callback that
 * UpdateListDialog.handleAddEdit gives the OptionDialog. It reads the stored response, then either
 * replaces the entry at the captured index or appends the typed value. Finally it refreshes the
 * buttons and clears editDialog.
 */
package com.calvovia.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This class handles the updates made via the add/edit OptionDialog box.
 */
class AddEditAction extends AbstractAction
{
	private boolean editing;
	private JTextField textField;
	/**
	 * Row that was selected when the dialog opened. It is used only when editing, because an edit
	 * with no selection never opens a dialog.
	 */
	private int index;
	final UpdateListDialog dialog;

	public AddEditAction(UpdateListDialog dialog, boolean editing, JTextField textField, int index)
	{
		super();
		this.dialog = dialog;
		this.editing = editing;
		this.textField = textField;
		this.index = index;
		com.calvovia.common.ui.util.DebugLog.debug("UpdateListDialog", "OkToAddEdit:<init>", "");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		com.calvovia.common.ui.util.DebugLog.debug("UpdateListDialog", "OkToAddEdit:actionPerformed", "");
		if (dialog.editDialog.getResponse() == JOptionPane.OK_OPTION)
		{
			String value = textField.getText();
			// Empty text leaves the list unchanged, but the buttons are still refreshed and the
			// dialog reference is still cleared below.
			if (!"".equals(value) && value != null)
			{
				if (editing)
				{
					dialog.listModel.set(index, value);
				}
				else
				{
					dialog.addItem(value);
					// Selects and scrolls to the first entry equal to the value, so with a
					// duplicate the earlier equal entry gets selected.
					dialog.list.setSelectedValue(value, true);
				}
			}
		}
		dialog.updateButtons();
		dialog.editDialog = null;
	}
}
