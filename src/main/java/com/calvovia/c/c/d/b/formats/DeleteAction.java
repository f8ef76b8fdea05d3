/*
 * Carries out a confirmed deletion of one format. The format and its row index are captured when
 * handleDelete builds the confirmation dialog. The action removes that row from the table model,
 * schedules a refresh, deletes the format from the store and, once no rows remain, disables edit,
 * rename and delete.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;

class DeleteAction 
extends AbstractAction
{
	final FormatPanel panel;

	private CsvFormat format;
	private int row;
	
	public DeleteAction(FormatPanel panel, CsvFormat format, int row)
	{
		this.panel = panel;
		this.format = format;
		this.row = row;
		DebugLog.log("FIXFormatPanel", "OkToDelete:<init>", "");
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) 
	{
		DebugLog.log("FIXFormatPanel", "OkToDelete:actionPerformed", "");
        // The dialog is built with YES_NO_OPTION, and JOptionPane's YES_OPTION and OK_OPTION are
        // both 0, so a "yes" passes this test.
        int val = panel.confirmDialog.getResponse();
        if (val == JOptionPane.OK_OPTION)
        {
            panel.tableModel.removeRow(this.row);
            SwingUtilities.invokeLater(new DeleteRefreshTask(this));
            
            panel.store.deleteFIXFormat(format);
            // With an empty table there is no row left to act on, so the three row buttons are
            // switched off.
            if (panel.tableModel.getRowCount() < 1)
            {
            	panel.editButton.setEnabled(false);
            	panel.renameButton.setEnabled(false);
            	panel.deleteButton.setEnabled(false);
            }
        }
	}
}
