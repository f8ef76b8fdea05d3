/*
 * Table model with one fixed row per label key. Column 0 always shows the localised label. Column
 * 1 shows the matching value from the TopicInfo set last, or nothing before one is set.
 * setTopicInfo only swaps the reference and fires no table event, so a view shows the new values
 * only once it repaints or its owner fires an event.
 */
package com.calvovia.mqvb.status;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mqvb.topic.info.TopicInfo;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * The status dock for a topic: two columns, the field labels and the values of the topic
 * information of the current topic panel.
 */
public class TopicStatusModel extends AbstractTableModel
{
	private final String className = "TopicStatusModel";
	/**
	 * This order fixes the row order, and getValueAt's switch must follow it; the ninth row, index
	 * 8, falls to the default case, which gives the message count.
	 */
	private final String[] labelKeys = { "dialog.topicstring", "dialog.topicname", "dialog.durable", "tp.persistence",
			"dialog.publications", "dialog.subscriptions", "dialog.pubcount", "dialog.subcount", "dialog.messagesreceived" };
	private ResourceBundle bundle;
	private TopicInfo topicInfo = null;

	public TopicStatusModel(ResourceBundle bundle)
	{
		this.bundle = bundle;

		DebugLog.log(className, "<init>", "");
	}

	public void setTopicInfo(TopicInfo info)
	{
		topicInfo = info;
	}

	public int getRowCount()
	{
		return labelKeys.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int c)
	{
		return bundle.getString((c == 0) ? "dialog.field" : "dialog.value");
	}

	public Object getValueAt(int r, int c)
	{
		if (c == 0)
		{
			return bundle.getString(labelKeys[r]);
		}
		// With no topic, only the labels show.
		if (topicInfo == null)
		{
			return null;
		}
		switch (r)
		{
			case 0: return topicInfo.getTopicString();
			case 1: return topicInfo.getTopicName();
			case 2: return topicInfo.getDurable();
			case 3: return topicInfo.getPersistence();
			case 4: return topicInfo.getPublications();
			case 5: return topicInfo.getSubscriptions();
			// The counts are turned into strings, so the value column holds only text.
			case 6: return Integer.toString(topicInfo.getPubCount());
			case 7: return Integer.toString(topicInfo.getSubCount());
			default: return Integer.toString(topicInfo.getMessageCount());
		}
	}
}
