package com.calvovia.mq.gui.panels;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action given to the queue list dialog; passes a selection on to the panel's listener.
 *  
 */
class SelectedQueueAction extends AbstractAction
{
	final ListQueuePanel panel;

	SelectedQueueAction(ListQueuePanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) 
	{
    	DebugLog.log("ListQueuePanel", "SelectedQueue:actionPerformed", "");
    	
	    // Replaces the dialog's event with the command "ActionListOfQueues". The receiver can read
	    // the choice with getSelectedQueueName.
	    panel.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "ActionListOfQueues"));
	}
}
