package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * This is the window listener for the ShowOptionDialog dialog.
 */
class OptionDialogWindowListener extends WindowAdapter
{
	final OptionDialog dialog;

	OptionDialogWindowListener(OptionDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Closing from the title bar takes the same path as a button press: the owner is re-enabled
	 * and the callback still runs.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		com.calvovia.common.ui.util.DebugLog.debug("ShowOptionDialog", "initCommon:windowClosing", "");
		/*
		 * Instead of directly closing the window, we're going to change the
		 * JOptionPane's value property.
		 */
		dialog.optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
	}
}
