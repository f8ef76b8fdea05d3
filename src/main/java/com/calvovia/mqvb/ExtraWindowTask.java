package com.calvovia.mqvb;

import java.awt.event.ActionEvent;

/**
 * When run, delivers "ImportLocalQMgrs" (first run: import the local queue managers) to the listener,
 * with this task as the event source. It is queued after BuildFrameworkTask, so the window exists.
 */
class ExtraWindowTask implements Runnable {
	final MQVB mainFrame;
	final MainFrameActions listener;

	ExtraWindowTask(MQVB mainFrame, MainFrameActions listener) {
		this.mainFrame = mainFrame;
		this.listener = listener;
	}

	@Override
	public void run() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ImportLocalQMgrs");
		listener.actionPerformed(e);
	}
}
