/*
 * Requests keyboard focus for the frame's current split pane when run, and is posted through
 * SwingUtilities.invokeLater.
 */
package com.calvovia.visualdiff2;

/**
 * Focus the split pane
 *
 */
class FocusSplitPaneTask implements Runnable {
	
	final VisualDiffFrame frame;
	
	FocusSplitPaneTask(final VisualDiffFrame frame) {
		this.frame = frame;
	}
	
	public void run() {
		this.frame.splitPane.requestFocus();
	}
}
