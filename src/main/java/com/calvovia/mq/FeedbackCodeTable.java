/*
 * Translates a numeric message feedback code into either its MQFB_ symbolic name or a longer
 * explanation, using two tables of LabelledCode pairs held by each instance. Both lookup methods
 * hand the code and one table to RangeSearch.search, then read getText() from the entry at the
 * returned index, or keep a fixed fallback when the search returns -1. The two tables hold the
 * same codes in the same ascending order, so they act as parallel columns of one list. Nothing
 * changes after construction, so the lookups need no call order and do not affect each other.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;
import com.calvovia.diff.RangeSearch;

/**
 * Each instance gets its own newly built pair of arrays from the field initializers below; neither
 * table is static or shared between instances.
 */
public class FeedbackCodeTable
{
	/**
	 * Tag passed as the first argument to every DebugLog.trace call here; it is a fixed string and
	 * is not derived from the class name.
	 */
	private final String            className = "FeedbackCodes";
 
    /**
     * Code-to-symbol table, listed in strictly ascending code order from 0 up to 999999999. Its
     * codes match the descriptions table entry for entry, so adding, removing or reordering a code
     * here without the same change there could make lookupSymbol and lookupDescription disagree
     * about which codes they know. Some pairs mark range bounds rather than single conditions; for
     * example, 301 and 399 bracket the IMS values, and 65536 and 999999999 bracket application
     * values.
     */
    private LabelledCode[] codes = {
		new LabelledCode(0, "MQFB_NONE"),
		new LabelledCode(1, "MQFB_SYSTEM_FIRST"),
		new LabelledCode(256, "MQFB_QUIT"),
		new LabelledCode(258, "MQFB_EXPIRATION"),
		new LabelledCode(259, "MQFB_COA"),
		new LabelledCode(260, "MQFB_COD"),
		new LabelledCode(262, "MQFB_CHANNEL_COMPLETED"),
		new LabelledCode(263, "MQFB_CHANNEL_FAIL_RETRY"),
		new LabelledCode(264, "MQFB_CHANNEL_FAIL"),
		new LabelledCode(265, "MQFB_APPL_CANNOT_BE_STARTED"),
		new LabelledCode(266, "MQFB_TM_ERROR"),
		new LabelledCode(267, "MQFB_APPL_TYPE_ERROR"),
		new LabelledCode(268, "MQFB_STOPPED_BY_MSG_EXIT"),
		new LabelledCode(269, "MQFB_ACTIVITY"),
		new LabelledCode(271, "MQFB_XMIT_Q_MSG_ERROR"),
		new LabelledCode(275, "MQFB_PAN"),
		new LabelledCode(276, "MQFB_NAN"),
		new LabelledCode(277, "MQFB_STOPPED_BY_CHAD_EXIT"),
		new LabelledCode(279, "MQFB_STOPPED_BY_PUBSUB_EXIT"),
		new LabelledCode(280, "MQFB_NOT_A_REPOSITORY_MSG"),
		new LabelledCode(281, "MQFB_BIND_OPEN_CLUSRCVR_DEL"),
		new LabelledCode(282, "MQFB_MAX_ACTIVITIES"),
		new LabelledCode(283, "MQFB_NOT_FORWARDED"),
		new LabelledCode(284, "MQFB_NOT_DELIVERED"),
		new LabelledCode(285, "MQFB_UNSUPPORTED_FORWARDING"),
		new LabelledCode(286, "MQFB_UNSUPPORTED_DELIVERY"),
		new LabelledCode(291, "MQFB_DATA_LENGTH_ZERO"),
		new LabelledCode(292, "MQFB_DATA_LENGTH_NEGATIVE"),
		new LabelledCode(293, "MQFB_DATA_LENGTH_TOO_BIG"),
		new LabelledCode(294, "MQFB_BUFFER_OVERFLOW"),
		new LabelledCode(295, "MQFB_LENGTH_OFF_BY_ONE"),
		new LabelledCode(296, "MQFB_IIH_ERROR"),
		new LabelledCode(298, "MQFB_NOT_AUTHORIZED_FOR_IMS"),
		new LabelledCode(300, "MQFB_IMS_ERROR"),
		new LabelledCode(301, "MQFB_IMS_FIRST"),
		new LabelledCode(399, "MQFB_IMS_LAST"),
		new LabelledCode(401, "MQFB_CICS_INTERNAL_ERROR"),
		new LabelledCode(402, "MQFB_CICS_NOT_AUTHORIZED"),
		new LabelledCode(403, "MQFB_CICS_BRIDGE_FAILURE"),
		new LabelledCode(404, "MQFB_CICS_CORREL_ID_ERROR"),
		new LabelledCode(405, "MQFB_CICS_CCSID_ERROR"),
		new LabelledCode(406, "MQFB_CICS_ENCODING_ERROR"),
		new LabelledCode(407, "MQFB_CICS_CIH_ERROR"),
		new LabelledCode(408, "MQFB_CICS_UOW_ERROR"),
		new LabelledCode(409, "MQFB_CICS_COMMAREA_ERROR"),
		new LabelledCode(410, "MQFB_CICS_APPL_NOT_STARTED"),
		new LabelledCode(411, "MQFB_CICS_APPL_ABENDED"),
		new LabelledCode(412, "MQFB_CICS_DLQ_ERROR"),
		new LabelledCode(413, "MQFB_CICS_UOW_BACKED_OUT"),
		new LabelledCode(501, "MQFB_PUBLICATIONS_ON_REQUEST"),
		new LabelledCode(502, "MQFB_SUBSCRIBER_IS_PUBLISHER"),
		new LabelledCode(503, "MQFB_MSG_SCOPE_MISMATCH"),
		new LabelledCode(504, "MQFB_SELECTOR_MISMATCH"),
		new LabelledCode(505, "MQFB_NOT_A_GROUPUR_MSG"),
		new LabelledCode(600, "MQFB_IMS_NACK_1A_REASON_FIRST"),
		new LabelledCode(855, "MQFB_IMS_NACK_1A_REASON_LAST"),
		new LabelledCode(65535, "MQFB_SYSTEM_LAST"),
		new LabelledCode(65536, "MQFB_APPL_FIRST"),
		new LabelledCode(999999999, "MQFB_APPL_LAST")
    };

    /**
     * Code-to-text table, parallel to codes, with the same codes in the same positions. The texts
     * are returned as stored, so their embedded newline characters reach the caller unchanged and
     * need multi-line display to read as laid out. Examples are the blank-line breaks between
     * paragraphs in the 256 and 413 entries.
     */
    private LabelledCode[] descriptions = {
		new LabelledCode(0, "No feedback provided\n."),
		new LabelledCode(1, "Lowest value for system-generated feedback\n."),
		new LabelledCode(256, "End application.\n\nThis can be used by a workload scheduling program to control the number of instances of an application program that are running. Sending an MQMT_REPORT message with this feedback code to an instance of the application program indicates to that instance that it should stop processing. However, adherence to this convention is a matter for the application; it is not enforced by the queue manager\n."),
		new LabelledCode(258, "Message was discarded because it had not been removed from the destination queue before its expiry time had elapsed\n."),
		new LabelledCode(259, "Confirmation of arrival on the destination queue (see MQRO_COA)\n."),
		new LabelledCode(260, "Confirmation of delivery to the receiving application (see MQRO_COD)\n."),
		new LabelledCode(262, "A channel ended normally\n."),
		new LabelledCode(263, "A channel ended abnormally and goes into RETRY state\n."),
		new LabelledCode(264, "A channel ended abnormally and goes into STOPPED state\n."),
		new LabelledCode(265, "Application cannot be started.\nAn application processing a trigger message was unable to start the application named in the ApplId field of the trigger message (see Chapter 21, MQTM - Trigger message).\n\nOn z/OS, the CKTI CICS transaction is an example of an application that processes trigger messages.\n\n\n"),
		new LabelledCode(266, "MQTM structure not valid or missing.\nThe Format field in MQMD specifies MQFMT_TRIGGER, but the message does not begin with a valid MQTM structure. For example, the StrucId mnemonic eye-catcher may not be valid, the Version may not be recognized, or the length of the trigger message may be insufficient to contain the MQTM structure.\n\nOn z/OS, the CKTI CICS transaction is an example of an application that processes trigger messages and can generate this feedback code.\n\n\n"),
		new LabelledCode(267, "Application type error.\nAn application processing a trigger message was unable to start the application because the ApplType field of the trigger message is not valid (see Chapter 21, MQTM - Trigger message).\n\nOn z/OS, the CKTI CICS transaction is an example of an application that processes trigger messages.\n\n\n"),
		new LabelledCode(268, "Message stopped by channel message exit.\n\n"),
		new LabelledCode(269, "Used with the MQFMT_EMBEDDED_PCF format to allow the option of user data following activity reports.\n\n"),
		new LabelledCode(271, "Message on transmission queue not in correct format.\nA message channel agent has found that a message on the transmission queue is not in the correct format. The message channel agent puts the message on the dead-letter queue using this feedback code.\n"),
		new LabelledCode(275, "Positive action notification (see MQRO_PAN)\n."),
		new LabelledCode(276, "Negative action notification (see MQRO_NAN)\n."),
		new LabelledCode(277, "Message stopped by channel auto-definition exit.\n\n"),
		new LabelledCode(279, "MQFB_STOPPED_BY_PUBSUB_EXIT"),
		new LabelledCode(280, "Message is not a repository message.\n\n"),
		new LabelledCode(281, "Cluster-receiver channel deleted.\nThe message was on the SYSTEM.CLUSTER.TRANSMIT.QUEUE intended for a cluster queue that had been opened with the MQOO_BIND_ON_OPEN option, but the remote cluster-receiver channel to be used to transmit the message to the destination queue was deleted before the message could be sent. Because MQOO_BIND_ON_OPEN was specified, only the channel selected when the queue was opened can be used to transmit the message. As this channel is not longer available, the message has been placed on the dead-letter queue.\n\n\n"),
		new LabelledCode(282, "Returned when the trace-route message is discarded because the number of activities the message has been involved in exceeds the maximum activities limit\n."),
		new LabelledCode(283, "MQFB_NOT_FORWARDED"),
		new LabelledCode(284, "Returned when the trace-route message is discarded because it is about to be sent to a remote queue manager that does not support trace-route messages\n."),
		new LabelledCode(285, "Returned when the trace-route message is discarded because a value in the forwarding parameter is unrecognized, and is in the rejected bit mask\n."),
		new LabelledCode(286, "Returned when the trace-route message is discarded because a value in the delivery parameter is unrecognized, and is in the rejected bit mask\n."),
		new LabelledCode(291, "A segment length was zero in the application data of the message\n."),
		new LabelledCode(292, "A segment length was negative in the application data of the message\n."),
		new LabelledCode(293, "A segment length was too large in the application data of the message\n."),
		new LabelledCode(294, "The value of one of the length fields would cause the data to overflow the message buffer\n."),
		new LabelledCode(295, "The value of one of the length fields was 1 byte too short\n."),
		new LabelledCode(296, "The Format field in MQMD specifies MQFMT_IMS, but the message does not begin with a valid MQIIH structure\n."),
		new LabelledCode(298, "The user ID contained in the message descriptor MQMD, or the password contained in the Authenticator field in the MQIIH structure, failed the validation performed by the IMS bridge. As a result the message was not passed to IMS\n."),
		new LabelledCode(300, "An unexpected error was returned by IMS. Consult the IBM\u00ae MQ error log on the system on which the IMS bridge resides for more information about the error\n."),
		new LabelledCode(301, "When the IMS-OTMA sense code is not 0x1A, IMS-generated feedback codes are in the range MQFB_IMS_FIRST (300) through MQFB_IMS_LAST (399). The IMS-OTMA sense code itself is Feedback minus MQFB_IMS_ERROR\n."),
		new LabelledCode(399, "Highest value for IMS-generated feedback when the sense code is not 0x1A\n."),
		new LabelledCode(401, "CICS bridge encountered an unexpected error.\n\nThis feedback code occurs only in the Reason field of the MQDLH structure\n."),
		new LabelledCode(402, "User identifier not authorized or password not valid.\n\nThis feedback code occurs only in the Reason field of the MQDLH structure\n."),
		new LabelledCode(403, "CICS bridge terminated abnormally without completing normal error processing\n."),
		new LabelledCode(404, "Correlation identifier not valid\n."),
		new LabelledCode(405, "Character set identifier not valid\n."),
		new LabelledCode(406, "Encoding not valid\n."),
		new LabelledCode(407, "CICS information header structure missing or not valid\n."),
		new LabelledCode(408, "Unit-of-work control field UOWControl not valid\n."),
		new LabelledCode(409, "Length of CICS COMMAREA not valid\n."),
		new LabelledCode(410, "The EXEC CICS LINK for the application program specified in the message failed.\n\nThis feedback code occurs only in the Reason field of the MQDLH structure\n."),
		new LabelledCode(411, "The application program specified in the message abnormally ended.\n\nThis feedback code occurs only in the Reason field of the MQDLH structure\n."),
		new LabelledCode(412, "The CICS bridge task was unable to copy a reply to this request to the dead-letter queue. The request was backed out\n."),
		new LabelledCode(413, "The unit of work was backed out, for one of the following reasons:\n- A failure was detected while processing another request within the same unit of work.\n- A CICS abend occurred while the unit of work was in progress\n."),
		new LabelledCode(501, "Publications on request\n."),
		new LabelledCode(502, "Subscriber is publisher\n."),
		new LabelledCode(503, "Message scope mismatch\n."),
		new LabelledCode(504, "Selector mismatch\n."),
		new LabelledCode(505, "Not a GROUPUR message\n."),
		new LabelledCode(600, "When the sense code is 0x1A, IMS-generated feedback codes are in the range MQFB_IMS_NACK_1A_REASON_FIRST (600) through MQFB_IMS_NACK_1A_REASON_LAST (855)\n."),
		new LabelledCode(855, "Highest value for IMS-generated feedback when the sense code is 0x1A\n."),
		new LabelledCode(65535, "Highest value for system-generated feedback\n."),
		new LabelledCode(65536, "Lowest value for application-generated feedback\n."),
		new LabelledCode(999999999, "Highest value for application-generated feedback.")
    };

	/**
	 * Constructor
	 */
	public FeedbackCodeTable()
	{
		// The body only writes a trace line. Both tables are already filled, because field
		// initializers run before the constructor body, so an instance is ready for lookups as
		// soon as it is built.
		DebugLog.trace(className, "<init>", "");
	}

	/**
	 * lookupSymbol
	 * @param code the feedback code
	 * @return the symbolic name, or an empty string if the code is unknown
	 */
	public String lookupSymbol(int code)
	{
		// The trace message is empty, so the code being looked up does not appear in the trace
		// output.
		DebugLog.trace(className, "lookupSymbol", "");
		// Fallback for an unknown code is an empty string rather than null, so callers detect a
		// miss by testing for an empty result.
		String	symbol = ""; 

		// Only the codes table is searched here. For code 259 the matching entry is codes[4],
		// since the entries before it are 0, 1, 256 and 258, and the result becomes MQFB_COA.
		int index = RangeSearch.search(codes, code);
		// -1 signals no match; any other result is used directly as an index into codes, so it has
		// to fall within that array.
		if (-1 != index)
			symbol = codes[index].getText();

		// Returns whatever getText() gives for the matched entry, otherwise the empty string set
		// above.
		return symbol;
	}

	/**
	 * lookupDescription
	 * @param code the feedback code
	 * @return the description, or a default message if the code is unknown
	 */
	public String lookupDescription(int code)
	{
		// As in lookupSymbol, the trace carries no detail about the code requested.
		DebugLog.trace(className, "lookupDescription", "");
		// Unlike lookupSymbol, a miss yields readable text instead of an empty string, so the
		// result can be shown to a user as it stands without a separate unknown-code check.
		String description = "Sorry, no information is available.";

		// Searches descriptions independently of codes. Because both tables hold the same codes in
		// the same order, a code found here sits at the same index it has in codes; for example,
		// 259 is at index 4 with the arrival-confirmation text.
		int index = RangeSearch.search(descriptions, code);
		// -1 means no match and leaves the fallback in place; otherwise the index selects the
		// entry whose text is returned.
		if (-1 != index)
			description = descriptions[index].getText();

		// The returned text may span several lines, since many entries contain newline characters
		// and several end with a newline placed before the final period.
		return description; 
	}
}
