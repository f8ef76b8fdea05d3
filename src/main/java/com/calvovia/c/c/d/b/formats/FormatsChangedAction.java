/*
 * Reloads the table rows from the format store after the layout dialog reports a change, queues a
 * redraw on the event thread, and turns Edit, Rename and Delete on.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;

class FormatsChangedAction extends AbstractAction
{
	final CsvFormatPanel panel;

	FormatsChangedAction(CsvFormatPanel pPanel)
	{
		super();

		panel = pPanel;
	}

	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		DebugLog.trace("CSVFormatPanel", "UpdateTableNotification:actionPerformed", "");

		panel.tableModel.setRows(panel.formatStore.getCSVFormats());
		SwingUtilities.invokeLater(new RefreshTableAfterUpdate(this));
        // These buttons are enabled whatever row count the reload gave.
        panel.editButton.setEnabled(true);
        panel.renameButton.setEnabled(true);
        panel.deleteButton.setEnabled(true);
	}
}
