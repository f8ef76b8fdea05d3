/*
 * Each insert, removal or attribute change in the watched document marks the owning
 * JsonViewerPanel dirty and calls its host dialog's build, but only once the panel's loaded flag
 * is set. As a result, the text placed by the first setStringData call triggers nothing.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

class JsonDocListener implements DocumentListener
{
	final JsonViewerPanel owner;

	JsonDocListener(JsonViewerPanel panel)
	{
		this.owner = panel;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		DebugLog.log("JSONViewerPanel", "MyDocListener:insertUpdate","");
		if (owner.loaded)
		{
			owner.dirty = true;
			owner.host.build();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		DebugLog.log("JSONViewerPanel", "MyDocListener:removeUpdate","");
		if (owner.loaded)
		{
			owner.dirty = true;
			owner.host.build();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		DebugLog.log("JSONViewerPanel", "MyDocListener:changedUpdate","");
		if (owner.loaded)
		{
			owner.dirty = true;
			owner.host.build();
		}
	}
}
