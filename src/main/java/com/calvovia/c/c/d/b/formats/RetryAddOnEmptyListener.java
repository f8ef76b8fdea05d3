/*
 * After an empty name, reopens the new-name prompt through handleAdd, which builds a fresh dialog
 * and a fresh AddFormatAction2.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryAddOnEmptyListener implements ActionListener
{
	final AddFormatAction2 addAction;

	RetryAddOnEmptyListener(AddFormatAction2 pAddAction)
	{
		addAction = pAddAction;
	}

	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		addAction.panel.handleAdd();
	}
}
