package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action bound to the topic panel it was created for.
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
	}

}
