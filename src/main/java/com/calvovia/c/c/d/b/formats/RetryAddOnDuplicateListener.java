/*
 * After a duplicate name, reopens the new-name prompt through handleAdd, which builds a new dialog
 * and a new AddFormatAction2.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryAddOnDuplicateListener implements ActionListener
{
	final AddFormatAction2 addAction;

	RetryAddOnDuplicateListener(AddFormatAction2 pAddAction)
	{
		addAction = pAddAction;
	}

	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		addAction.panel.handleAdd();
	}
}
