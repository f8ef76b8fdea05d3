package com.calvovia.topiclist;

import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.jms.QueueSettings;

/**
 * What the main window reads from the dialog a topic is opened from: the topic list
 * (TopicListDialog) or the open-topic dialog (OpenTopicDialog).
 */
public interface TopicSelector
{
	/**
	 * The topic chosen; its topic name holds the topic string.
	 */
	OpenTopicAttributes getOpenTopicAttributes();

	/**
	 * The queue manager profile the topic is on.
	 */
	QueueSettings getQueueSettings();

	/**
	 * True when a topic was chosen.
	 */
	boolean hasSelection();
}
