/*
 * Marks an HsapPanel dirty and calls its host's build() on every insert, remove or attribute
 * change to a document it is registered on, but only once the panel's textChanged flag is set.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

class HsapDocListener implements DocumentListener 
{
    
    final HsapPanel panel;

	public HsapDocListener(HsapPanel mqHSapPanel) 
	{
	    panel = mqHSapPanel;
	    DebugLog.log("MQHSAPPanel", "MyDocListener:<init>", "");
	}

	@Override
	public void insertUpdate(DocumentEvent documentevent) 
	{
	    // HsapPanel sets textChanged only at the end of setMessage, so edits before the first load
	    // are ignored.
	    if (panel.textChanged) 
		{
			panel.dirty = true;
			panel.host.build();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent documentevent) 
	{
	    if (panel.textChanged) 
		{
			panel.dirty = true;
			panel.host.build();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent documentevent) 
	{
	    if (panel.textChanged) 
		{
			panel.dirty = true;
			panel.host.build();
		}
	}
}
