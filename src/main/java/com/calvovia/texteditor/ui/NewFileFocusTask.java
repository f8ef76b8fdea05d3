/*
 * Runnable that moves keyboard focus to the given panel's text area when run.
 */
package com.calvovia.texteditor.ui;

class NewFileFocusTask implements Runnable 
{
	private final TextEditorPanel editor;
	NewFileFocusTask(TextEditorPanel editor) 
	{
		this.editor = editor;
	}
	
	public void run()
	{
		editor.textArea.requestFocus();
	}
}
// EOF
