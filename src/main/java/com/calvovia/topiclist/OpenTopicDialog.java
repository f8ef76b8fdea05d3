/*
 * A modal dialog that takes a topic string and an optional topic name, either typed in or picked
 * from an embedded topic list. OK, or Enter in either field, runs handleOk, which builds the open
 * attributes and asks TopicChecker whether the topic exists. Only on success does the dialog store
 * the attributes, hide itself and fire "OpenTopic" at the listener. The caller then reads the
 * result through TopicSelector. Cancel only hides the dialog.
 */
package com.calvovia.topiclist;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.gui.panels.ListTopicPanel;
import com.calvovia.mq.tasks.TopicChecker;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.swing.ImageButton;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Opens a topic by its topic string (and, optionally, a topic object it is relative to). The
 * topic can also be picked from the topic list. OK checks that the topic can be subscribed to,
 * then hands it to the listener with the command "OpenTopic".
 */
public class OpenTopicDialog extends JDialog implements ActionListener, TopicSelector
{
	private final String logTag = "OpenTopicDialog";

	private Class resourceClass;
	private ResourceBundle bundle;
	private QueueSettings qmgrProfile;
	private QMgrDatabase database;
	private ActionListener openListener;
	private ListTopicPanel topicChooser;
	JTextField topicStringField;
	JTextField topicNameField;
	JButton okButton;
	JButton cancelButton;
	private OpenTopicAttributes topic = null;

	public OpenTopicDialog(Class clazz, ResourceBundle msgBundle, JFrame owner, QueueSettings qmgrProfile, QMgrDatabase database, ActionListener listener)
	{
		// The title is the localized text followed by the profile's description, so it shows which
		// queue manager the topic is opened on.
		super(owner, msgBundle.getString("dialog.opentopictitle") + " " + qmgrProfile.description, true);
		resourceClass = clazz;
		bundle = msgBundle;
		this.qmgrProfile = qmgrProfile;
		this.database = database;
		openListener = listener;

		DebugLog.log(logTag, "<init>", "");

		// Both buttons get the width of the wider caption plus 55, and never less than 90. For
		// example, caption widths 40 and 30 give 95, and 20 and 25 give 80, which is raised to 90.
		int buttonWidth = Math.max(ButtonSizer.getButtonWidth(bundle.getString("button.ok"), new JButton()),
				ButtonSizer.getButtonWidth(bundle.getString("button.cancel"), new JButton())) + 55;
		Dimension buttonSize = new Dimension(Math.max(buttonWidth, 90), 25);

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// In right-to-left locales, labels and fields anchor to the east side instead of the west.
		c.anchor = ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() ? GridBagConstraints.WEST : GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 10, 0, 10);

		JPanel topicPanel = new JPanel(new GridBagLayout());
		topicPanel.setBorder(BorderFactory.createTitledBorder(" " + bundle.getString("dialog.topics") + " "));
		topicStringField = new JTextField("", 40);
		topicStringField.addActionListener(this);
		topicNameField = new JTextField("", 40);
		add(topicPanel, new JLabel(bundle.getString("dialog.topicstring") + ": "), c, 0, 0);
		add(topicPanel, topicStringField, c, 0, 1);
		add(topicPanel, new JLabel(bundle.getString("dialog.topicname") + ": "), c, 0, 2);
		// Only the last field of the topic panel gets the 10-pixel bottom inset, which separates
		// it from the panel border.
		c.insets = new Insets(5, 10, 10, 10);
		add(topicPanel, topicNameField, c, 0, 3);
		add(getContentPane(), topicPanel, c, 0, 0);

		topicChooser = new ListTopicPanel(qmgrProfile, clazz, bundle, this, this);
		add(getContentPane(), topicChooser, c, 0, 1);

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		// Switching fill to NONE keeps the buttons at their fixed preferred size instead of
		// stretching them across the row.
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 5, 0, 5);
		okButton = new ImageButton(bundle.getString("button.ok"), this, "images/16/dialog-apply.png", buttonSize, true, "Ok");
		cancelButton = new ImageButton(bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonSize, true, "Cancel");
		add(buttonPanel, okButton, c, 0, 0);
		add(buttonPanel, cancelButton, c, 1, 0);
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(10, 10, 10, 10);
		add(getContentPane(), buttonPanel, c, 0, 2);

		// With OK as the default button, Enter in topicNameField also reaches handleOk, because
		// that field has no action listener of its own.
		getRootPane().setDefaultButton((JButton) okButton);
		pack();
		setResizable(false);
		if (owner != null)
		{
			setLocationRelativeTo(owner);
		}
		// The orientation is applied after pack so that it reaches every child already added.
		applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
	}

	/**
	 * The shared constraints object is changed in place and reused. GridBagLayout copies the
	 * constraints when a component is added, so later changes to c do not move earlier components.
	 */
	private void add(java.awt.Container panel, java.awt.Component component, GridBagConstraints c, int x, int y)
	{
		c.gridx = x;
		c.gridy = y;
		panel.add(component, c);
	}

	public void actionPerformed(ActionEvent e)
	{
		String actionCmd = e.getActionCommand();
		DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd);

		if ((e.getSource() == okButton) || (e.getSource() == topicStringField))
		{
			handleOk();
		}
		else if (e.getSource() == cancelButton)
		{
			// Cancel leaves topic as it was, so hasSelection stays false unless an earlier OK
			// succeeded.
			setVisible(false);
		}
		else if ("ActionListOfQueues".equals(actionCmd))
		{
			// picked in the topic list
			topicStringField.setText(topicChooser.getSelectedQueueName());
			// A topic picked from the list replaces the string and clears any topic name typed
			// earlier.
			topicNameField.setText("");
		}
	}

	/**
	 * The topic must have a string or an object name and be open for subscription.
	 */
	final void handleOk()
	{
		DebugLog.log(logTag, "handleOk", "");

		String topicString = topicStringField.getText().trim();
		String topicName = topicNameField.getText().trim();
		// Both fields blank: a warning is shown and the dialog stays open with topic unchanged.
		if ("".equals(topicString) && "".equals(topicName))
		{
			new MessageDialog(this, bundle.getString("popup.selectitem"), bundle.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		// Convert on get and read-only; the context is the topic context preference
		OpenTopicAttributes ota = new OpenTopicAttributes(0, topicString, topicName, qmgrProfile.name, true, true,
				new MQCommonPreferences(resourceClass).getTopicContext());
		// If the check fails, the dialog stays open and topic keeps its previous value.
		if (new TopicChecker(qmgrProfile, database, bundle, this).topicExists(ota))
		{
			// topic is set before the listener is called, so the listener's call to
			// getOpenTopicAttributes already sees the new value.
			topic = ota;
			setVisible(false);
			if (openListener != null)
			{
				openListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OpenTopic"));
			}
		}
	}

	/**
	 * Null until handleOk has succeeded at least once.
	 */
	public OpenTopicAttributes getOpenTopicAttributes()
	{
		return topic;
	}

	public QueueSettings getQueueSettings()
	{
		return qmgrProfile;
	}

	public boolean hasSelection()
	{
		return topic != null;
	}
}
