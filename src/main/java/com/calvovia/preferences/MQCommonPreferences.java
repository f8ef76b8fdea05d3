package com.calvovia.preferences;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.util.StringTokenizer;
import java.util.prefs.Preferences;

/**
 * Settings shared by all uids of one class, kept in the node "/" plus the class name with dots as
 * slashes. This is the parent of the per-uid nodes in LastAccessPreferences.
 */
public class MQCommonPreferences {
	private final String prefsName = "MQCommonPreferences";
	private Preferences prefs = null;
	
	@SuppressWarnings("rawtypes")
	public MQCommonPreferences(Class clazz) {
		DebugLog.log(prefsName,"<init>", "");
		
		final String nodeName = clazz.getName();
		final String newName  = StringUtils.replaceAll(nodeName, ".", "/");
		String value = "/" + newName;
		prefs = Preferences.userRoot().node(value);
	}

	/**
	 * internal function to convert a comma delimited list of ints to an array of ints. 
	 * @param str	comma delimited list of ints
	 * @return Array of ints
	 */
	private int[] parseIntList(String str) {
		// Splits on commas and trims each part: "3, 5,7" gives {3,5,7}. An empty string gives an
		// empty array. A non-numeric part throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(str, ",");
		int i = 0, ids[] = null;
		String val = null;
		
		ids = new int[st.countTokens()];
		if (ids.length != 0) {
			val = st.nextToken().trim();
			ids[0] = Integer.parseInt(val);
			i = 1;
			while (st.hasMoreTokens()) {
				val = st.nextToken().trim();
				ids[i] = Integer.parseInt(val);
				i++;
			}
		}
		return ids;
	}	
	
	public String getString(String key, String def) {
		// The generic accessors use the same node as the named settings, so a key passed here can
		// read or overwrite one of them, such as QueueType.
		String val = prefs.get(key, def);
		return val;
	}

	public long getLong(String key, long def) {
		long val = prefs.getLong(key, def);
		return val;
	}

	public int getInt2(String key, int def) {
		int val = prefs.getInt(key, def);
		return val;
	}
	
	public void putString(String key, String value) {
		prefs.put(key, value);
	}
	

	public void putLong(String key, long value) {
		prefs.putLong(key, value);
	}
	


	public void putInt2(String key, int value) {
		prefs.putInt(key, value);
	}
	
	public void removePreferences() {
		DebugLog.log(prefsName,"removePreferences", "");
		
		// Only these two keys are removed; every other setting in the node stays.
		prefs.remove("LastAccessedQMgrProfile");
		prefs.remove("LastAccessedFoldPanel");
	}
	
	/**
	 * The Columns to use for MQ message table.
	 * 
	 * @return Array of ints of the Columns.
	 */
	public int[] getColumnMQMD() {
		// The default lists the 32 columns 0 through 31 in order.
		int[] val = parseIntList(prefs.get("ColumnMQMD", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31"));
		return val;
	}

	/**
	 * Sets the Columns of the MQ message table.
	 * 
	 * @param ids	The Columns to use for message table.
	 */
	public void setColumnMQMD(int[] ids) {
		StringBuilder sb  = new StringBuilder();
		
		// The ids are joined with commas and no spaces: {2,0,5} gives "2,0,5". An empty array
		// stores "", which reads back as no columns rather than the default list.
		if (ids.length > 0) {
			sb.append(Integer.toString(ids[0]));
		}
		
		for (int i = 1; i < ids.length; i++) {
			sb.append("," + Integer.toString(ids[i]));
		}
		
		prefs.put("ColumnMQMD", sb.toString());
	}

	/**
	 * Gets the QMgr refresh rate.
	 * 
	 * @return The QMgr refresh rate.
	 */
	public int getQMRefreshRate() {
		int val = prefs.getInt("QMRefreshRate", 60);
		return val;
	}
	
	/**
	 * Sets the QMgr refresh rate.
	 * 
	 * @param value The QMgr refresh rate.
	 */
	public void setQMRefreshRate(int value) {
		prefs.putInt("QMRefreshRate", value);
	}
    
	/**
	 * Gets the refresh rate of the status in Main Window.
	 * 
	 * @return The refresh rate of the status in Main Window.
	 */
	public int getMainWindowStatusRefreshRate() {
		int val = prefs.getInt("MainWindowStatusRefreshRate", 60);
		return val;
	}
	
	/**
	 * Sets the refresh rate of the status in Main Window.
	 * 
	 * @param value The refresh rate of the status in Main Window.
	 */
	public void setMainWindowStatusRefreshRate(int value) {
		prefs.putInt("MainWindowStatusRefreshRate", value);
	}

    /**
     * Indicates if message properties should be handled.
     * 
     * @return True if handling message properties
     */
    public boolean isHandlingMessageProperties() {
    	boolean val = prefs.getBoolean("HandlingMessageProperties", true);
    	return val;
    }
    
    /**
     * Sets if message properties should be handled.
     * 
     * @param value True if handling message properties
     */
    public void setHandlingMessageProperties(boolean value) {
    	prefs.putBoolean("HandlingMessageProperties", value);
    }
    
    /**
     * Indicates if each message should be saved to a separate file.
     * 
     * @return True if each message should be saved to a separate file
     */
    public boolean isEachMessageSeparateFile() {
    	boolean val = prefs.getBoolean("EachMessageSeparateFile", true);
    	return val;
    }
    
    /**
     * Sets if each message should be saved to a separate file.
     * 
     * @param value True if each message should be saved to a separate file.
     */
    public void setEachMessageSeparateFile(boolean value) {
    	prefs.putBoolean("EachMessageSeparateFile", value);
    }

	/**
	 * Indicates if a trailer text should be appended to the message.
	 * 
	 * @return True if a trailer text should be appended to the message
	 */
	public boolean isAppendTrailerText() {
		boolean val = prefs.getBoolean("AppendTrailerText", false);
		return val;
	}
	
	/**
	 * Sets if a trailer text should be appended to the message.
	 * 
	 * @param value True if a trailer text should be appended to the message
	 */
	public void setAppendTrailerText(boolean value) {
		prefs.putBoolean("AppendTrailerText", value);
	}

	/**
	 * Gets the trailer text to append to the message.
	 * 
	 * @return Trailer text to append to message.
	 */
	public String getTrailerText() {
		String val = prefs.get("TrailerText", "");
		return val;
	}
	
	/**
	 * Sets the trailer text to append to the message.
	 * 
	 * @param value Trailer text to append to the message
	 */
	public void setTrailerText(String value) {
		prefs.put("TrailerText", value);
	}

	/**
	 * Gets the last expanded fold panel.
	 * 
	 * @return the string name of the expanded fold panel.
	 */
	public String getLastAccessedFoldPanel() {
		String val = prefs.get("LastAccessedFoldPanel", "default");
		return val;
	}

	/**
	 * Sets the last expanded Fold panel.
	 * 
	 * @param str	the name of the fold panel.
	 */
	public void setLastAccessedFoldPanel(String str) {
		prefs.put("LastAccessedFoldPanel", str);
	}

	/**
	 * Gets the last accessed QMgr Profile.
	 * 
	 * @return the string name of the last accessed QMgr Profile.
	 */
	public String getLastAccessedQMgrProfile() {
		String val = prefs.get("LastAccessedQMgrProfile", "");
		return val;
	}

	/**
	 * Sets the last accessed QMgr Profile.
	 * 
	 * @param str	the string name of the last accessed QMgr Profile.
	 */
	public void setLastAccessedQMgrProfile(String str) {
		prefs.put("LastAccessedQMgrProfile", str);
	}

	/**
	 * Indicates if messages should be retrieved automatically.
	 * 
	 * @return True if messages should be retrieved automatically
	 */
	public boolean isAutoRetrieveMsg() {
		boolean val = prefs.getBoolean("AutoRetrieveMsg", true);
		return val;
	}
	
	/**
	 * Sets if messages should be retrieved automatically.
	 * 
	 * @param value True if messages should be retrieved automatically
	 */
	public void setAutoRetrieveMsg(boolean value) {
		prefs.putBoolean("AutoRetrieveMsg", value);
	}


	/**
	 * Gets the last accessed Queue mask.
	 * 
	 * @return the string name of the last accessed Queue mask.
	 */
	public String getQueueMask() {
		String val = prefs.get("QueueMask", "*");
		return val;
	}

	/**
	 * Sets the last accessed Queue mask.
	 * 
	 * @param str	the string name of the last accessed Queue mask.
	 */
	public void setQueueMask(String str) {
		prefs.put("QueueMask", str);
	}

	/**
	 * Indicates if System Queues should be displayed.
	 * 
	 * @return True if System Queues should be displayed
	 */
	public boolean isShowSystemQueues() {
		boolean val = prefs.getBoolean("ShowSystemQueues", false);
		return val;
	}
	
	/**
	 * Sets if System Queues should be shown.
	 * 
	 * @param value True if System Queues should be shown.
	 */
	public void setShowSystemQueues(boolean value) {
		prefs.putBoolean("ShowSystemQueues", value);
	}

	/**
	 * Indicates if Temporary Queues should be displayed.
	 * 
	 * @return True if Temporary Queues should be displayed
	 */
	public boolean isShowTemporaryQueues() {
		boolean val = prefs.getBoolean("ShowTemporaryQueues", false);
		return val;
	}
	
	/**
	 * Sets if Temporary Queues should be shown.
	 * 
	 * @param value True if Temporary Queues should be shown.
	 */
	public void setShowTemporaryQueues(boolean value) {
		prefs.putBoolean("ShowTemporaryQueues", value);
	}

	/**
	 * Gets the Queue type to view.
	 * 
	 * @return The Queue type to view.
	 */
	public int getQueueType() {
		// This is the node-level setting, separate from the QueueType kept in each last-accessed
		// queue slot, which lives in a child node.
		int val = prefs.getInt("QueueType", 1001);
		return val;
	}
	
	/**
	 * Sets the Queue type to view.
	 * 
	 * @param value The Queue type to view.
	 */
	public void setQueueType(int value) {
		prefs.putInt("QueueType", value);
	}


	/**
	 * Indicates if Queue messages should be converted on GET. 
	 * 
	 * @return True if Queue messages should be converted on GET 
	 */
	public boolean isQueueConvertOnGet() {
		boolean val = prefs.getBoolean("QueueConvertOnGet", true);
		return val;
	}
	
	/**
	 * Sets if Queue messages should be converted on GET.
	 * 
	 * @param value True if Queue messages should be converted on GET
	 */
	public void setQueueConvertOnGet(boolean value) {
		prefs.putBoolean("QueueConvertOnGet", value);
	}

	/**
	 * Gets the default Queue message context.
	 * 
	 * @return The default Queue message context
	 */
	public int getQueueContext() {
		int val = prefs.getInt("QueueContext", 32);
		return val;
	}
	
	/**
	 * Sets the default Queue message context.
	 * 
	 * @param value The default Queue message context
	 */
	public void setQueueContext(int value) {
		prefs.putInt("QueueContext", value);
	}

	/**
	 * Gets the Queue prefix.
	 * 
	 * @return The Queue prefix.
	 */
	public String getQueuePrefix() {
		String val = prefs.get("QueuePrefix", "CSQ");
		return val;
	}

	/**
	 * Sets the Queue prefix.
	 * 
	 * @param value	The Queue prefix.
	 */
	public void setQueuePrefix(String value) {
		prefs.put("QueuePrefix", value);
	}

	/**
	 * Gets the Queue maximum message size.
	 * 
	 * @return The Queue maximum message size.
	 */
	public int getQueueMaxMsgSize() {
		int val = prefs.getInt("QueueMaxMsgSize", 100000);
		return val;
	}

	/**
	 * Sets the Queue maximum message size.
	 * 
	 * @param value	The Queue maximum message size.
	 */
	public void setQueueMaxMsgSize(int value) {
		prefs.putInt("QueueMaxMsgSize", value);
	}

	/**
	 * Gets the Queue maximum number of messages.
	 * 
	 * @return The Queue maximum number of messages.
	 */
	public int getQueueMaxNumberOfMsg() {
		// LastAccessPreferences uses this value to fill and repair the end message number of
		// stored queues.
		int val = prefs.getInt("QueueMaxNumberOfMsg", 1000);
		return val;
	}

	/**
	 * Sets the Queue maximum number of messages.
	 * 
	 * @param value	The Queue maximum number of messages.
	 */
	public void setQueueMaxNumberOfMsg(int value) {
		prefs.putInt("QueueMaxNumberOfMsg", value);
	}

	/**
	 * Gets the Queue backup file format.
	 * 
	 * @return The Queue backup file format.
	 */
	public char getQueueBackupFileFormat() {
		String str = prefs.get("QueueBackupFileFormat", "S");
		
		// A blank stored value falls back to 'S'. Only the first character counts, so "XY" reads
		// as 'X'.
		if ("".equals(str.trim())) {
			str = "S";
		}

		return(str.charAt(0));
	}
	
	/**
	 * Sets the Queue backup file format.
	 * 
	 * @param value The Queue backup file format.
	 */
	public void setQueueBackupFileFormat(char value) {
		// The character is stored as a one-character string so the getter's charAt(0) returns it.
		prefs.put("QueueBackupFileFormat", value + "");
	}

	/**
	 * Indicates if a Queue backup should always go to a new file. 
	 * 
	 * @return True if a Queue backup should always go to a new file.
	 */
	public boolean isQueueBackupNewFile() {
		boolean val = prefs.getBoolean("QueueBackupNewFile", true);
		return val;
	}
	
	/**
	 * Sets if a Queue backup should always go to a new file.
	 * 
	 * @param value True if a Queue backup should always go to a new file.
	 */
	public void setQueueBackupNewFile(boolean value) {
		prefs.putBoolean("QueueBackupNewFile", value);
	}

	/**
	 * Gets the default Queue message context (RQ).
	 * 
	 * @return The default Queue message context (RQ)
	 */
	public int getQueueContextRQ() {
		int val = prefs.getInt("QueueContext_RQ", 32);
		return val;
	}
	
	/**
	 * Sets the default Queue message context (RQ).
	 * 
	 * @param value The default Queue message context (RQ)
	 */
	public void setQueueContextRQ(int value) {
		prefs.putInt("QueueContext_RQ", value);
	}

	/**
	 * Indicates if tables should auto-scroll.
	 * 
	 * @return True if tables should auto-scroll
	 */
	public boolean isAutoScrollTable() {
		boolean val = prefs.getBoolean("AutoScrollTable", true);
		return val;
	}
	
	/**
	 * Sets if tables should auto-scroll.
	 * 
	 * @param value True if tables should auto-scroll
	 */
	public void setAutoScrollTable(boolean value) {
		prefs.putBoolean("AutoScrollTable", value);
	}

	/**
	 * Indicates if new Topic message should be put at top of table. 
	 * 
	 * @return True if new Topic message should be put at the top of the table.
	 */
	public boolean isNewTopicMessageAtTop() {
		boolean val = prefs.getBoolean("NewTopicMessageAtTop", true);
		return val;
	}
	
	/**
	 * Sets new Topic message should be put at top of table.
	 * 
	 * @param value True if new Topic message should be put at the top of the table.
	 */
	public void setNewTopicMessageAtTop(boolean value) {
		prefs.putBoolean("NewTopicMessageAtTop", value);
	}

	/**
	 * Gets the last accessed Topic mask.
	 * 
	 * @return the string name of the last accessed Topic mask.
	 */
	public String getTopicMask() {
		String val = prefs.get("TopicMask", "#");
		return val;
	}

	/**
	 * Sets the last accessed Topic mask.
	 * 
	 * @param str	the string name of the last accessed Topic mask.
	 */
	public void setTopicMask(String str) {
		prefs.put("TopicMask", str);
	}

	/**
	 * Indicates if System Topics should be displayed.
	 * 
	 * @return True if System Topics should be displayed
	 */
	public boolean isShowSystemTopics() {
		boolean val = prefs.getBoolean("ShowSystemTopics", false);
		return val;
	}
	
	/**
	 * Sets if System Topics should be shown.
	 * 
	 * @param value True if System Topics should be shown.
	 */
	public void setShowSystemTopics(boolean value) {
		prefs.putBoolean("ShowSystemTopics", value);
	}

	/**
	 * Indicates if Topic messages should be converted on GET. 
	 * 
	 * @return True if Topic messages should be converted on GET 
	 */
	public boolean isTopicConvertOnGet() {
		boolean val = prefs.getBoolean("TopicConvertOnGet", true);
		return val;
	}
	
	/**
	 * Sets if Topic messages should be converted on GET.
	 * 
	 * @param value True if Topic messages should be converted on GET
	 */
	public void setTopicConvertOnGet(boolean value) {
		prefs.putBoolean("TopicConvertOnGet", value);
	}

	/**
	 * Gets the default Topic message context.
	 * 
	 * @return The default Topic message context
	 */
	public int getTopicContext() {
		int val = prefs.getInt("TopicContext", 32);
		return val;
	}
	
	/**
	 * Sets the default Topic message context.
	 * 
	 * @param value The default Topic message context
	 */
	public void setTopicContext(int value) {
		prefs.putInt("TopicContext", value);
	}

	/**
	 * Gets the Topic maximum message size.
	 * 
	 * @return The Topic maximum message size.
	 */
	public int getTopicMaxMsgSize() {
		int val = prefs.getInt("TopicMaxMsgSize", 100000);
		return val;
	}

	/**
	 * Sets the Topic maximum message size.
	 * 
	 * @param value	The Topic maximum message size.
	 */
	public void setTopicMaxMsgSize(int value) {
		prefs.putInt("TopicMaxMsgSize", value);
	}

	/**
	 * Gets the Topic maximum number of messages.
	 * 
	 * @return The Topic maximum number of messages.
	 */
	public int getTopicMaxNumberOfMsg() {
		int val = prefs.getInt("TopicMaxNumberOfMsg", 1000);
		return val;
	}

	/**
	 * Sets the Topic maximum number of messages.
	 * 
	 * @param value	The Topic maximum number of messages.
	 */
	public void setTopicMaxNumberOfMsg(int value) {
		prefs.putInt("TopicMaxNumberOfMsg", value);
	}

	/**
	 * Gets the Topic backup file format.
	 * 
	 * @return The Topic backup file format.
	 */
	public char getTopicBackupFileFormat() {
		String str = prefs.get("TopicBackupFileFormat", "S");
		
		if ("".equals(str.trim())) {
			str = "S";
		}

		return(str.charAt(0));
	}
	
	/**
	 * Sets the Topic backup file format.
	 * 
	 * @param value The Topic backup file format.
	 */
	public void setTopicBackupFileFormat(char value) {
		prefs.put("TopicBackupFileFormat", value + "");
	}

	/**
	 * Indicates if a Topic backup should always go to a new file. 
	 * 
	 * @return True if a Topic backup should always go to a new file.
	 */
	public boolean isTopicBackupNewFile() {
		boolean val = prefs.getBoolean("TopicBackupNewFile", true);
		return val;
	}
	
	/**
	 * Sets if a Topic backup should always go to a new file.
	 * 
	 * @param value True if a Topic backup should always go to a new file.
	 */
	public void setTopicBackupNewFile(boolean value) {
		prefs.putBoolean("TopicBackupNewFile", value);
	}

	/**
	 * Gets the default Topic message context (RT).
	 * 
	 * @return The default Topic message context (RT)
	 */
	public int getTopicContextRT() {
		int val = prefs.getInt("TopicContext_RT", 32);
		return val;
	}
	
	/**
	 * Sets the default Topic message context (RT).
	 * 
	 * @param value The default Topic message context (RT)
	 */
	public void setTopicContextRT(int value) {
		prefs.putInt("TopicContext_RT", value);
	}

	/**
	 * Gets the last accessed Queue masks.
	 * 
	 * @return String array of last accessed Queue masks.
	 */
	public String[] getLastAccessedQueueMasks() {
		int i = 0, count = 0, j = 0;
		String[] qm = null;
		Preferences p;
		
		count = prefs.node("LastAccessedQueueMask").getInt("LastAccessedQueueMaskCount", 0);
		if (count > 10) {
			count = 10;
		}

		// The result has count+1 slots and index 0 is always "*". Skipped entries leave nulls at
		// the end: a count of 3 with one empty name gives {"*", a, b, null}.
		qm = new String[count+1];
		qm[0] = new String("*");

		j = 1;
		
		for (i = 0; i < count; i++) {
			p = prefs.node("LastAccessedQueueMask/" + i);
			String qm0 = p.get("Name", "");
			if (!"".equals(qm0) && !"*".equals(qm0)) {
				qm[j] = new String(p.get("Name", ""));
				j++;
			}
		}

		return qm;
	}

	/**
	 * Sets the last accessed Queue masks.
	 * 
	 * @param qm0	array of last accessed Queue masks.
	 */
	public void setLastAccessedQueueMasks(String[] qm0) {
		int i = 0, count = 0, j = 0;
		Preferences p;
				
		count = qm0.length;
		if (count > 10) {
			count = 10;
		}

		j = 0;
		for (i = 0; i < count; i++) {
			if (j < 10) {
				if (qm0[i] != null) {
					// "*" is never stored because the getter always supplies it at index 0.
					// Passing the getter's array back therefore doesn't duplicate it.
					if (!"".equals(qm0[i]) && !"*".equals(qm0[i])) {
						p = prefs.node("LastAccessedQueueMask/" + j);
						p.put("Name", qm0[i]);
						j++;
					}
				}
			}
		}

		// Mask nodes above j from an earlier save remain but are not read past this count.
		prefs.node("LastAccessedQueueMask").putInt("LastAccessedQueueMaskCount", j);
	}

	/**
	 * Gets the last accessed Topic masks.
	 * 
	 * @return String array of last accessed Topic masks.
	 */
	public String[] getLastAccessedTopicMasks() {
		int i = 0, count = 0, j = 0;
		String[] qm = null;
		Preferences p;
		
		count = prefs.node("LastAccessedTopicMask").getInt("LastAccessedTopicMaskCount", 0);
		if (count > 10) {
			count = 10;
		}

		qm = new String[count+1];
		// Topic masks start with "#" instead of "*".
		qm[0] = new String("#");

		j = 1;
		
		for (i = 0; i < count; i++) {
			p = prefs.node("LastAccessedTopicMask/" + i);
			String qm0 = p.get("Name", "");
			if (!"".equals(qm0) && !"#".equals(qm0)) {
				qm[j] = new String(p.get("Name", ""));
				j++;
			}
		}

		return qm;
	}

	/**
	 * Sets the last accessed Topic masks.
	 * 
	 * @param tm0	array of last accessed Topic masks.
	 */
	public void setLastAccessedTopicMasks(String[] tm0) {
		int i = 0, count = 0, j = 0;
		Preferences p;
				
		count = tm0.length;
		if (count > 10) {
			count = 10;
		}

		j = 0;
		for (i = 0; i < count; i++) {
			if (j < 10) {
				if (tm0[i] != null) {
					// "#" is skipped here because the getter always places it at index 0.
					if (!"".equals(tm0[i]) && !"#".equals(tm0[i])) {
						p = prefs.node("LastAccessedTopicMask/" + j);
						p.put("Name", tm0[i]);
						j++;
					}
				}
			}
		}

		prefs.node("LastAccessedTopicMask").putInt("LastAccessedTopicMaskCount", j);
	}

	/**
	 * Gets the last accessed Subscription masks.
	 * 
	 * @return String array of last accessed Subscription masks.
	 */
	public String[] getLastAccessedSubscriptionMasks() {
		int i = 0, count = 0, j = 0;
		String[] qm = null;
		Preferences p;
		
		count = prefs.node("LastAccessedSubscriptionMask").getInt("LastAccessedSubscriptionMaskCount", 0);
		if (count > 10) {
			count = 10;
		}

		qm = new String[count+1];
		// Subscription masks follow the queue-mask layout: "*" at index 0 and at most ten stored
		// names after it.
		qm[0] = new String("*");

		j = 1;
		
		for (i = 0; i < count; i++) {
			p = prefs.node("LastAccessedSubscriptionMask/" + i);
			String qm0 = p.get("Name", "");
			if (!"".equals(qm0) && !"*".equals(qm0)) {
				qm[j] = new String(p.get("Name", ""));
				j++;
			}
		}

		return qm;
	}

	/**
	 * Sets the last accessed Subscription masks.
	 * 
	 * @param sm0	array of last accessed Subscription masks.
	 */
	public void setLastAccessedSubscriptionMasks(String[] sm0) {
		int i = 0, count = 0, j = 0;
		Preferences p;
				
		count = sm0.length;
		if (count > 10) {
			count = 10;
		}

		j = 0;
		for (i = 0; i < count; i++) {
			if (j < 10) {
				if (sm0[i] != null) {
					if (!"".equals(sm0[i]) && !"*".equals(sm0[i])) {
						p = prefs.node("LastAccessedSubscriptionMask/" + j);
						p.put("Name", sm0[i]);
						j++;
					}
				}
			}
		}

		prefs.node("LastAccessedSubscriptionMask").putInt("LastAccessedSubscriptionMaskCount", j);
	}
}
