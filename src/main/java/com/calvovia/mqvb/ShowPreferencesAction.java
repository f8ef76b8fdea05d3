package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs when the forward dialog of the topic panel it was created for is confirmed.
 */
class ShowPreferencesAction extends AbstractAction
{
	final TopicPanel owner;

	ShowPreferencesAction(TopicPanel _owner)
	{
		owner = _owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.forwardMessages();
	}

}
