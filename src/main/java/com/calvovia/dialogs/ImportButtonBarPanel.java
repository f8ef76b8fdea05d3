/*
 * Panel that wraps a JButtonBar and fills it with seven toggle buttons for an ImportFileDialog,
 * one per message type. Each button is driven by an ImportTypeAction whose action command names
 * the type. All buttons share one ButtonGroup, so at most one is selected. The constructor adds
 * them in a fixed order, with String preselected.
 */
package com.calvovia.dialogs;

import com.calvovia.AppResources;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

class ImportButtonBarPanel extends JPanel 
{
    final ImportFileDialog owner;
    
    public ImportButtonBarPanel(ImportFileDialog importfiledialog, JButtonBar jbuttonbar)
    {
        super();
        owner = importfiledialog;
        DebugLog.log("ImportFileDialog", "ButtonBarPanel:<init>", "");
        setLayout(new BorderLayout());
        add("Center", jbuttonbar);
        // Only a right-to-left default locale gets the fixed preferred size of 107 by 550;
        // left-to-right locales get LEFT_TO_RIGHT orientation instead.
        if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        else
            setPreferredSize(new Dimension(107, 550));
        // Order matters here. None is added first into an empty group, so the fallback in
        // addButton selects it. String is then passed selected and takes over, leaving the five
        // header buttons unselected.
        ButtonGroup buttongroup = new ButtonGroup();
        addButton(importfiledialog.messages.getString("radio.none"), "None", "images/document-new.png", jbuttonbar, buttongroup, false);
        addButton(importfiledialog.messages.getString("radio.string"), "String", "images/text.png", jbuttonbar, buttongroup, true);
        addButton(importfiledialog.messages.getString("dialog.rfh"), "MQRFH", "images/1puzzle_pieces.png", jbuttonbar, buttongroup, false);
        addButton(importfiledialog.messages.getString("dialog.rfh2"), "MQRFH2", "images/2puzzle_pieces.png", jbuttonbar, buttongroup, false);
        addButton(importfiledialog.messages.getString("dialog.ims"), "MQIIH", "images/ims.png", jbuttonbar, buttongroup, false);
        addButton(importfiledialog.messages.getString("dialog.cics"), "MQCIH", "images/cics.gif", jbuttonbar, buttongroup, false);
        addButton(importfiledialog.messages.getString("dialog.r3sap"), "MQHSAP", "images/sap_r3.gif", jbuttonbar, buttongroup, false);
    }

    private void addButton(String title, String command, String iconPath, JButtonBar jbuttonbar, ButtonGroup buttongroup, boolean selected)
    {
        DebugLog.log("ImportFileDialog", "ButtonBarPanel:addButton", "");
        Action action = new ImportTypeAction(this, title, new ImageIcon(AppResources.class.getResource(iconPath)));
        JToggleButton button = new JToggleButton(action);
        jbuttonbar.add(button);
        // Setting ACTION_COMMAND_KEY makes the button report a fixed command such as MQRFH2
        // instead of its localized text, and ImportTypeAction compares against that command.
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
            DebugLog.log("ImportFileDialog", "ButtonBarPanel:addButton", "addButton - showIt");
        }
    }

}
