/*
 * Handles the answer from the new-format-name prompt. The entered name is trimmed and rejected if
 * it is empty or already in the table. Otherwise a CsvFormat with that name is created and the
 * layout dialog opens on it in create mode. Each rejection shows a message whose listener reopens
 * the prompt through the panel, so the user loops until a valid name or a cancel. The answer is
 * read from the panel's current inputDialog, so the panel must have stored that dialog before this
 * runs.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.c.c.d.b.columndialog.CsvColumnDialog;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.dialog.MessageDialog;

class AddFormatAction2 extends AbstractAction
{
	final CsvFormatPanel panel;
	
	AddFormatAction2(CsvFormatPanel pPanel)
	{
		super();
		
		panel = pPanel;
	}

	/**
	 * Checks that the new format name is not empty and is unique
	 * and then opens the layout dialog for it.
	 */
	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		DebugLog.trace("CSVFormatPanel", "OkToAdd:actionPerformed", "");

		int response = panel.inputDialog.getResponse();
		// Only a response of 0 goes on; any other response ends here without a message.
		if (response == 0)
		{
			String formatName = panel.inputDialog.getText();
			DebugLog.trace("CSVFormatPanel", "OkToAdd:actionPerformed", "formatName="+formatName);
			if (formatName != null)
			{
				// A name made only of spaces counts as empty.
				if ("".equals(formatName.trim()))
				{
					new MessageDialog(panel, 
							          panel.messages.getString("dialog.newformatname"), 
							          panel.messages.getString("popup.warning"), 
							          JOptionPane.WARNING_MESSAGE, 
							          new RetryAddOnEmptyListener(this));
				}
				else
				{
					// The duplicate check and the new format both use the trimmed name.
					if (panel.tableModel.containsName(formatName.trim()))
					{
						new MessageDialog(panel, 
								          panel.messages.getString("popup.error.formatnamealreadyexist"),
								          panel.messages.getString("popup.error"), 
								          JOptionPane.ERROR_MESSAGE, 
								          new RetryAddOnDuplicateListener(this));
					}
					else
					{
						CsvFormat format = new CsvFormat();
						format.setName(formatName.trim());
						// The format is not added to the table here: the store goes to the layout
						// dialog, and when that dialog notifies FormatsChangedAction the table is
						// reloaded from the store.
						CsvColumnDialog tableDialog = new CsvColumnDialog(true, format, panel.formatStore, panel.context, panel.ownerDialog,
																		  panel.messages.getString("dialog.csvlayout") + " : " + formatName.trim(),
																		  panel.messages);
				        tableDialog.setActionListener(new FormatsChangedAction(panel));
						tableDialog.setVisible(true);
					}
				}
			}
		}
	}
}
