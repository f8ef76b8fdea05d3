/*
 * Shows a confirmation dialog asking about registration, with a localized message and a warning
 * title, and wires a RegistrationAnswerListener to it.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.ConfirmDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RegistrationQuestionAction extends AbstractAction 
{
	final MainFrameActions mainFrame;
    
    RegistrationQuestionAction(MainFrameActions frame) 
    { 
    	super();
    	this.mainFrame = frame; 
    }

    @Override
    public void actionPerformed(ActionEvent event) 
    {
		DebugLog.log("MainTableFrame", "RegistrationQuestion:actionPerformed", "");
		// The dialog is stored on the frame because the listener reads its response from
		// mainFrame.registrationDialog.
		mainFrame.registrationDialog = new ConfirmDialog(mainFrame, mainFrame.bundle.getString("mqvb.popup.registrationquestion"), mainFrame.bundle.getString("popup.warning"), 0, new RegistrationAnswerListener(this));
    }
}
