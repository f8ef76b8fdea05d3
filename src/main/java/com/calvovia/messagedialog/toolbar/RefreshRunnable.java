package com.calvovia.messagedialog.toolbar;

/**
 * Revalidates and repaints the message data dock after its viewer changed format. Swing expects this on the
 * event dispatch thread.
 */
class RefreshRunnable implements Runnable
{
	final MessageEditDialog dialog;

	RefreshRunnable(MessageEditDialog messageEditDialog) 
	{
		dialog = messageEditDialog;
	}
	
	@Override
	public void run()
	{
		dialog.tabPane.getContentPane().validate();
		dialog.tabPane.getContentPane().repaint();
	}
	
}
