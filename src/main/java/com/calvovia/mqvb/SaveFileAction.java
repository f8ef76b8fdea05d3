/*
 * Swing action that keeps the QueuePanel it was created for as its owner.
 */
package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveFileAction extends AbstractAction
{
	final QueuePanel owner;

	SaveFileAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
