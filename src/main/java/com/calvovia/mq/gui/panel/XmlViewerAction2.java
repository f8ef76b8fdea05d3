/*
 * Opens an XML tree dialog on MqBadPanel's body text for the ShowXMLViewer command. For
 * FormattedXML, it replaces the body with the dialog's formatted result.
 */
package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.util.DebugLog;

class XmlViewerAction2 extends AbstractAction
{
	private XmlTreeDialog xmlDialog;
	final MqBadPanel owner;

	public XmlViewerAction2(MqBadPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent aEvent)
	{
		String actionCommand = aEvent.getActionCommand();
		DebugLog.log("SMQBADPanel", "HandleXMLButtonForMyJTA:actionPerformed", "actionCmd=" + actionCommand);
		if (actionCommand.equals("ShowXMLViewer"))
		{
			xmlDialog = new XmlTreeDialog(owner.host, null); 
			xmlDialog.setData(new StringBuffer(owner.textComponent.getTextArea().getText()));
			xmlDialog.setVisible(true);
			xmlDialog.setCallBackListener(this);
		}
		else if (actionCommand.equals("FormattedXML"))
		{
			// This branch reads xmlDialog, so it depends on ShowXMLViewer having run first. The
			// new text goes through the panel's document listener, which marks the panel dirty
			// once loaded is set.
			owner.textComponent.getTextArea().setText(xmlDialog.getFormattedXML());
			owner.textComponent.getTextArea().setCaretPosition(0);
		}
	}
}
