package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Holds a QueuePanel and the row index given at construction; performing the action does nothing.
 */
class XmlEditAction extends AbstractAction {
	private int row = 0;
	final QueuePanel queuePanel;
  
	public XmlEditAction(QueuePanel queuePanel, int _row) {
		this.queuePanel = queuePanel;
		DebugLog.log("MyJPForQ", "OkXMLEditMessage:<init>", "");
		row = _row;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {}
}
