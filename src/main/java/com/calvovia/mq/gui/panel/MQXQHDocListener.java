/*
 * Marks the XQH panel dirty and asks its host dialog to rebuild on any edit to the remote-name
 * fields or the payload text, once a message has been loaded.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MQXQHDocListener implements DocumentListener
{
	final MQXQHPanel owner;

	public MQXQHDocListener(MQXQHPanel owner)
	{
		this.owner = owner;
		
		DebugLog.log("MQXQHPanel", "MyDocListener:<init>", "");		
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{	
		// Guard shared by all three callbacks; it is cleared until setMessage has filled the
		// fields.
		if (owner.loaded)
		{
			owner.dirty = true;			
			owner.host.build();
		}
	}	
	
	@Override
	public void removeUpdate(DocumentEvent e)	
	{
		if (owner.loaded)
		{
			owner.dirty = true;			
			owner.host.build();
		}
	}		
	
	@Override
	public void changedUpdate(DocumentEvent e)	
	{
		if (owner.loaded)
		{
			owner.dirty = true;			
			owner.host.build();
		}
	}	
}
