/*
 * Lets MQDLHPanel's tree button show the body text in an XmlTreeDialog and write formatted XML
 * back. The ShowXMLViewer command opens a new dialog on the current editor text and registers this
 * action as its callback listener. The FormattedXML command copies the dialog's formatted XML into
 * the editor and returns the caret to the top.
 */
package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.util.DebugLog;

class XmlViewerAction5 extends AbstractAction
{
	/**
	 * Dialog from the most recent ShowXMLViewer command. FormattedXML reads from it, so a dialog
	 * must have been opened first.
	 */
	private XmlTreeDialog xmlDialog;
	final MQDLHPanel panel;
	
	public XmlViewerAction5(MQDLHPanel panel)
	{
		super();
		this.panel = panel;
		DebugLog.log("MQDLHPanel", "HandleXMLButtonForMyJTA:<init>", "");
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		String actionCmd = evt.getActionCommand();
		
		DebugLog.log("MQDLHPanel", "HandleXMLButtonForMyJTA:actionPerformed", "");
		
		if (actionCmd.equals("ShowXMLViewer"))
        {
        	this.xmlDialog = new XmlTreeDialog(panel.owner, null);
        	this.xmlDialog.setData(new StringBuffer(this.panel.textComponent.getTextArea().getText()));
        	this.xmlDialog.setVisible(true);
        	this.xmlDialog.setCallBackListener(this);
        } 
        else 
        	if (actionCmd.equals("FormattedXML"))
        	{
            	panel.textComponent.getTextArea().setText(this.xmlDialog.getFormattedXML());
            	panel.textComponent.getTextArea().setCaretPosition(0);        		
        	}
	}
}
