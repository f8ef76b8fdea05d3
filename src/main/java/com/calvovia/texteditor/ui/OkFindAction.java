/*
 * OK callback of the editor's find dialog. It searches the editor's text from the offset the
 * dialog holds, with or without regard to case. On a match it selects the match, stores the match
 * offset plus one in the dialog and shows the dialog again. On a miss it shows a not-found message
 * whose callback is CancelFindAction.
 */
package com.calvovia.texteditor.ui;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class OkFindAction extends AbstractAction 
{
	final EditorTextArea editor;
	
	OkFindAction ( final EditorTextArea editor ) 
	{
		this.editor = editor;
	}
	
	public void actionPerformed( ActionEvent event )
	{
		DebugLog.log( "TextEditorTextArea", "OkFindMessage:actionPerformed", "" );
		
		// The start offset travels in the Dimension's width.
		int nextLoc = editor.findDialog.getCurrentPtrLocation().width;
		
		editor.text = editor.findDialog.getSearchString();
		
		// A case-insensitive search compares the text ignoring case, char by char.
		String s1 = editor.text;
		String s2 = editor.getText();
					
		// editor.counter keeps the match offset, or -1 on a miss.
		editor.counter = editor.findDialog.isCaseSensitive() ? s2.indexOf( s1, nextLoc ) : StringUtils.indexOfIgnoreCase( s2, s1, nextLoc );
		
		if ( editor.counter >= 0 )
		{
			editor.moveCaretPosition( editor.counter );
			editor.select( editor.counter, (editor.counter + editor.text.length() ) );
			editor.requestFocus();
			
			nextLoc = editor.counter + 1;
			
			// Example: a 4-character match at 12 selects 12 to 16, and the next search starts at
			// 13.
			editor.findDialog.setCurrentPtrLocation( new Dimension( nextLoc, 0 ) );
		}
		
		// indexOf and indexOfIgnoreCase report a miss as -1; any other result reshows the dialog.
		if ( editor.counter == -1 )
		{
			new MessageDialog( editor.frame, editor.messages.getString("popup.bottomreachnotfound"), editor.messages.getString("popup.findnofoundtitle"), JOptionPane.INFORMATION_MESSAGE, new CancelFindAction(editor) );
		}
		else
		{
			editor.findDialog.showDialog();
		}
	}
}
