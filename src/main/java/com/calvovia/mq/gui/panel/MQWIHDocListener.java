/*
 * Marks the WIH panel dirty and asks its host dialog to rebuild whenever any watched text field
 * changes, but only once the panel has loaded a message.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MQWIHDocListener implements DocumentListener
{
	final MQWIHPanel owner;

	public MQWIHDocListener(MQWIHPanel owner)
	{
		this.owner = owner;
		
		DebugLog.log("MQWIHPanel", "MyDocListener:<init>", "");		
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{	
		// All three callbacks share this guard, so edits before the first setMessage have no
		// effect.
		if (owner.messageLoaded)
		{
			owner.dirty = true;
			owner.host.build();
		}
	}	
	
	@Override
	public void removeUpdate(DocumentEvent e)	
	{
		if (owner.messageLoaded)
		{
			owner.dirty = true;
			owner.host.build();
		}
	}		
	
	@Override
	public void changedUpdate(DocumentEvent e)	
	{
		if (owner.messageLoaded)
		{
			owner.dirty = true;			
			owner.host.build();
		}
	}	
}
