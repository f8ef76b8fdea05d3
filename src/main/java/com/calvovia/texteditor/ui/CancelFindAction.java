/*
 * Swing action that clears the text area's findDialog field when fired, so the area no longer
 * holds its find dialog; it does nothing else.
 */
package com.calvovia.texteditor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

class CancelFindAction extends AbstractAction 
{
	private final EditorTextArea textArea;
	
	CancelFindAction(EditorTextArea textArea)
	{
		super();
		this.textArea = textArea;
	}
	
    public void actionPerformed(ActionEvent e) 
    {
    	DebugLog.trace("TextEditorTextArea", "CancelFindMessage:actionPerformed", "");
    	
        textArea.findDialog = null;
    }
}
// EOF
