/*
 * Opens an XML tree dialog on the payload text of an MQXQH or MQCIH panel and can write formatted
 * XML back into it. "ShowXMLViewer" creates the dialog with the owner's text and registers this
 * action as its callback. "FormattedXML" copies the dialog's formatted XML into the owner's text
 * area.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class XmlViewerAction extends AbstractAction
{
	final MsgPanelAbstract owner;
	
	private final BaseDialog host;
	
	private XmlTreeDialog	xmlViewer;
	
	public XmlViewerAction(MQXQHPanel owner)
	{
		this.owner = owner;
		this.host = owner.host;
		
		DebugLog.log("MQXQHPanel", "HandleXMLButtonForMyJTA:<init>", "");
	}
	
    /**
	 * XmlViewerAction constructor
     */
    public XmlViewerAction(MQCIHPanel panel)
	{
		super();
		this.owner = panel;
		this.host = panel.host;
		DebugLog.log("MQCIHPanel", "HandleXMLButtonForMyJTA:<init>", "");
    } 
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String actionCmd = e.getActionCommand();
		
		DebugLog.log("MQXQHPanel", "HandleXMLButtonForMyJTA:actionPerformed", "actionCmd=" + actionCmd);
		
		if (actionCmd.equals("ShowXMLViewer"))
		{
			xmlViewer = new XmlTreeDialog(host, null);
			xmlViewer.setData(new StringBuffer(owner.textComponent.getTextArea().getText()));
			xmlViewer.setVisible(true);
			// The action registers itself as the callback, and xmlViewer remembers the dialog so
			// the "FormattedXML" branch can read from the latest one.
			xmlViewer.setCallBackListener(this);
		}
		else if (actionCmd.equals("FormattedXML"))
		{
			// Replaces the whole payload text and moves the caret back to the top.
			owner.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
			owner.textComponent.getTextArea().setCaretPosition(0);
		}
	} 
}
