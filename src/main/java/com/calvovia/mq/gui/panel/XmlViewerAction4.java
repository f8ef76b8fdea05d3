/*
 * Handles the XML viewer button of an MqdhPanel: "ShowXMLViewer" opens a tree dialog on the editor
 * text, and a later "FormattedXML" command replaces the editor text with the dialog's formatted
 * XML.
 */
package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.util.DebugLog;

class XmlViewerAction4 extends AbstractAction {
	final MqdhPanel panel;
	
	private XmlTreeDialog viewer = null;

	public XmlViewerAction4(final MqdhPanel panel) { 		
		super();
		this.panel = panel;
		
        DebugLog.log("MQDHPanel", "HandleXMLButtonForMyJTA:<init>", "");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
        DebugLog.log("MQDHPanel", "HandleXMLButtonForMyJTA:actionPerformed", "");
        
        if (command.equals("ShowXMLViewer")) {        	
        	viewer = new XmlTreeDialog(panel.callback, null);        	
        	viewer.setData(new StringBuffer(panel.textComponent.getTextArea().getText()));
        	viewer.setVisible(true);
        	// Registering this action lets the dialog send the "FormattedXML" command below, which
        	// reads from the most recently opened dialog held in viewer.
        	viewer.setCallBackListener(this);
        } else if (command.equals("FormattedXML")) {
        	panel.textComponent.getTextArea().setText(viewer.getFormattedXML());
	        panel.textComponent.getTextArea().setCaretPosition(0);
        }
	}
}
