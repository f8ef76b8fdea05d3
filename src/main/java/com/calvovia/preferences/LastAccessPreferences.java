/*
 * Saves and restores up to ten recently used queue, topic and subscription entries in a per-user
 * preferences node built from the owner class name and a uid. Each setter writes its entries into
 * numbered child nodes under a list node, then stores how many it wrote. Each getter reads that
 * count, caps it at ten, skips entries with a blank key field and returns a ten-slot array with a
 * default in slot 0 when nothing was read. Queue reads also use MQCommonPreferences for the same
 * class to get the maximum message count.
 */
package com.calvovia.preferences;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenSubscriptionAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class LastAccessPreferences {
	private final String prefsName = "LastAccessCommonPreferences";
	/**
	 * The node for this class path plus uid, set once by the constructor, so each uid of one class
	 * keeps its own lists.
	 */
	private Preferences prefs = null;
	/**
	 * Kept so getLastAccessedQueues can open MQCommonPreferences on the same class.
	 */
	@SuppressWarnings("rawtypes") private Class ownerClass = null;
	
	@SuppressWarnings({ "rawtypes" })
	public LastAccessPreferences(String uid, Class clazz) {
		ownerClass = clazz;
		DebugLog.log(prefsName,"<init>", "");
		
		final String nodeName = clazz.getName();
		final String newName = StringUtils.replaceAll(nodeName, ".", "/");
		
		String value = "/" + newName + "/" + uid;
		prefs = Preferences.userRoot().node(value);
	}

	public void removeAll() {
		DebugLog.log(prefsName,"removeIt", "");
		
		try {
			// Once the node is removed, prefs can't be used again: later gets or puts on this
			// object throw IllegalStateException, so build a new instance after calling this.
			prefs.clear(); 
			prefs.removeNode();
			prefs.flush();
		} 
		catch (BackingStoreException e) {
			// A store failure is only printed; the caller gets no signal.
			e.printStackTrace();
		}
		
	}

	/**
	* Gets the last accessed Queues.
	* 
	* @return array of last accessed Queue attributes.
	*/
	public OpenQueueAttributes[] getLastAccessedQueues() {
		int i = 0, count = 0, j = 0;
		OpenQueueAttributes	qa[] = null;
		Preferences p;
		MQCommonPreferences mp = new MQCommonPreferences(ownerClass);

		// A missing count reads as 0, which leaves only the default entry below.
		count = prefs.node("LastAccessedQueue").getInt("LastAccessedQueueCount", 0);
		if (count > 10) {
			count = 10;
		}

		// The array always has ten slots, and j packs the entries from slot 0, so trailing slots
		// stay null.
		qa = new OpenQueueAttributes[10];
		
		j = 0;
		
		for (i = 0; i < count; i++) {
			p = prefs.node("LastAccessedQueue/" + i);
			
			String qName = p.get("QueueName", "");
			
			// A blank name skips the entry without advancing j. With a count of 3 and entry 1
			// blank, only qa[0] and qa[1] are filled.
			if (!"".equals(qName)) {
				qa[j] = new OpenQueueAttributes();
				qa[j].setQueueName(p.get("QueueName", ""));
				// These key-to-setter pairings match what setLastAccessedQueues writes, so values
				// round-trip; change both methods together.
				qa[j].setEnabled(p.getBoolean("QueueConvertOnGet", true));
				qa[j].setSelected(p.getBoolean("QueueReadOnly", false));
				qa[j].setReadOnly(p.getBoolean("QueuezOSSharedQ", false));
				qa[j].setConvertOnGet(p.getBoolean("QueuezOSMsgId", true));
				qa[j].setBlockSize(p.getInt("QueueContext", 32));
				qa[j].setStartMsgNumber(p.getInt("QueueStartMsgNumber", 1));
				qa[j].setEndMsgNumber(p.getInt("QueueEndMsgNumber", mp.getQueueMaxNumberOfMsg()));
				qa[j].setMsgLimit(p.getInt("QueueType", 1));
				if (qa[j].getStartMsgNumber() < 1) {
					qa[j].setStartMsgNumber(1);
				}
				if (qa[j].getEndMsgNumber() < 1) {
					qa[j].setEndMsgNumber(mp.getQueueMaxNumberOfMsg());
				}
				// With a maximum of 1000: start 50 and end 20 gives 50..1000; start 1500 and end
				// 20 resets the start, giving 1..20.
				if (qa[j].getStartMsgNumber() > qa[j].getEndMsgNumber()) {
					if (qa[j].getStartMsgNumber() > mp.getQueueMaxNumberOfMsg()) {
						qa[j].setStartMsgNumber(1);
					}
					else {
						qa[j].setEndMsgNumber(mp.getQueueMaxNumberOfMsg());
					}
				}
				j++;
			}
		}
		
		// This ensures the caller always gets at least one non-null entry.
		if (qa[0] == null) {
			qa[0] = new OpenQueueAttributes();
			qa[0].setQueueName("SYSTEM.DEFAULT.LOCAL.QUEUE");
			qa[0].setEnabled(true);
			qa[0].setBlockSize(32);
			qa[0].setSelected(false);
			qa[0].setStartMsgNumber(1);
			qa[0].setEndMsgNumber(mp.getQueueMaxNumberOfMsg());
			qa[0].setMsgLimit(1);
		}
		
		return qa;
	}

	/**
	* Sets the last accessed Queues.
	* 
	* @param queue0	array of OpenQueueAttributes for the Queues.
	*/
	public void setLastAccessedQueues(OpenQueueAttributes queue0[]) {
		int i = 0, count = 0, j = 0;
		Preferences p;
				
		// A null array throws NullPointerException. Only the first ten elements are looked at.
		count = queue0.length;
		if (count > 10) {
			count = 10;
		}

		j = 0;
		for (i = 0; i < count; i++) {
			if (j < 10) {
				if (queue0[i] != null) {
					// Null or blank-named entries are dropped, so the stored list is compact at
					// indices 0..j-1. Child nodes left from an earlier, longer save are not read,
					// because of the count written below.
					if (!"".equals(queue0[i].getQueueName())) {
						p = prefs.node("LastAccessedQueue/" + j);
						p.put("QueueName", queue0[i].getQueueName());
						p.putBoolean("QueueConvertOnGet", queue0[i].getEnabled());
						p.putInt("QueueContext", queue0[i].getBlockSize());
						p.putBoolean("QueueReadOnly", queue0[i].getSelected());
						p.putBoolean("QueuezOSSharedQ", queue0[i].getReadOnly());
						p.putBoolean("QueuezOSMsgId", queue0[i].getConvertOnGet());
						p.putInt("QueueStartMsgNumber", queue0[i].getStartMsgNumber());
						p.putInt("QueueEndMsgNumber", queue0[i].getEndMsgNumber());
						p.putInt("QueueType", queue0[i].getMsgLimit());
						j++;
					}
				}
			}
		}

		// Getters read only this many child nodes.
		prefs.node("LastAccessedQueue").putInt("LastAccessedQueueCount", j);
		
		DebugLog.log(prefsName,"setLastAccessedQueues", "setLastAccessedQueues: count=" + count + " : j=" + j);
	}

	/**
	* Gets the last accessed Topics.
	* 
	* @return array of last accessed Topic attributes.
	*/
	public OpenTopicAttributes[] getLastAccessedTopics() {
		int i = 0, count = 0, j = 0;
		OpenTopicAttributes ta[] = null;
		Preferences p;
		
		count = prefs.node("LastAccessedTopic").getInt("LastAccessedTopicCount", 0);
		if (count > 10) {
			count = 10;
		}

		ta = new OpenTopicAttributes[10];
		
		j = 0;
		
		for (i = 0; i < count; i++) {
			p = prefs.node("LastAccessedTopic/" + i);
			
			String tName = p.get("TopicLabel", "");
			
			// An entry counts as present only if its TopicLabel key is set.
			if (!"".equals(tName)) {
				ta[j] = new OpenTopicAttributes();
				// The TopicString and TopicName keys are swapped here and swapped the same way in
				// the setter, so the values round-trip.
				ta[j].setTopicName(p.get("TopicString", ""));
				ta[j].setTopicString(p.get("TopicName", ""));
				ta[j].setEnabled(p.getBoolean("TopicConvertOnGet", true));
				ta[j].setSelected(p.getBoolean("TopicReadOnly", false));
				ta[j].setBlockSize(p.getInt("TopicContext", 32));
				j++;
			}
		}
		
		// Default topic used when no stored entry has a label.
		if (ta[0] == null) {
			ta[0] = new OpenTopicAttributes();
			ta[0].setTopicName("test");
			ta[0].setTopicString("");
			ta[0].setEnabled(true);
			ta[0].setSelected(false);
			ta[0].setBlockSize(32);
		}
		
		return ta;
	}

	/**
	* Sets the last accessed Topics.
	* 
	* @param topic0	array of OpenTopicAttributes for the Topics.
	*/
	public void setLastAccessedTopics(OpenTopicAttributes topic0[]) {
		int i = 0, count = 0, j = 0;
		Preferences p;
				
		count = topic0.length;
		if (count > 10) {
			count = 10;
		}

		j = 0;
		for (i = 0; i < count; i++) {
			if (j < 10) {
				if (topic0[i] != null) {
					// An entry is kept if either field is non-blank. Its label always contains "_"
					// (a blank name and string "a/b" give "a/b_"), so the getter never skips it.
					if (!"".equals(topic0[i].getTopicName()) || !"".equals(topic0[i].getTopicString())) {
						p = prefs.node("LastAccessedTopic/" + j);
						String tLabel = topic0[i].getTopicString() + "_" + topic0[i].getTopicName();
						p.put("TopicLabel", tLabel);
						p.put("TopicString", topic0[i].getTopicName());
						p.put("TopicName", topic0[i].getTopicString());
						p.putBoolean("TopicConvertOnGet", topic0[i].getEnabled());
						p.putBoolean("TopicReadOnly", topic0[i].getSelected());
						p.putInt("TopicContext", topic0[i].getBlockSize());
						j++;
					}
				}
			}
		}

		prefs.node("LastAccessedTopic").putInt("LastAccessedTopicCount", j);
	}

	/**
	* Gets the last accessed Subscriptions.
	* 
	* @return array of last accessed Subscription attributes.
	*/
	public OpenSubscriptionAttributes[] getLastAccessedSubscriptions() {
		int i = 0, count = 0, j = 0;
		OpenSubscriptionAttributes sa[] = null;
		Preferences p;
		
		count = prefs.node("LastAccessedSubscription").getInt("LastAccessedSubscriptionCount", 0);
		if (count > 10) {
			count = 10;
		}

		sa = new OpenSubscriptionAttributes[10];
		
		j = 0;
		
		for (i = 0; i < count; i++) {
			p = prefs.node("LastAccessedSubscription/" + i);
			
			String sName = p.get("SubscriptionName", "");
			
			if (!"".equals(sName)) {
				sa[j] = new OpenSubscriptionAttributes();
				sa[j].setSubscriptionName(p.get("SubscriptionName", ""));
				sa[j].setEnabled(p.getBoolean("SubscriptionConvertOnGet", true));
				sa[j].setBlockSize(p.getInt("SubscriptionContext", 32));
				j++;
			}
		}
		
		// The default subscription has a blank name, unlike the queue and topic defaults.
		if (sa[0] == null) {
			sa[0] = new OpenSubscriptionAttributes();
			sa[0].setSubscriptionName("");
			sa[0].setEnabled(true);
			sa[0].setBlockSize(32);
		}
		
		return sa;
	}

	/**
	* Sets the last accessed Subscriptions.
	* 
	* @param sub0	array of OpenSubscriptionAttributes for the Subscriptions.
	*/
	public void setLastAccessedSubscriptions(OpenSubscriptionAttributes sub0[]) {
		int i = 0, count = 0, j = 0;
		Preferences p;
				
		count = sub0.length;
		if (count > 10) {
			count = 10;
		}

		j = 0;
		for (i = 0; i < count; i++) {
			if (j < 10) {
				if (sub0[i] != null) {
					// Null or blank names are skipped, the same rule getLastAccessedSubscriptions
					// uses when reading.
					if (!"".equals(sub0[i].getSubscriptionName())) {
						p = prefs.node("LastAccessedSubscription/" + j);
						p.put("SubscriptionName", sub0[i].getSubscriptionName());
						p.putBoolean("SubscriptionConvertOnGet", sub0[i].getEnabled());
						p.putInt("SubscriptionContext", sub0[i].getBlockSize());
						j++;
					}
				}
			}
		}

		prefs.node("LastAccessedSubscription").putInt("LastAccessedSubscriptionCount", j);
		
		DebugLog.log(prefsName,"setLastAccessedSubscriptions", "setLastAccessedSubscriptions: count=" + count + " : j=" + j);
	}

}
