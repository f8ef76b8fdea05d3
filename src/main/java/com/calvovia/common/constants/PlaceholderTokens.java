/*
 * Lists placeholder tokens, each in the form ${Name}.
 */
package com.calvovia.common.constants;

public class PlaceholderTokens {

    /*
     * token keys
     */
	public static final String brokerNameToken = "${BrokerName}";
	/**
	 * The closing brace keeps ${Date} from matching inside ${DateTime}, so the two can be replaced
	 * in either order. Because $ and { are regex metacharacters, String.replace matches these
	 * tokens literally, while String.replaceAll would need Pattern.quote.
	 */
	public static final String dateToken = "${Date}";
	public static final String dateTimeToken = "${DateTime}";
	public static final String fileNameToken = "${FileName}";
	public static final String hostnameToken = "${Hostname}";
	public static final String loopCounterToken = "${LoopCounter}";
	public static final String qMgrNameToken = "${QMgrName}";
	public static final String queueNameToken = "${QueueName}";
	public static final String timeToken = "${Time}";
	public static final String threadToken = "${Thread}";
	public static final String topicNameToken = "${TopicName}";
	public static final String topicStringToken = "${TopicString}";
	public static final String userIdToken = "${UserId}";
}
