package com.calvovia.messagedialog.toolbar;

/**
 * Revalidates, refreshes the UI delegate and repaints the editor table. Swing expects this on the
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
		dialog.editorPanel.getView().getTable().validate();
		dialog.editorPanel.getView().getTable().updateUI();
		dialog.editorPanel.getView().getTable().repaint();
	}
	
}
