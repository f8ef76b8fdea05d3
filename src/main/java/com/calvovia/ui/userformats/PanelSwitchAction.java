/*
 * Action behind each button bar toggle: its name and icon label the button, and performing it
 * shows the linked panel in the center of the owning ButtonBarPanel.
 */
package com.calvovia.ui.userformats;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PanelSwitchAction extends AbstractAction {

	final ButtonBarPanel owner;
	final Component panel;

	PanelSwitchAction(ButtonBarPanel owner, String name, Icon icon, Component panel) {
		super(name, icon);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DebugLog.log("UserFormatsDialog", "ButtonBarPanel:addButton:AbstractAction:actionPerformed", "");
		owner.showPanel(panel);
	}
}
