/*
 * OK callback of the text area's find dialog. It searches the area's text from the offset the
 * dialog holds, with or without regard to case. On a match it selects the match, stores the match
 * offset plus one back in the dialog and shows the dialog again. On a miss it shows a not-found
 * message.
 */
package com.calvovia.tailfile;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class FindOkAction extends AbstractAction 
{
	final TailFileTextArea area;
	
	FindOkAction ( final TailFileTextArea area ) 
	{
		this.area = area;
	}
	
	public void actionPerformed( ActionEvent event )
	{
		DebugLog.log( "TailFileTextArea", "OkFindMessage:actionPerformed", "" );
		
		// The start offset travels in the Dimension's width; the height is always set to 0.
		int nextLoc = (area.finder.getCurrentPtrLocation()).width;

		area.findText = area.finder.getSearchString();
		// A case-insensitive search compares the text ignoring case, char by char.
		String s1 = area.findText;
		String s2 = area.getText();
		
		// The result is stored in the area, and the area's searchText uses findIndex + 1 as the
		// next start.
		area.findIndex = area.finder.isCaseSensitive() ? s2.indexOf( s1, nextLoc ) : StringUtils.indexOfIgnoreCase( s2, s1, nextLoc );

		if ( area.findIndex >= 0 )
		{
			area.moveCaretPosition( area.findIndex );
			area.select( area.findIndex, area.findIndex + area.findText.length() );
			area.requestFocus();
			
			nextLoc = area.findIndex + 1;
			// Example: finding "abc" at 40 selects 40 to 43 and sets the next start to 41, so
			// overlapping matches are found too.
			area.finder.setCurrentPtrLocation( new Dimension( area.findIndex + 1, 0 ) );
		}
		
		if ( area.findIndex == -1 )
		{
			// The message's callback clears the finder when the message is closed.
			new MessageDialog( area.frame, area.bundle.getString("popup.bottomreachnotfound"), area.bundle.getString("popup.findnofoundtitle"), JOptionPane.INFORMATION_MESSAGE, new ClearFindAction( area ) );
		}
		else
		{
			area.finder.showDialog();
		}
	}
}
