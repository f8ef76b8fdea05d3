/*
 * Carries out a confirmed delete. If the confirm dialog's response is 0, the captured row is
 * removed from the table model, a redraw is queued on the event thread and the format is deleted
 * from the store. Edit, Rename and Delete are disabled once no rows remain.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;

class DeleteFormatAction2 extends AbstractAction
{
	private CsvFormat format = null;
	private int row = 0;
    final CsvFormatPanel panel;

	public DeleteFormatAction2(CsvFormatPanel pPanel, CsvFormat pFormat, int pRow)
	{
		super();
		panel = pPanel;
		format = pFormat;
		row = pRow;
	    DebugLog.trace("CSVFormatPanel", "OkToDelete:<init>", "");
	}
	
	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		DebugLog.trace("CSVFormatPanel", "OkToDelete:actionPerformed", "");

		int response = panel.confirmDialog.getResponse();
		if (response == 0)
		{
			// The model row is removed first; invokeLater runs the redraw after this handler
			// returns.
			panel.tableModel.removeRow(row);
			SwingUtilities.invokeLater(new RefreshTableAfterDelete(this));
			panel.formatStore.deleteCSVFormat(format);
			if (panel.tableModel.getRowCount() < 1)
			{
				panel.editButton.setEnabled(false);
				panel.renameButton.setEnabled(false);
				panel.deleteButton.setEnabled(false);
			}
		}
	}
}
