/*
 * Toggle-button action for the side button bar: it holds one tab panel and, when fired, asks its
 * owning ButtonBarPanel to show that panel.
 */
package com.calvovia.mq.gui.panels;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Button bar action that shows its tab panel.
 *  
 */
class ButtonBarAction extends AbstractAction {
	final Component panel;
	final ButtonBarPanel owner;

	ButtonBarAction(final ButtonBarPanel owner, String name, Icon icon, Component panel) {
		super(name, icon);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent anEvent) {
		DebugLog.log("EditMDPanel", "ButtonBarPanel:addButton:actionPerformed", "showIt");
		// Swaps the owner's centre area to this action's panel; the ButtonGroup in ButtonBarPanel
		// keeps the button selection in step.
		owner.showPanel(panel);
	}
};
