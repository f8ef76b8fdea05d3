/*
 * Applies the answer from the rename prompt to the format captured when the prompt opened. Only a
 * response of 0 is acted on. A trimmed name that is empty, or one the table already holds, shows a
 * message whose listener reopens the prompt through handleRename. Otherwise the format object is
 * renamed, written into the same table row, redrawn later on the event thread and updated in the
 * store.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.dialog.MessageDialog;

class RenameFormatAction2 extends AbstractAction
{
	private CsvFormat format = null;
	private int row = 0;
    final CsvFormatPanel panel;

	public RenameFormatAction2(CsvFormatPanel pPanel, CsvFormat pFormat, int pRow)
	{
		super();
		panel = pPanel;
		format = pFormat;
		row = pRow;
		DebugLog.trace("CSVFormatPanel", "OkToRename:<init>", "");
	}
	
	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		DebugLog.trace("CSVFormatPanel", "OkToRename:actionPerformed", "");

		int response = panel.inputDialog.getResponse();
		if (response == 0)
		{
			String formatName = panel.inputDialog.getText();
			DebugLog.trace("CSVFormatPanel", "OkToRename:actionPerformed", "new formatName="+formatName);
			if (formatName != null)
			{
				if ("".equals(formatName.trim()))
				{
					new MessageDialog(panel, 
							          panel.messages.getString("dialog.newformatname"),
							          panel.messages.getString("popup.warning"), 
							          JOptionPane.WARNING_MESSAGE, 
							          new RetryRenameOnEmptyListener(this));
				}
				else
				{
					if (panel.tableModel.containsName(formatName.trim()))
					{
						new MessageDialog(panel, 
								          panel.messages.getString("popup.error.formatnamealreadyexist"),
								          panel.messages.getString("popup.error"), 
								          JOptionPane.ERROR_MESSAGE, 
								          new RetryRenameOnDuplicateListener(this));
					}
					else
					{
						// The captured object itself is renamed; setRow with the stored index puts
						// it back, so that index must still point at this format.
						format.setName(formatName.trim());
						panel.tableModel.setRow(format, row);
						SwingUtilities.invokeLater(new RefreshTableAfterRename(this));
						panel.formatStore.updateCSVFormat(format);
					}
				}
			}
		}	
	}
}
