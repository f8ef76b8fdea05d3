/*
 * Action that does nothing when performed; it keeps only the queue panel it was given.
 */
package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderAction extends AbstractAction {
	final QueuePanel queuePanel;
  
	PlaceholderAction(QueuePanel queuePanel) {
		this.queuePanel = queuePanel;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {}
}
