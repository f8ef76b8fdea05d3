/*
 * Marks a SegmentMDPanel as changed and asks its dialog to rebuild when one of its five checkboxes
 * fires an action, or when the sequence-number or offset document changes. Each handler writes a
 * log entry and does nothing else until the panel's loaded flag is true, so text written while the
 * panel is being filled does not count as an edit.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SegmentDocListener
	implements ActionListener, DocumentListener
{
	final SegmentMDPanel panel;
	
	SegmentDocListener(SegmentMDPanel owner)
	{
		panel = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent event) 
	{
		final String WHERE = "MyDocListener:insertUpdate";
		DebugLog.log("SegmentMDPanel", WHERE, "");
		
		// loaded is set at the end of SegmentMDPanel.setMdRecord, so the document events from its
		// setText calls on the first load are ignored here.
		if (panel.loaded)
		{
			panel.dirty = true;
			panel.callback.build();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent event) 
	{
		final String WHERE = "MyDocListener:removeUpdate";
		DebugLog.log("SegmentMDPanel", WHERE, "");
		
		if (panel.loaded)
		{
			panel.dirty = true;
			panel.callback.build();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent event) 
	{
		final String WHERE = "MyDocListener:changedUpdate";
		DebugLog.log("SegmentMDPanel", WHERE, "");
		
		if (panel.loaded)
		{
			panel.dirty = true;
			panel.callback.build();
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) 
	{
		final String WHERE = "MyDocListener:actionPerformed";
		DebugLog.log("SegmentMDPanel", WHERE, "");
		
		if (panel.loaded)
		{
			panel.dirty = true;
			panel.callback.build();
		}
	}
}
