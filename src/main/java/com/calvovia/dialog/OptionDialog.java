package com.calvovia.dialog;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is the ShowOptionDialog dialog box used in a variety of places.
 */
public class OptionDialog extends JDialog
{
	/**
	 * This tag is passed to the debug log. The window and property listeners log under the same
	 * name.
	 */
	private final String className = "ShowOptionDialog";
	private Component parentComponent;
	ActionListener listener = null;
	JOptionPane optionPane;
	/**
	 * This stays CLOSED_OPTION until the property listener stores the code of the chosen button.
	 */
	int response = JOptionPane.CLOSED_OPTION;

	/**
	 * Constructor for OptionDialog
	 * 
	 * @param frame the Frame that owns this dialog
	 * @param content the content of the dialog
	 * @param title the title of the dialog
	 * @param options_type the option type of the dialog as defined by
	 * JOptionPane
	 * @param message_type the message type of the dialog as defined by
	 * JOptionPane
	 * @param listener the ActionListener that should receive the callback
	 */
	public OptionDialog(JFrame frame, Object content, String title, int options_type, int message_type, ActionListener listener)
	{
		// The dialog is non-modal, so the constructor returns once it is shown. The choice arrives
		// through the listener callback, and the owner is disabled to block input meanwhile.
		super(frame, false);
		com.calvovia.common.ui.util.DebugLog.debug(className, "<init>", "from JFrame");
		this.listener = listener;
		parentComponent = frame;
		setTitle(title);

		initDialog(content, title, options_type, message_type);
	}

	/**
	 * Constructor for OptionDialog
	 * 
	 * @param frame the JDialog that owns this dialog
	 * @param content the content of the dialog
	 * @param title the title of the dialog
	 * @param options_type the option type of the dialog as defined by
	 * JOptionPane
	 * @param message_type the message type of the dialog as defined by
	 * JOptionPane
	 * @param listener the ActionListener that should receive the callback
	 */
	public OptionDialog(JDialog frame, Object content, String title, int options_type, int message_type, ActionListener listener)
	{
		super(frame, false);
		com.calvovia.common.ui.util.DebugLog.debug(className, "<init>", "from JDialog");
		this.listener = listener;
		parentComponent = frame;
		setTitle(title);

		initDialog(content, title, options_type, message_type);
	}

	public void initDialog(Object content, String title, int options_type, int message_type)
	{
		com.calvovia.common.ui.util.DebugLog.debug(className, "initCommon", "");

		// The pane has no icon, custom options or initial value, so it shows the standard buttons
		// for options_type and its value becomes the Integer code of the pressed button.
		optionPane = new JOptionPane(content, message_type, options_type, null, null, null);

		setContentPane(optionPane);
		addWindowListener(new OptionDialogWindowListener(this));		
		optionPane.addPropertyChangeListener(new OptionDialogPropertyListener(this));
		pack();
		setResizable(false);
		if (parentComponent != null)
		{
			setLocationRelativeTo(parentComponent);
			// The owner stays disabled until the property listener re-enables it, after a button
			// press or a window close.
			this.getOwner().setEnabled(false);		
		}
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		setVisible(true);
	}

	/**
	 * This is meaningful only from the callback onward. Before a choice is made it returns
	 * CLOSED_OPTION.
	 */
	public int getResponse()
	{
		com.calvovia.common.ui.util.DebugLog.debug(className, "getResponse", "response=" + response);
		return response;
	}
}
