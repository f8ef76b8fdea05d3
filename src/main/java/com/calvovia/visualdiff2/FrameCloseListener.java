/*
 * A window-close request saves the frame's size and position to its preferences first, then hides
 * and disposes the frame.
 */
package com.calvovia.visualdiff2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Frame window close listener class.
 */

class FrameCloseListener extends WindowAdapter {
	
	final VisualDiffFrame frame;
	
	FrameCloseListener(VisualDiffFrame frame) {
		super();
		this.frame = frame;
	}

	public void windowClosing(WindowEvent evt) {
        frame.saveWindowSettings();
        frame.closeWindow();
    }
}
