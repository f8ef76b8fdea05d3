/*
 * Runnable that sends an ActionQueueStatus event to the frame of the handler's queue panel; that
 * frame must implement ActionListener or the cast fails.
 */
package com.calvovia.mqvb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueueStatusNotifier implements Runnable {
	final InquireAttributesHandler handler;
  
	QueueStatusNotifier(InquireAttributesHandler handler) {
		this.handler = handler;
	}
    
	@Override
	public void run() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ActionQueueStatus");
		((ActionListener)handler.queuePanel.frame).actionPerformed(e);
	}
}
