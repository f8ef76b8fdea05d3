/*
 * Button action for MQMDEPanel: the "ShowXMLViewer" command opens an XmlTreeDialog on the panel's
 * editor text and registers itself as its callback; a later "FormattedXML" command replaces the
 * editor text with the dialog's formatted XML.
 */
package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.util.DebugLog;

class XmlButtonAction2 extends AbstractAction
{
	final MQMDEPanel panel;
	private XmlTreeDialog xmlViewer;
	
	public XmlButtonAction2(MQMDEPanel panel)
	{
		this.panel = panel;
		DebugLog.log("MQMDEPanel", "HandleXMLButtonForMyJTA:<init>", "");
	}

	public void actionPerformed(ActionEvent e)
	{
        String actionCmd = e.getActionCommand();

        DebugLog.log("MQMDEPanel", "HandleXMLButtonForMyJTA:actionPerformed", "actionCmd=" + actionCmd);

        if (actionCmd.equals("ShowXMLViewer"))
        {
    		xmlViewer = new XmlTreeDialog(panel.owner, null);
    		xmlViewer.setData(new StringBuffer(panel.textComponent.getTextArea().getText()));
    		xmlViewer.setVisible(true);
    		xmlViewer.setCallBackListener(this);
        }
        else if (actionCmd.equals("FormattedXML"))
        {
    		// Uses the dialog stored by an earlier "ShowXMLViewer" call on this same action.
    		panel.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
    		panel.textComponent.getTextArea().setCaretPosition(0);
        }
	}
}
