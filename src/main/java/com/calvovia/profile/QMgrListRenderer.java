/*
 * Renders queue manager profiles in a list with the profile name, an icon and a tooltip. Each icon
 * is loaded from the class path once and then reused from a map keyed by icon name; any other
 * value keeps the default rendering.
 */
package com.calvovia.profile;

import com.calvovia.AppResources;
import com.calvovia.jms.QueueSettings;

import java.awt.Component;
import java.net.URL;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a queue manager profile as its icon (images/qmgrs/) and its profile name.
 */
class QMgrListRenderer extends DefaultListCellRenderer
{
	private final HashMap<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof QueueSettings)
		{
			QueueSettings qm = (QueueSettings) value;
			label.setText(qm.name);
			label.setIcon(getIcon(qm.iconName));
			// With description "Dev", password "mq1" and maxMessageLength 1414 the tooltip reads
			// "Dev - mq1(1414)"; an empty password leaves only the description.
			label.setToolTipText(qm.description + ("".equals(qm.password) ? "" : " - " + qm.password + "(" + qm.maxMessageLength + ")"));
		}
		return label;
	}

	private ImageIcon getIcon(String iconName)
	{
		ImageIcon icon = icons.get(iconName);
		if (icon == null)
		{
			URL url = AppResources.class.getResource("images/qmgrs/" + iconName);
			if (url == null)
			{
				// An unknown icon name falls back to the default image, which is cached under the
				// requested name. If neither image exists, null is returned and nothing is cached.
				url = AppResources.class.getResource("images/qmgrs/a1_aa_qmgr.png");
			}
			if (url != null)
			{
				icon = new ImageIcon(url);
				icons.put(iconName, icon);
			}
		}
		return icon;
	}
}
