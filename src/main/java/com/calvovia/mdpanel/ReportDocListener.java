/*
 * Marks a ReportMDPanel as changed and asks its dialog to rebuild when a registered checkbox or
 * the combo fires an action, or a watched document changes. Each handler writes a log entry and
 * does nothing else until the panel's loaded flag is true, so changes made while the panel is
 * being filled are not counted as edits.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ReportDocListener
	implements ActionListener, DocumentListener
{
	final ReportMDPanel panel;
	
	ReportDocListener(ReportMDPanel owner)
	{
		panel = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent event) 
	{
		final String WHERE = "MyDocListener:insertUpdate";
		DebugLog.log("ReportMDPanel", WHERE, "");
		
		// loaded is set at the end of ReportMDPanel.setMdRecord, so events fired while that method
		// fills the widgets on the first load are ignored here.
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
		DebugLog.log("ReportMDPanel", WHERE, "");
		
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
		DebugLog.log("ReportMDPanel", WHERE, "");
		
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
		DebugLog.log("ReportMDPanel", WHERE, "");
		
		if (panel.loaded)
		{
			panel.dirty = true;
			panel.callback.build();
		}
	}
}
