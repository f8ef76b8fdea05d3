package com.calvovia.mq.gui.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.XmlTreeDialog;

/**
 * This class opens the XML viewer for the message data and applies the formatted XML it returns.
 *
 */
class Rfh2XmlAction extends AbstractAction 
{
    private XmlTreeDialog xmlViewer;
    final MQRFH2Panel panel;

    /**
     * Constructor for class.
     * 
     *@param aPanel the parent that has this panel
     */
    public Rfh2XmlAction (MQRFH2Panel aPanel)
    {
    	super();
        panel = aPanel;
        DebugLog.log("MQRFH2Panel", "HandleXMLButtonForMyJTA:<init>", "");
    }
    
    /**
     * Respond to an action performed event.
     *
     *@param e the event that was performed
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
		// The same action serves the button ("ShowXMLViewer") and the dialog's callback
		// ("FormattedXML").
		String actionCmd = e.getActionCommand();
		DebugLog.log("MQRFH2Panel", "HandleXMLButtonForMyJTA:actionPerformed","actionCmd="+actionCmd);
		if (actionCmd.equals("ShowXMLViewer"))
		{				
			// A new viewer is made on each open and kept, because the "FormattedXML" branch reads
			// its result later. That branch relies on this one having run first.
			xmlViewer = new XmlTreeDialog(panel.settings,null);
			xmlViewer.setData(new StringBuffer(panel.textComponent.getTextArea().getText()));
			xmlViewer.setVisible(true);
			// Registers this action so the viewer can send "FormattedXML" back to it.
			xmlViewer.setCallBackListener(this);
		}
		else if (actionCmd.equals("FormattedXML"))
		{
			// Replaces the whole message text with the viewer's formatted XML.
			panel.textComponent.getTextArea().setText(xmlViewer.getFormattedXML());
			panel.textComponent.getTextArea().setCaretPosition(0);			
		}
    }
}
