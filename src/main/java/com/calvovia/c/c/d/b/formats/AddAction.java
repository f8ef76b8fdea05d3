/*
 * Handles the answer to the new-format name prompt. It reads the prompt that FormatPanel.handleAdd
 * stored in panel.inputDialog. On OK it trims the entered name and rejects blank or already-listed
 * names with a message dialog whose listener reopens the prompt. Otherwise it creates a CsvFormat
 * with that name and opens FixColumnDialog so the user can lay it out. When that dialog completes,
 * its UpdateTableAction2 listener reloads the table from the store.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.c.c.d.b.columndialog.FixColumnDialog;

class AddAction 
extends AbstractAction
{
	final FormatPanel panel;
	
	AddAction(FormatPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) 
	{
        DebugLog.log("FIXFormatPanel", "OkToAdd:actionPerformed", "");
        // Any response other than OK, such as cancelling the prompt, ends the action with nothing
        // added.
        int val = panel.inputDialog.getResponse();
        if (val == JOptionPane.OK_OPTION)
        {
        	String formatName = panel.inputDialog.getText();
            DebugLog.log("FIXFormatPanel", "OkToAdd:actionPerformed", "formatName=" + formatName);

        	if (formatName != null)
        	{
        		// Whitespace-only input counts as empty: "   " trims to "" and shows the warning,
        		// whose RetryAddAfterWarning listener calls handleAdd again.
        		if ("".equals(formatName.trim()))
        		{
                    new MessageDialog(panel, panel.bundle.getString("dialog.newformatname"), panel.bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, new RetryAddAfterWarning(this));	        			
        		}
	        	else if (panel.tableModel.containsName(formatName.trim())) 
	        	{
	                // The duplicate check uses the trimmed text, so " Orders " is tested as
	                // "Orders"; the error's listener reopens the prompt.
	                new MessageDialog(panel, panel.bundle.getString("popup.error.formatnamealreadyexist"), panel.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, new RetryAddAfterError(this));
	        	}
	        	else
	        	{
	            	CsvFormat format = new CsvFormat();
	            	format.setName(formatName.trim());
	    	        // This call passes true where handleEdit passes false for an existing row; the
	    	        // title joins the localized layout label and the trimmed name with " : ".
	    	        FixColumnDialog dialog = new FixColumnDialog(true, format, panel.store, panel.settings, panel.owner, panel.bundle.getString("dialog.fixlayout") + " : " + formatName.trim(), panel.bundle);	
	    	        // The completion listener reloads the whole list from the store rather than
	    	        // inserting this one format into the model.
	    	        dialog.setCompletionListener(new UpdateTableAction2(panel));
	    	    	dialog.setVisible(true);
	        	}
        	}
        }
	}
}
