/*
 * Handles two commands for an HsapPanel: ShowXMLViewer opens an XmlTreeDialog owned by the panel's
 * host on a copy of the body text and registers itself as the dialog's callback, and FormattedXML
 * replaces the body text with the dialog's formatted XML. The xmlViewer field links the two, so
 * FormattedXML relies on an earlier ShowXMLViewer.
 */
package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.ui.util.DebugLog;

class XmlViewerAction6 extends AbstractAction
{
    final HsapPanel panel;
    private XmlTreeDialog xmlViewer;
    
    public XmlViewerAction6(HsapPanel panel)
    {
        super();
        this.panel = panel;
        DebugLog.log("MQHSAPPanel", "HandleXMLButtonForMyJTA:<init>", "");
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        String actionCmd = actionevent.getActionCommand();
        DebugLog.log("MQHSAPPanel", "HandleXMLButtonForMyJTA:actionPerformed", "actionCmd=" + actionCmd);
        if (actionCmd.equals("ShowXMLViewer") == true)
        {
            xmlViewer = new XmlTreeDialog(panel.host, null);
            xmlViewer.setData(new StringBuffer(panel.textComponent.getTextArea().getText()));
            xmlViewer.setVisible(true);
            xmlViewer.setCallBackListener(this);
        }
        if (actionCmd.equals("FormattedXML") == true)
        {
            // Replacing the text fires the panel's document listener, so once a message is loaded
            // this marks the panel dirty.
            panel.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
            panel.textComponent.getTextArea().setCaretPosition(0);
        }
    }
}
