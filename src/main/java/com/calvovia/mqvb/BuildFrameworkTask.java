/*
 * Runnable that, when run, passes the listener a new ACTION_PERFORMED event whose source is this
 * task and whose command is BUILDFRAMEWORK.
 */
package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

class BuildFrameworkTask implements Runnable {
	final MQVB mainFrame;
	final MainFrameActions listener;

	BuildFrameworkTask(MQVB mainFrame, MainFrameActions listener) {
		this.mainFrame = mainFrame;
		this.listener = listener;
	}

	@Override
	public void run() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUILDFRAMEWORK");
		listener.actionPerformed(e);
	}
}
