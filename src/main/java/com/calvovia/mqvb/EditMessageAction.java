package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Holds a QueuePanel and the row index given at construction; performing the action does nothing.
 */
class EditMessageAction extends AbstractAction {
	private int row = 0;
	final QueuePanel queuePanel;
  
	public EditMessageAction(QueuePanel queuePanel, int _row) {
		this.queuePanel = queuePanel;
		DebugLog.log("MyJPForQ", "OkMessageEdit:<init>", "");
		row = _row;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {}
}
