/*
 * Action handed to the error dialogs shown after a failed text read. When performed it logs, saves
 * the frame's window size and position, then hides and disposes the frame, which ends the session.
 */
package com.calvovia.visualdiff2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Action performed when user is going to leave application.
 */

class GoodbyeAction extends AbstractAction {
	
	final VisualDiffFrame frame;
	
	GoodbyeAction(final VisualDiffFrame frame) {
		super();
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evp) {
       	
       	DebugLog.log("VisualDiffFrame", "GoodByeHandler:actionPerformed", "");

       	frame.saveWindowSettings();
       	frame.closeWindow();
    }
}
