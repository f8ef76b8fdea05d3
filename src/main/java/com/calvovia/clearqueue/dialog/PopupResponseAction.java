/*
 * Runs when the forward confirmation popup is answered. On a yes response it closes the dialog and
 * then notifies the registered callback listener.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

class PopupResponseAction extends AbstractAction
	{
	final ForwardQueueDialog dialog; 

	PopupResponseAction(ForwardQueueDialog forwardQueueDialog)
	    {
    	dialog = forwardQueueDialog;
	    }

	@Override
	public void actionPerformed(ActionEvent e)
	    {
		DebugLog.log("ForwardMessageDialog_Q", "PopupResponse:actionPerformed", "");
 		// A response of 0 proceeds. Any other response leaves the dialog open for another try.
 		if (dialog.confirmPopup.getResponse() == 0)
 			{
    		dialog.dialogCleanUp();
    		if (dialog.callBackListener != null)
    			{ // Notify registered listeners that Done was pushed.
    			dialog.callBackListener.actionPerformed(new ActionEvent(this,  ActionEvent.ACTION_PERFORMED, "FORWARDMESSAGEDIALOG"));
    			}
 			}
	    }
	
	} // PopupResponseAction
