package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

/**
 * When run, delivers a "BUILDFRAMEWORK" command for a start from the command line to the listener, with this task as the event source.
 */
class CommandLineFrameworkTask implements Runnable {
	final MQVB mainFrame;
	final MainFrameActions listener;

	CommandLineFrameworkTask(MQVB mainFrame, MainFrameActions listener) {
		this.mainFrame = mainFrame;
		this.listener = listener;
	}

	@Override
	public void run() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUILDFRAMEWORK");
		listener.actionPerformed(e);
	}
}
