/*
 * Runnable that moves keyboard focus to the text area of the frame's current editor; currentEditor
 * must be non-null when it runs.
 */
package com.calvovia.texteditor.ui;

class EditorFocusTask implements Runnable 
{
	private final TextEditorFrame frame;
	
	EditorFocusTask(TextEditorFrame frame)
	{
		this.frame = frame;
	}
	
    public void run() 
    {
        frame.currentEditor.getTextArea().requestFocus();
    }
}
// EOF
