package com.calvovia.mqvb.topic.info;

/**
 * What the status dock shows for an open topic: the values of its topic status, as the topic
 * list shows them, and the number of messages received since it was opened.
 */
public class TopicInfo
{
	private String topicString = "";
	private String topicName = "";
	private String durable = "";
	private String persistence = "";
	private String publications = "";
	private String subscriptions = "";
	private int pubCount = 0;
	private int subCount = 0;
	private int messageCount = 0;

	public TopicInfo()
	{
	}

	public TopicInfo(Object[] statusRow, int messageCount)
	{
		topicString = (String) statusRow[0];
		topicName = (String) statusRow[1];
		durable = (String) statusRow[2];
		persistence = (String) statusRow[3];
		publications = (String) statusRow[4];
		subscriptions = (String) statusRow[5];
		pubCount = ((Integer) statusRow[6]).intValue();
		subCount = ((Integer) statusRow[7]).intValue();
		this.messageCount = messageCount;
	}

	public String getTopicString()
	{
		return topicString;
	}

	public String getTopicName()
	{
		return topicName;
	}

	public String getDurable()
	{
		return durable;
	}

	public String getPersistence()
	{
		return persistence;
	}

	public String getPublications()
	{
		return publications;
	}

	public String getSubscriptions()
	{
		return subscriptions;
	}

	public int getPubCount()
	{
		return pubCount;
	}

	public int getSubCount()
	{
		return subCount;
	}

	public int getMessageCount()
	{
		return messageCount;
	}
}
