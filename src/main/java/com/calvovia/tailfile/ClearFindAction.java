/*
 * Cancel callback for the find dialog and the not-found message: it clears the text area's finder
 * field, discarding the current search dialog.
 */
package com.calvovia.tailfile;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearFindAction extends AbstractAction 
{
	final TailFileTextArea area;
	
	ClearFindAction ( final TailFileTextArea area ) 
	{
		this.area = area;
	}
	
	public void actionPerformed( ActionEvent event )
	{
		DebugLog.log( "TailFileTextArea", "CancelFindMessage:actionPerformed", "" );

		area.finder = null;
	}
}
