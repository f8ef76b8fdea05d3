/*
 * Switches the insert-message dialog to the message type named by the clicked button's action
 * command. For each of the seven types it reuses the single message data dock, giving it that
 * type's panel, title and icon. It also selects tab 0 to 6 in button order, writes an
 * eight-character, space-padded MQMD format and records the type in messageText. It then adds the
 * named properties dock for None and String, or hides and drops it for the five header types.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class InsertTypeAction extends AbstractAction 
{
    final InsertMessageDialog owner;

    public InsertTypeAction(InsertMessageDialog insertmessagedialog, String s, Icon icon)
    {
        super(s, icon);
        owner = insertmessagedialog;
        DebugLog.log("InsertMessageDialog", "MyAbstractAction:<init>", "");
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        DebugLog.log("InsertMessageDialog", "MyAbstractAction:actionPerformed", "e.getActionCommand()='" + actionevent.getActionCommand() + "'");
        // messageText holds the last chosen type, so clicking the current button again is ignored.
        // Each branch below updates it, which keeps this check current.
        if(owner.messageText.equals(s))
        {
            DebugLog.log("InsertMessageDialog", "MyAbstractAction:actionPerformed", "user clicked the same button.  previousTab=" + owner.messageText);
            return;
        }
        if("None".equals(s))
        {
            // None and String both show rawDataPanel and differ only in icon, tab and format. For
            // example, String gives tab 1 and the format MQSTR padded to eight characters.
            owner.updateMessageDock(owner.messageDataDock, owner.rawDataPanel, owner.bundle.getString("popup.messagedata"), "document-new.png");
            owner.selectTab(0);
            owner.mqmdPanel.setFormat("        ");
            owner.messageText = "None";
        } else
        if("String".equals(s))
        {
            owner.updateMessageDock(owner.messageDataDock, owner.rawDataPanel, owner.bundle.getString("popup.messagedata"), "text.png");
            owner.selectTab(1);
            owner.mqmdPanel.setFormat("MQSTR   ");
            owner.messageText = "String";
        } else
        if("MQRFH".equals(s))
        {
            owner.updateMessageDock(owner.messageDataDock, owner.rfhPanel, owner.bundle.getString("dialog.rfh"), "1puzzle_pieces.png");
            owner.selectTab(2);
            owner.mqmdPanel.setFormat("MQHRF   ");
            owner.messageText = "MQRFH";
        } else
        if("MQRFH2".equals(s))
        {
            owner.updateMessageDock(owner.messageDataDock, owner.rfh2Panel, owner.bundle.getString("dialog.rfh2"), "2puzzle_pieces.png");
            owner.selectTab(3);
            owner.mqmdPanel.setFormat("MQHRF2  ");
            owner.messageText = "MQRFH2";
        } else
        if("MQIIH".equals(s))
        {
            owner.updateMessageDock(owner.messageDataDock, owner.imsPanel, owner.bundle.getString("dialog.ims"), "ims.png");
            owner.selectTab(4);
            owner.mqmdPanel.setFormat("MQIMS   ");
            owner.messageText = "MQIIH";
        } else
        if("MQCIH".equals(s))
        {
            owner.updateMessageDock(owner.messageDataDock, owner.cicsPanel, owner.bundle.getString("dialog.cics"), "cics.gif");
            owner.selectTab(5);
            owner.mqmdPanel.setFormat("MQCICS  ");
            owner.messageText = "MQCIH";
        } else
        if("MQHSAP".equals(s))
        {
            owner.updateMessageDock(owner.messageDataDock, owner.sapPanel, owner.bundle.getString("dialog.r3sap"), "sap_r3.gif");
            owner.selectTab(6);
            owner.mqmdPanel.setFormat("MQHSAP  ");
            owner.messageText = "MQHSAP";
        }
        // named properties are only shown for messages without a header
        if(owner.propertiesDock == null && ("None".equals(s) || "String".equals(s)))
        {
        	// propertiesDock belongs to this dialog. It is created only when
        	// none exists, so switching between None and String keeps the existing dock and does
        	// not add another.
        	owner.propertiesDock = owner.createAndAddDock(owner.bundle.getString("dialog.namedproperties"), "messageproperties.gif", owner.propertiesPanel, 1201);
            // After the properties dock is added, the message data dock is brought to the front
            // again so it stays the one displayed.
            if(owner.messageDataDock != null)
                owner.messageDataDock.toFront();
        } else
        if(owner.propertiesDock != null && ("MQRFH".equals(s) || "MQRFH2".equals(s) || "MQIIH".equals(s) || "MQCIH".equals(s) || "MQHSAP".equals(s)))
        {
        	// Hiding the dock and then clearing the field means a later None or String click goes
        	// through the creation branch above and builds a new dock.
        	owner.propertiesDock.setVisible(false);
            owner.propertiesDock = null;
        }
    }
}
