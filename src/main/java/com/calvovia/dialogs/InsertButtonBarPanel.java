/*
 * Panel for the insert-message dialog that wraps a JButtonBar and adds seven toggle buttons, one
 * per message type, in a single ButtonGroup. Each button carries an InsertTypeAction bound
 * directly to the dialog, with a fixed action command and a label taken from the bundle. Unlike
 * the import panel, it sets no orientation and no size.
 */
package com.calvovia.dialogs;

import com.calvovia.AppResources;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

class InsertButtonBarPanel extends JPanel 
{
    final InsertMessageDialog owner;

    public InsertButtonBarPanel(InsertMessageDialog insertmessagedialog, JButtonBar jbuttonbar)
    {
        super();
        owner = insertmessagedialog;
        DebugLog.log("InsertMessageDialog", "ButtonBarPanel:<init>", "");
        setLayout(new BorderLayout());
        add("Center", jbuttonbar);
        // None is added first into an empty group, so addButton's fallback selects it. String then
        // passes selected=true and the group deselects None, leaving String as the selection.
        ButtonGroup buttongroup = new ButtonGroup();
        addButton(insertmessagedialog.bundle.getString("radio.none"), "None", "images/document-new.png", jbuttonbar, buttongroup, false);
        addButton(insertmessagedialog.bundle.getString("radio.string"), "String", "images/text.png", jbuttonbar, buttongroup, true);
        addButton(insertmessagedialog.bundle.getString("dialog.rfh"), "MQRFH", "images/1puzzle_pieces.png", jbuttonbar, buttongroup, false);
        addButton(insertmessagedialog.bundle.getString("dialog.rfh2"), "MQRFH2", "images/2puzzle_pieces.png", jbuttonbar, buttongroup, false);
        addButton(insertmessagedialog.bundle.getString("dialog.ims"), "MQIIH", "images/ims.png", jbuttonbar, buttongroup, false);
        addButton(insertmessagedialog.bundle.getString("dialog.cics"), "MQCIH", "images/cics.gif", jbuttonbar, buttongroup, false);
        addButton(insertmessagedialog.bundle.getString("dialog.r3sap"), "MQHSAP", "images/sap_r3.gif", jbuttonbar, buttongroup, false);
    }

    private void addButton(String title, String command, String iconPath, JButtonBar jbuttonbar, ButtonGroup buttongroup, boolean selected)
    {
        DebugLog.log("InsertMessageDialog", "ButtonBarPanel:addButton", "");
        // Icon paths are relative, so getResource resolves them within the package of
        // AppResources.
        Action action = new InsertTypeAction(owner, title, new ImageIcon(AppResources.class.getResource(iconPath)));
        JToggleButton button = new JToggleButton(action);
        jbuttonbar.add(button);
        // The command, not the label, becomes the button's action command, and that command is
        // what InsertTypeAction matches.
        action.putValue("ActionCommandKey", command);
        buttongroup.add(button);
        if(selected)
        {
            button.setSelected(true);
        } else
        if(buttongroup.getSelection() == null)
        {
            // make sure one button is always selected
            button.setSelected(true);
            DebugLog.log("InsertMessageDialog", "ButtonBarPanel:addButton", "showIt");
        }
    }

}
