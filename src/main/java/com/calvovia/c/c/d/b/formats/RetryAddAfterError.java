/*
 * Listener for the duplicate-name error when adding; it reopens the name prompt through the
 * panel's handleAdd.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryAddAfterError
implements ActionListener 
{
	final AddAction addAction;

	RetryAddAfterError(AddAction addAction)
	{
		this.addAction = addAction;
	}

	public void actionPerformed(ActionEvent evt) 
	{
		this.addAction.panel.handleAdd();
	}
}
