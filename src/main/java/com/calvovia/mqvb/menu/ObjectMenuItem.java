package com.calvovia.mqvb.menu;

import com.calvovia.AppResources;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * A favourite in the Favorites menu: a queue or a topic and the profile of the queue manager it is
 * on. Its action command is "OpenFavorite"; the listener opens it.
 */
public class ObjectMenuItem extends JMenuItem
{
	private OpenQueueAttributes queueAttributes = null;
	private OpenTopicAttributes topicAttributes = null;
	private String profileName;

	public ObjectMenuItem(OpenQueueAttributes oqa, String profileName)
	{
		super(oqa.getQueueName() + " (" + profileName + ")");
		this.queueAttributes = oqa;
		this.profileName = profileName;

		// the queue type is kept as the message limit
		String icon;
		if (oqa.getMsgLimit() == 3)
		{
			icon = "images/16/qa.gif";
		}
		else if (oqa.getMsgLimit() == 7)
		{
			icon = "images/16/qc.gif";
		}
		else if (oqa.getMsgLimit() == 6)
		{
			icon = "images/16/qr.gif";
		}
		else
		{
			icon = "images/16/ql.gif";
		}
		setIcon(icon);
		setActionCommand("OpenFavorite");
	}

	public ObjectMenuItem(OpenTopicAttributes ota, String profileName)
	{
		// the topic string is kept as the topic name
		super(ota.getTopicName() + " (" + profileName + ")");
		this.topicAttributes = ota;
		this.profileName = profileName;
		setIcon("images/16/topic.png");
		setActionCommand("OpenFavorite");
	}

	private void setIcon(String path)
	{
		URL url = AppResources.class.getResource(path);
		if (url != null)
		{
			setIcon(new ImageIcon(url));
		}
	}

	public boolean isQueue()
	{
		return queueAttributes != null;
	}

	public OpenQueueAttributes getQueueAttributes()
	{
		return queueAttributes;
	}

	public OpenTopicAttributes getTopicAttributes()
	{
		return topicAttributes;
	}

	/**
	 * The profile of the queue manager the favourite is on.
	 */
	public String getProfileName()
	{
		return profileName;
	}
}
