/*
 * Key handler for the queue table: Escape closes the dialog, Enter on the table acts as the select
 * button, and other characters build a lowercase type-ahead prefix that selects the first matching
 * queue name.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class QueueTableKeyListener extends KeyAdapter
{
	final CreateQueueListTableAction tableAction;

	QueueTableKeyListener(CreateQueueListTableAction tableAction)
	{
		this.tableAction = tableAction;
	}

	public void keyTyped(KeyEvent event)
	{
		char keyChar = event.getKeyChar();
		if (keyChar == 27)
		{
			this.tableAction.queueDialog.cleanUp();
		}

		if (event.getSource() == this.tableAction.queueDialog.queueTable && keyChar == '\n')
		{
			this.tableAction.queueDialog.handleSelectButton();
		}
		else if (keyChar == '\uffff')
		{
			
		}
		else
		{
			// Enter from a source other than the table stops here, without searching.
			if (keyChar == '\n')
			{
				return;
			}

			// start a new search prefix when the previous key was typed too long ago
			if (this.tableAction.queueDialog.refreshTimestamp + QueueListDialog.listLimit < System.currentTimeMillis())
			{
				// Example: typing s then y within listLimit milliseconds gives the prefix "sy",
				// while a longer pause restarts the prefix from the next key.
				this.tableAction.queueDialog.typedPrefix = "";
			}

			this.tableAction.queueDialog.refreshTimestamp = System.currentTimeMillis();

			this.tableAction.queueDialog.typedPrefix = this.tableAction.queueDialog.typedPrefix + Character.toLowerCase(keyChar);
			this.tableAction.queueDialog.queueTable.clearSelection();

			for (int row = 0; row < this.tableAction.queueDialog.queueTable.getRowCount(); ++row)
			{
				// Column 0 must hold Strings; rows are scanned in view order, so the first hit
				// follows the current sort, and no hit leaves the selection cleared.
				if (((String)this.tableAction.queueDialog.queueTable.getValueAt(row, 0)).toLowerCase().startsWith(this.tableAction.queueDialog.typedPrefix))
				{
					this.tableAction.queueDialog.queueTable.changeSelection(row, 0, false, false);
					return;
				}
			}
		}
	}
}
