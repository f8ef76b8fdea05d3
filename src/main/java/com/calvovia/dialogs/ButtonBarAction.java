/*
 * Swing action behind one button-bar toggle: it carries the button's label and icon, and when it
 * fires it asks its ButtonBarPanel to swap the panel's centre area to the Component bound at
 * construction.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ButtonBarAction extends AbstractAction {
    final Component component;
    final ButtonBarPanel panel;

    ButtonBarAction(ButtonBarPanel panel, String name, Icon icon, Component component) {
        super(name, icon);
        this.component = component;
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        DebugLog.log("QMgrAccessProfileDialog", "ButtonBarPanel:AbstractAction:actionPerformed", "actionPerformed - showIt");
        this.panel.showComponent(this.component);
    }
}
