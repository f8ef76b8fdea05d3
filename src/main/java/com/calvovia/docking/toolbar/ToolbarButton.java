/*
 * A DockingFrames CButton that also carries an action command string, read and written through
 * logged accessors. The constructors can also set the enabled state and register one action
 * listener.
 */
package com.calvovia.docking.toolbar;

import bibliothek.gui.dock.common.action.CButton;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionListener;

import javax.swing.Icon;

public class ToolbarButton extends CButton
{
	private final String TAG = "MyCButton";

	String actionCommand = null;
	
	public ToolbarButton(String text, Icon icon, String actionCommand)
	{
		super(text, icon);
		this.actionCommand = actionCommand;
	}

	public ToolbarButton(String text, Icon icon, String actionCommand,
			Boolean enabled)
	{
		super(text, icon);
		this.actionCommand = actionCommand;
		// enabled is a Boolean, so passing null fails with a NullPointerException when it is
		// unboxed.
		this.setEnabled(enabled);
	}

	public ToolbarButton(String text, Icon icon, String actionCommand,
			Boolean enabled, ActionListener listener)
	{
		super(text, icon);
		this.actionCommand = actionCommand;
		this.setEnabled(enabled);
		this.addActionListener(listener);
		
	}

	public String getActionCommand()
	{
		DebugLog.log(TAG, "getActionCommand", "actionCommand=" + actionCommand);
		return actionCommand;
	}

	public void setActionCommand(String actionCommand)
	{
		DebugLog.log(TAG, "setActionCommand", "actionCommand=" + actionCommand);
		this.actionCommand = actionCommand;
	}
}
