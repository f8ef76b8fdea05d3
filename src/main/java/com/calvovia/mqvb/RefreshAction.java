package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Told by the subscriber each time the topic information changed: takes it over and fills the
 * status dock when the panel is in view (the dock is shared by all topic panels; a panel that
 * gets the focus fills it again).
 */
class RefreshAction extends AbstractAction
{
	final TopicPanel owner;

	RefreshAction(TopicPanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.worker != null)
		{
			owner.topicInfo = owner.worker.getTopicInfo();
		}
		if ((owner.getParent() == null) || owner.isShowing())
		{
			owner.updateDisplay();
		}
	}
}
