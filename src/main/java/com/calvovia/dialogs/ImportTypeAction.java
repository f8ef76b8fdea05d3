/*
 * Handles a click on one of the import dialog's message-type buttons, reaching the dialog through
 * the panel's owner field. The action command picks one of seven types. For each type it selects
 * the matching tab, creates that type's dock and writes an eight-character, space-padded format
 * into the MQMD panel. It points messageData at the header panel, or at null for None and String.
 * Finally it brings either the MQMD dock or the extra dock to the front.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ImportTypeAction extends AbstractAction 
{
    final ImportButtonBarPanel owner;

    ImportTypeAction(ImportButtonBarPanel importbuttonbarpanel, String s, Icon icon)
    {
        super(s, icon);
        owner = importbuttonbarpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        DebugLog.log("ImportFileDialog", "ButtonBarPanel:addButton:actionPerformed", "e.getActionCommand()=" + actionevent.getActionCommand());
        // A click on the type already named by activeTab changes nothing; activeTab itself is not
        // updated in this method.
        if(owner.owner.activeTab.equals(s))
        {
            DebugLog.log("ImportFileDialog", "ButtonBarPanel:addButton:actionPerformed", "user clicked the same button.  previousTab=" + owner.owner.activeTab);
            return;
        }
        DebugLog.log("ImportFileDialog", "ButtonBarPanel:addButton:actionPerformed", "mqmdDock.isShowing()=" + owner.owner.mqmdDock.isShowing());
        if("None".equals(s))
        {
            owner.owner.selectTab("None");
            owner.owner.createNamedPropDock();
            owner.owner.messageData = null;
            // Eight spaces clear the format for None, matching the eight-character width of the
            // other format values.
            owner.owner.mqmdPanel.setFormat("        ");
        } else
        if("String".equals(s))
        {
            owner.owner.selectTab("String");
            owner.owner.createNamedPropDock();
            owner.owner.messageData = null;
            owner.owner.mqmdPanel.setFormat("MQSTR   ");
        } else
        if("MQRFH".equals(s))
        {
            owner.owner.selectTab("MQRFH");
            owner.owner.createRfhDock();
            owner.owner.mqmdPanel.setFormat("MQHRF   ");
            owner.owner.messageData = owner.owner.rfhPanel;
        } else
        if("MQRFH2".equals(s))
        {
            owner.owner.selectTab("MQRFH2");
            owner.owner.createRfh2Dock();
            owner.owner.mqmdPanel.setFormat("MQHRF2  ");
            owner.owner.messageData = owner.owner.rfh2Panel;
        } else
        if("MQIIH".equals(s))
        {
            owner.owner.selectTab("MQIIH");
            owner.owner.createIimDock();
            owner.owner.mqmdPanel.setFormat("MQIMS   ");
            owner.owner.messageData = owner.owner.imsPanel;
        } else
        if("MQCIH".equals(s))
        {
            owner.owner.selectTab("MQCIH");
            owner.owner.createCicsDock();
            owner.owner.mqmdPanel.setFormat("MQCICS  ");
            owner.owner.messageData = owner.owner.cicsPanel;
        } else
        if("MQHSAP".equals(s))
        {
            owner.owner.selectTab("MQHSAP");
            owner.owner.createSapDock();
            owner.owner.mqmdPanel.setFormat("MQHSAP  ");
            owner.owner.messageData = owner.owner.sapPanel;
        }
        // messageData is null only after None or String, so those bring the MQMD dock forward
        // while header types bring the extra dock forward. An unknown command leaves messageData
        // at its previous value.
        if(owner.owner.messageData == null)
        {
            if(owner.owner.mqmdDock != null)
                owner.owner.mqmdDock.toFront();
        } else
        if(owner.owner.extraDock != null)
            owner.owner.extraDock.toFront();
    }

}
