package com.calvovia.mq.gui.panel;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.tracer.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * One action serves both the toolbar button ("ShowXMLViewer") and the viewer's callback
 * ("FormattedXML"). The formatted result replaces the payload text.
 */
class XmlViewerAction extends AbstractAction
{
	final MQXQHPanel owner;
	
	private XmlTreeDialog	xmlViewer;
	
	public XmlViewerAction(MQXQHPanel owner)
	{
		this.owner = owner;
		
		DebugLog.log("MQXQHPanel", "HandleXMLButtonForMyJTA:<init>", "");
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String actionCmd = e.getActionCommand();
		
		DebugLog.log("MQXQHPanel", "HandleXMLButtonForMyJTA:actionPerformed", "actionCmd=" + actionCmd);
		
		if (actionCmd.equals("ShowXMLViewer"))
		{
			xmlViewer = new XmlTreeDialog(owner.host, null);
			xmlViewer.setData(new StringBuffer(owner.textComponent.getTextArea().getText()));
			xmlViewer.setVisible(true);
			xmlViewer.setCallBackListener(this);
		}
		else if (actionCmd.equals("FormattedXML"))
		{
			// Relies on xmlViewer having been created by an earlier "ShowXMLViewer" event.
			owner.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
			owner.textComponent.getTextArea().setCaretPosition(0);
		}
	} 
}
