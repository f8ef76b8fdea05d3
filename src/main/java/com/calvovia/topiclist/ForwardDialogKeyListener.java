/*
 * Keyboard handling for ForwardMessageDialog: Escape anywhere, or Enter on Cancel, closes it, and
 * Enter in the topic field or on OK opens the forward confirmation.
 */
package com.calvovia.topiclist;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ForwardDialogKeyListener extends KeyAdapter
{
	final ForwardMessageDialog forwardDialog;

	ForwardDialogKeyListener(ForwardMessageDialog forwardDialog)
	{
		this.forwardDialog = forwardDialog;
	}

	public void keyTyped(KeyEvent event)
	{
		if (event.getKeyChar() == '\u001b')
		{
			this.forwardDialog.dialogCleanUp();
		}
		
		// The checks are separate ifs, so each key event is tested against all four.
		if ((event.getSource() == this.forwardDialog.cancelButton) && (event.getKeyChar() == '\n'))
		{
			this.forwardDialog.dialogCleanUp();
		}
		
		if ((event.getSource() == this.forwardDialog.topicField) && (event.getKeyChar() == '\n'))
		{
			this.forwardDialog.handleOkButton();
		}
		
		if ((event.getSource() == this.forwardDialog.okButton) && (event.getKeyChar() == '\n'))
		{
			this.forwardDialog.handleOkButton();
		}
	}
}
