package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs when the restore dialog of the topic panel it was created for is confirmed.
 */
class ApplyFilterAction extends AbstractAction
{
	final TopicPanel owner;

	ApplyFilterAction(TopicPanel _owner)
	{
		owner = _owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.restoreMessages();
	}
}
