/*
 * Keyboard handling for PromptForPasswordDialog. Escape anywhere, or Enter on the Cancel button,
 * cancels. Enter in the user id or password field, or on OK, goes through handleOkButton, which
 * still rejects empty input.
 */
package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PromptKeyListener extends KeyAdapter 
{
	final PromptForPasswordDialog dialog;

	PromptKeyListener(PromptForPasswordDialog promptDialog) 
	{
		dialog = promptDialog;
	}

	@Override
	public void keyTyped(KeyEvent keyevent) 
	{
		// The Escape and Enter keys type characters whose codes equal VK_ESCAPE and VK_ENTER, so
		// comparing the typed char works.
		if (keyevent.getKeyChar() == KeyEvent.VK_ESCAPE) 
		{
			dialog.handleCancelButton();
		}

		if (keyevent.getSource() == dialog.cancelButton 
		&& keyevent.getKeyChar() == KeyEvent.VK_ENTER) 
		{
			dialog.handleCancelButton();
		}
		
		if ((keyevent.getSource() == dialog.userIdField && keyevent.getKeyChar() == KeyEvent.VK_ENTER)
		|| (keyevent.getSource() == dialog.passwordField && keyevent.getKeyChar() == KeyEvent.VK_ENTER))
		{
			boolean rc = dialog.handleOkButton();
		}
		else
		if (keyevent.getSource() == dialog.okButton && keyevent.getKeyChar() == KeyEvent.VK_ENTER) 
		{
			boolean rc = dialog.handleOkButton();
		}
	}
}
