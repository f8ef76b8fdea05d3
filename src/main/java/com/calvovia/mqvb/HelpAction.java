/*
 * Swing action that keeps the TopicPanel it was created for as its owner.
 */
package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction
{
	final TopicPanel owner;

	HelpAction(TopicPanel _owner)
	{
		owner = _owner;
	}
	public void actionPerformed(ActionEvent e)
	{
	}
}
