/*
 * Action that does nothing when performed; it only holds the queue panel passed at construction.
 */
package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EmptyAction extends AbstractAction {
	final QueuePanel queuePanel;
  
	EmptyAction(QueuePanel queuePanel) {
		this.queuePanel = queuePanel;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {}
}
