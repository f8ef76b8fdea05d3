package com.calvovia.dialog;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The listener to know when the MessageDialog should be closed.
 */
class MessageDialogListener implements PropertyChangeListener
{
	final MessageDialog dialog;

	MessageDialogListener(MessageDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();

		// Only a value or input-value change from this dialog's own pane closes it. The visibility
		// test makes later events do nothing once the dialog is hidden.
		if (dialog.isVisible() && (e.getSource() == dialog.optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
		{
			if (dialog.owner != null)
			{
				dialog.owner.setEnabled(true);
			}
			dialog.dispose();

			// If a callback has been set, then call back.
			if (dialog.listener != null)
			{
				dialog.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SHOWMESSAGEDIALOG"));
			}
		}
	}
}
