/*
 * Viewport for the queue table's column header whose preferred height is always
 * QueueListDialog.spacing, while the preferred width keeps the normal viewport calculation.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.Dimension;

import javax.swing.JViewport;

class HeaderViewport extends JViewport
{
	final CreateQueueListTableAction tableAction;

	HeaderViewport(CreateQueueListTableAction tableAction)
	{
		this.tableAction = tableAction;
	}

	public Dimension getPreferredSize()
	{
		Dimension preferredSize = super.getPreferredSize();
		preferredSize.height = QueueListDialog.spacing;
		return preferredSize;
	}
}
