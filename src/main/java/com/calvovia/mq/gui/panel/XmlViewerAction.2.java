package com.calvovia.mq.gui.panel;

import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.common.swing.logging.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the message data in the XML tree viewer
 */
class XmlViewerAction extends AbstractAction
{
	final MQCIHPanel panel;
	
    /**
	 * XmlViewerAction constructor
     */
    public XmlViewerAction(MQCIHPanel panel)
	{
		super();
		this.panel = panel;
		DebugLog.log("MQCIHPanel", "HandleXMLButtonForMyJTA:<init>", "");
    } 

	/**
	 * actionPerformed method
	 * @param e ActionEvent
	 */
	@Override
    public void actionPerformed(ActionEvent e)
	{			
		String actionCmd = e.getActionCommand();
		DebugLog.log("MQCIHPanel", "HandleXMLButtonForMyJTA:actionPerformed", "");
		
		// "ShowXMLViewer" comes from the panel's button and opens a new dialog. The dialog later
		// calls back with "FormattedXML", which uses the viewer kept in the field.
		if (actionCmd.equals("ShowXMLViewer"))
		{
			viewer = new XmlTreeDialog(panel.host, null);
			viewer.setData(new StringBuffer(panel.textComponent.getTextArea().getText()));
			viewer.setVisible(true);
			viewer.setCallBackListener(this);
		}
		else if (actionCmd.equals("FormattedXML"))
		{
			panel.textComponent.getTextArea().setText(viewer.getFormattedXML());
			panel.textComponent.getTextArea().setCaretPosition(0);
		}
	}

	private XmlTreeDialog 	viewer;
    
}
