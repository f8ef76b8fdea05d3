/*
 * Runnable that gives keyboard focus to the given panel's text area when run.
 */
package com.calvovia.texteditor.ui;

class InitialFocusTask implements Runnable 
{
	private final TextEditorPanel editor;
	InitialFocusTask(TextEditorPanel editor) 
	{
		this.editor = editor;
	}
	
	public void run()
	{
		editor.textArea.requestFocus();
	}
}
// EOF
