package com.calvovia.dialog;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * This the property change listener for the ShowOptionDialog dialog.
 */
class OptionDialogPropertyListener implements PropertyChangeListener
{
	final OptionDialog dialog;

	OptionDialogPropertyListener(OptionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		com.calvovia.common.ui.util.DebugLog.debug("ShowOptionDialog", "initCommon:propertyChange", "");
		String prop = e.getPropertyName();

		// Only a value change from this dialog's own pane, while it is visible, is handled, so a
		// repeated event after hiding does nothing.
		if (dialog.isVisible() && (e.getSource() == dialog.optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
		{
			dialog.optionPane.getValue();

			// The cast holds because the pane has no custom options. The response is stored before
			// the callback so the listener can read it through getResponse.
			dialog.response = ((Integer) dialog.optionPane.getValue()).intValue();

			if (dialog.getOwner() != null)
			{
				dialog.getOwner().setEnabled(true);
			}

			// we can close the dialog
			// as the option has been selected/input.
			dialog.setVisible(false);

			// If a callback has been set, then call back.
			if (dialog.listener != null)
			{
				dialog.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SHOWOPTIONDIALOG"));
			}
		}
	}
}
