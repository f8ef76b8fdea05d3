/*
 * Action behind each icon toggle button; a click records the chosen icon in the general panel.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class IconAction extends AbstractAction
{
	final IconButtonBarPanel owner;

	IconAction(IconButtonBarPanel owner, String text, Icon icon)
	{
		super(text, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:addButton:actionPerformed", "getActionCommand=" + e.getActionCommand() + " ");
		// The action command is the icon file name that addButton set on the button, so a click
		// stores that name where getQMgrIcon reads it.
		owner.owner.qmgrIcon = e.getActionCommand().trim();
	}  
}
