/*
 * Opens one folder of an MQRFH2Panel in an XmlTreeDialog and writes formatted XML from that dialog
 * back into the same folder area. Because the action registers itself as the dialog's callback,
 * "FormattedXML" events return here and reuse folderIndex.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.XmlTreeDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class XmlViewerAction7 extends AbstractAction
{
    private int folderIndex = 0;
    private XmlTreeDialog xmlViewer;
    final MQRFH2Panel panel;
    
    public XmlViewerAction7(MQRFH2Panel panel, int new_folderIndex)
    {
    	this.panel = panel;
        folderIndex = new_folderIndex;
        DebugLog.log("MQRFH2Panel", "HandleXMLButtonForFolders:<init>", "");
    }
    
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        String actionCmd = ae.getActionCommand();
        DebugLog.log("MQRFH2Panel", "HandleXMLButtonForFolders:actionPerformed", "actionCmd=" + actionCmd);
        
        if (actionCmd.equals("ShowXMLViewer"))
        {
        	xmlViewer = new XmlTreeDialog(panel.settings, null);
        	xmlViewer.setData(new StringBuffer(panel.folderAreas[folderIndex].getText()));
        	xmlViewer.setVisible(true);
        	xmlViewer.setCallBackListener(this);
        }
        else if (actionCmd.equals("FormattedXML"))
        {
        	// Uses the dialog opened by the most recent "ShowXMLViewer" and replaces the folder's
        	// text with its formatted XML.
        	panel.folderAreas[folderIndex].setText(xmlViewer.getFormattedXML());
        	panel.folderAreas[folderIndex].setCaretPosition(0);        	
        }
    }    
}
