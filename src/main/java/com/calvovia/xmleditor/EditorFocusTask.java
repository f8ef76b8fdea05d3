/*
 * Runnable that moves keyboard focus to the frame's current document, which must be non-null when
 * it runs.
 */
package com.calvovia.xmleditor;

class EditorFocusTask implements Runnable 
{
	final XmlEditorFrame frame;
	
	EditorFocusTask(XmlEditorFrame frame)
    {
    	this.frame = frame;
    }
	
	public void run() 
	{
		this.frame.currentDocument.requestFocus();
    }
}
