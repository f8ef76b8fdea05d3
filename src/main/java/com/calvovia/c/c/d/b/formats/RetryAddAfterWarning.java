/*
 * Listener for the blank-name warning when adding; closing it reopens the name prompt through the
 * panel's handleAdd.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryAddAfterWarning
implements ActionListener 
{
	final AddAction addAction;

	RetryAddAfterWarning(AddAction addAction)
	{
		this.addAction = addAction;
	}

	public void actionPerformed(ActionEvent evt) 
	{
		this.addAction.panel.handleAdd();
	}
}
