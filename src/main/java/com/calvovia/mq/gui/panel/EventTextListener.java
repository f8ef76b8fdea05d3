/*
 * Opens an OptionDialog with the ReasonCodeTable description of the event's command code when
 * MQEventPanel's More button is clicked. It reads the panel's eventData on each click, so the
 * dialog always reflects whatever setMessage parsed last.
 */
package com.calvovia.mq.gui.panel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.calvovia.dialog.OptionDialog;
import com.calvovia.mq.ReasonCodeTable;

class EventTextListener implements ActionListener
{
	final MQEventPanel panel;

	EventTextListener(MQEventPanel caller)
	{
		this.panel = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		final JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		// Each click builds a new read-only, wrapping area. eventData is not null here, because
		// the panel attaches this listener only inside the branch where the parse produced a
		// result.
		textArea.setText(new ReasonCodeTable().lookupDescription(panel.eventData.getCommandCode()));
        JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(700, 500));
		new OptionDialog(panel.owner, scrollPane, panel.eventData.getCommandCode()+" - "+panel.eventData.getCommandName(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
	}
}
