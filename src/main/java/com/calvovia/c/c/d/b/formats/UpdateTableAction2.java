/*
 * Completion listener for FixColumnDialog after an add or edit. It replaces the model's rows with
 * a fresh list from the store and queues a table refresh. It then enables edit, rename and delete
 * without checking the row count.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;

class UpdateTableAction2 
extends AbstractAction 
{
	final FormatPanel panel;
	
	UpdateTableAction2(FormatPanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent ae) 
	{
        DebugLog.log("FIXFormatPanel", "UpdateTableNotification:actionPerformed", "");
        
        // Reloading the whole list from the store picks up a newly added format as well as changes
        // to an edited one.
        this.panel.tableModel.setRows( this.panel.store.getFIXFormats() );
        SwingUtilities.invokeLater(new UpdateRefreshTask(this));
        
    	panel.editButton.setEnabled(true);
    	panel.renameButton.setEnabled(true);
    	panel.deleteButton.setEnabled(true);
	}
}
