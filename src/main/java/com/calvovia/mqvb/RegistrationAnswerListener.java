/*
 * Handles the answer to the registration question dialog, reaching the main frame through the
 * action that created it.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistrationAnswerListener implements ActionListener 
{
    final RegistrationQuestionAction registrationAction;
    
    RegistrationAnswerListener(RegistrationQuestionAction bAction)
    {
    	this.registrationAction = bAction;
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		DebugLog.log("MainTableFrame", "ActionListener:actionPerformed", "");
		// A response of 0 opens registration; any other value dismisses it.
		if (this.registrationAction.mainFrame.registrationDialog.getResponse() == 0)
		{
			this.registrationAction.mainFrame.openRegistration();
		}
		else
		{
			this.registrationAction.mainFrame.dismissRegistration();
		}
	}
}
