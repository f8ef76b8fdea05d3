/*
 * Handles the answer to the rename prompt, which it reads from panel.inputDialog. The trimmed name
 * is checked the same way as when adding: blank input gives a warning and a listed name gives an
 * error, and the listeners of both dialogs reopen the prefilled prompt. Otherwise it renames the
 * captured format, writes it back to the captured row, queues a table refresh and saves the format
 * to the store.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.dialog.MessageDialog;

class RenameAction 
extends AbstractAction
{
	final FormatPanel panel;

	private CsvFormat format;
	private int row;
	
	public RenameAction(FormatPanel panel, CsvFormat format, int row)
	{
		this.panel = panel;
		this.format = format;
		this.row = row;
		DebugLog.log("FIXFormatPanel", "OkToRename:<init>", "");
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) 
	{
        DebugLog.log("FIXFormatPanel", "OkToRename:actionPerformed", "");
        // Any response other than OK leaves the format unchanged.
        int val = panel.inputDialog.getResponse();
        if (val == JOptionPane.OK_OPTION)
        {
        	String newformatName = panel.inputDialog.getText();
            DebugLog.log("FIXFormatPanel", "OkToRename:actionPerformed", "new formatName=" + newformatName);

        	if (newformatName != null)
        	{
        		// Whitespace-only input trims to "" and shows the warning; RetryRenameAfterWarning
        		// then calls handleRename again.
        		if ("".equals(newformatName.trim()))
        		{
                    new MessageDialog(panel, panel.bundle.getString("dialog.newformatname"), panel.bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, new RetryRenameAfterWarning(this));	        			
        		}
	        	else if (panel.tableModel.containsName(newformatName.trim())) 
	        	{
	                // The trimmed text is what the duplicate check uses; the error's listener
	                // reopens the prompt on the still-selected row.
	                new MessageDialog(panel, panel.bundle.getString("popup.error.formatnamealreadyexist"), panel.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, new RetryRenameAfterError(this));
	        	}
	        	else
	        	{
		            String formatName = newformatName.trim();
		            // The format is the object handleRename took from the table model, so it is
		            // renamed in place before setRow writes it back at the same row index.
		            this.format.setName(formatName);
		            panel.tableModel.setRow(this.format, this.row);
		            SwingUtilities.invokeLater(new RenameRefreshTask(this));
		            
		            // Saves the renamed object; the table model already holds the new name at this
		            // point.
		            panel.store.updateFIXFormat(this.format);
	        	}
        	}
        }
	}
}
