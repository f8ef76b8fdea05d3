package com.calvovia.mq.gui.panels;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that forwards a list-of-queues request to the
 * listener of the owning ListTopicPanel.
 */
class SelectQueueAction extends AbstractAction
{
    final ListTopicPanel panel;

    SelectQueueAction(ListTopicPanel panel1)
    {
        super();
        panel = panel1;
    }

    public void actionPerformed(ActionEvent paramActionEvent)
    {
        DebugLog.debug("ListTopicPanel", "SelectedQueue:actionPerformed", "");
        // 1001 is ActionEvent.ACTION_PERFORMED. The forwarded event's source is this action, not
        // the panel.
        panel.listener.actionPerformed(new ActionEvent(this,
            1001, "ActionListOfQueues"));
    }
}
