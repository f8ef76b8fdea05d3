package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.XmlTreeDialog;

/**
 * This class opens the XML viewer for the message data and applies the formatted XML it returns.
 *
 */
class MqrfhXmlAction extends AbstractAction 
{
    private XmlTreeDialog xmlViewer;
    final MqrfhPanel panel;

    /**
     * Constructor for class.
     * 
     *@param aPanel the parent that has this panel
     */
    public MqrfhXmlAction (MqrfhPanel aPanel)
    {
    	super();
        panel = aPanel;
        DebugLog.log("MQRFHPanel", "HandleXMLButtonForMyJTA:<init>", "");
    }
    
    /**
     * Respond to an action performed event.
     *
     *@param e the event that was performed
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
		String actionCmd = e.getActionCommand();
		DebugLog.log("MQRFHPanel", "HandleXMLButtonForMyJTA:actionPerformed","actionCmd="+actionCmd);
		if (actionCmd.equals("ShowXMLViewer"))
		{				
			// The viewer is owned by the panel's host dialog. It is kept because "FormattedXML"
			// reads from it, so the show branch must run first.
			xmlViewer = new XmlTreeDialog(panel.host,null);
			xmlViewer.setData(new StringBuffer(panel.textComponent.getTextArea().getText()));
			xmlViewer.setVisible(true);
			// Registers this action so the viewer can send "FormattedXML" back to it.
			xmlViewer.setCallBackListener(this);
		}
		else if (actionCmd.equals("FormattedXML"))
		{
			// Replaces the whole message text with the viewer's formatted XML and returns the
			// caret to the top.
			panel.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
			panel.textComponent.getTextArea().setCaretPosition(0);			
		}
    }
}
