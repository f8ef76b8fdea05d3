/*
 * Opens an XML tree dialog on a copy of the MQIIH panel's body text and registers itself as the
 * dialog's callback; when the FormattedXML command comes back, it replaces the body with the
 * formatted XML and moves the caret to the start.
 */
package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.util.DebugLog;

// Event handler for the XML Viewer button of the MQIIH panel
class XmlButtonAction extends AbstractAction {
	final MQIIHPanel owner;

    public XmlButtonAction(MQIIHPanel owner) {
        super();
        this.owner = owner;
        DebugLog.log("MQIIHPanel", "HandleXMLButtonForMyJTA:<init>", "");
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCmd = e.getActionCommand();
        DebugLog.log("MQIIHPanel", "HandleXMLButtonForMyJTA:actionPerformed", "actionCmd=" + actionCmd);
        if (actionCmd.equals("ShowXMLViewer")) {
        	xmlViewer = new XmlTreeDialog(owner.editor, null);
        	StringBuffer buffer = new StringBuffer(owner.textComponent.getTextArea().getText());
        	xmlViewer.setData(buffer);
        	xmlViewer.setVisible(true);
        	// keep reference to show formatted XML
        	xmlViewer.setCallBackListener(this);
        } else if (actionCmd.equals("FormattedXML")) {
        	// FormattedXML needs an earlier ShowXMLViewer, since only that branch sets xmlViewer.
        	owner.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
        	owner.textComponent.getTextArea().setCaretPosition(0);
        }
    }
	private XmlTreeDialog xmlViewer;
}
