/*
 * Static lookup tables that pair label strings, named after MQ constants, with int codes for
 * priority, persistence, message type, accounting type and feedback, plus a fixed array of
 * eight-character names. The class holds no state and no methods, and callers read the public
 * arrays directly. Queue and topic variants differ only in their special entries, so code that
 * picks a table must pick the one that matches the destination kind.
 */
package com.calvovia.mq;

import com.calvovia.common.LabelledCode;

public class MqConstantTables
{
    /**
     * For the first ten entries the array index equals the code (index 3 holds 3), but index 10
     * holds the sentinel -1, so an index can stand in for the code only below 10.
     */
    public static final LabelledCode[] PRIORITY_VALUES = {
        new LabelledCode("0",0),
        new LabelledCode("1",1),
        new LabelledCode("2",2),
        new LabelledCode("3",3),
        new LabelledCode("4",4),
        new LabelledCode("5",5),
        new LabelledCode("6",6),
        new LabelledCode("7",7),
        new LabelledCode("8",8),
        new LabelledCode("9",9),
        new LabelledCode("MQPRI_PRIORITY_AS_Q_DEF",-1)
    };

    /**
     * Matches the queue table through index 10, where only the label differs, and adds a twelfth
     * entry with code -3; no entry in either table uses -2.
     */
    public static final LabelledCode[] PRIORITY_TOPIC_VALUES = {
        new LabelledCode("0",0),
        new LabelledCode("1",1),
        new LabelledCode("2",2),
        new LabelledCode("3",3),
        new LabelledCode("4",4),
        new LabelledCode("5",5),
        new LabelledCode("6",6),
        new LabelledCode("7",7),
        new LabelledCode("8",8),
        new LabelledCode("9",9),
        new LabelledCode("MQPRI_PRIORITY_AS_TOPIC_DEF",-1),
        new LabelledCode("MQPRI_PRIORITY_AS_PUBLISHED",-3)
    };

    /**
     * Entries are in display order, not code order: index 0 holds code 1 and index 1 holds code 0,
     * so a list position cannot be used as the code.
     */
    public static final LabelledCode[] PERSISTENCE_VALUES = {
        new LabelledCode("MQPER_PERSISTENT",1),
        new LabelledCode("MQPER_NOT_PERSISTENT",0),
        new LabelledCode("MQPER_PERSISTENCE_AS_Q_DEF",2)
    };

    /**
     * Same codes in the same order as the queue persistence table; only the label of code 2
     * differs.
     */
    public static final LabelledCode[] PERSISTENCE_TOPIC_VALUES = {
        new LabelledCode("MQPER_PERSISTENT",1),
        new LabelledCode("MQPER_NOT_PERSISTENT",0),
        new LabelledCode("MQPER_PERSISTENCE_AS_TOPIC_DEF",2)
    };

    /**
     * Mixes single codes with range bounds: the last three entries mark the edges of ranges (up to
     * 65535, then 65536 to 999999999), so a code inside a range but not on a bound, such as 70000,
     * has no entry of its own.
     */
    public static final LabelledCode[] MESSAGE_TYPE_VALUES = {
        new LabelledCode("MQMT_DATAGRAM",8),
        new LabelledCode("MQMT_REQUEST",1),
        new LabelledCode("MQMT_REPLY",2),
        new LabelledCode("MQMT_REPORT",4),
        new LabelledCode("MQMT_MQE_FIELDS_FROM_MQE",112),
        new LabelledCode("MQMT_MQE_FIELDS",113),
        new LabelledCode("MQMT_SYSTEM_LAST",65535),
        new LabelledCode("MQMT_APPL_FIRST",65536),
        new LabelledCode("MQMT_APPL_LAST",999999999)
    };

    /**
     * Code 26 appears under two labels, so a reverse lookup by code cannot tell them apart; codes
     * 16, 17, 24 and 27 have no entry, and -1 sits at the end after the user range bounds.
     */
    public static final LabelledCode[] ACCOUNTING_TYPE_VALUES = {
        new LabelledCode("MQAT_NO_CONTEXT",0),
        new LabelledCode("MQAT_CICS",1),
        new LabelledCode("MQAT_ZOS",2),
        new LabelledCode("MQAT_IMS",3),
        new LabelledCode("MQAT_OS2",4),
        new LabelledCode("MQAT_DOS",5),
        new LabelledCode("MQAT_UNIX",6),
        new LabelledCode("MQAT_QMGR",7),
        new LabelledCode("MQAT_OS400",8),
        new LabelledCode("MQAT_WINDOWS",9),
        new LabelledCode("MQAT_CICS_VSE",10),
        new LabelledCode("MQAT_WINDOWS_NT",11),
        new LabelledCode("MQAT_VMS",12),
        new LabelledCode("MQAT_NSK",13),
        new LabelledCode("MQAT_VOS",14),
        new LabelledCode("MQAT_OPEN_TP1",15),
        new LabelledCode("MQAT_VM",18),
        new LabelledCode("MQAT_IMS_BRIDGE",19),
        new LabelledCode("MQAT_XCF",20),
        new LabelledCode("MQAT_CICS_BRIDGE",21),
        new LabelledCode("MQAT_NOTES_AGENT",22),
        new LabelledCode("MQAT_TPF",23),
        new LabelledCode("MQAT_USER",25),
        new LabelledCode("MQAT_BROKER",26),
        new LabelledCode("MQAT_QMGR_PUBLISH",26),
        new LabelledCode("MQAT_JAVA",28),
        new LabelledCode("MQAT_DQM",29),
        new LabelledCode("MQAT_CHANNEL_INITIATOR",30),
        new LabelledCode("MQAT_WLM",31),
        new LabelledCode("MQAT_BATCH",32),
        new LabelledCode("MQAT_RRS_BATCH",33),
        new LabelledCode("MQAT_SIB",34),
        new LabelledCode("MQAT_SYSTEM_EXTENSION",35),
        new LabelledCode("MQAT_MCAST_PUBLISH",36),
        new LabelledCode("MQAT_USER_FIRST",65536),
        new LabelledCode("MQAT_USER_LAST",999999999),
        new LabelledCode("MQAT_UNKNOWN",-1)
    };
    
    /**
     * The UFM_ entries come after the 999999999 bound in the array, but their codes, from 0x110000
     * = 1114112 to 0x118000 = 1146880, fall inside the 65536 to 999999999 span marked by the two
     * entries before them, so the array is not sorted by code.
     */
    public static final LabelledCode[] FEEDBACK_VALUES = {
        new LabelledCode("MQFB_NONE",0),
        new LabelledCode("MQFB_SYSTEM_FIRST",1),
        new LabelledCode("MQFB_QUIT",256),
        new LabelledCode("MQFB_EXPIRATION",258),
        new LabelledCode("MQFB_COA",259),
        new LabelledCode("MQFB_COD",260),
        new LabelledCode("MQFB_CHANNEL_COMPLETED",262),
        new LabelledCode("MQFB_CHANNEL_FAIL_RETRY",263),
        new LabelledCode("MQFB_CHANNEL_FAIL",264),
        new LabelledCode("MQFB_APPL_CANNOT_BE_STARTED",265),
        new LabelledCode("MQFB_TM_ERROR",266),
        new LabelledCode("MQFB_APPL_TYPE_ERROR",267),
        new LabelledCode("MQFB_STOPPED_BY_MSG_EXIT",268),
        new LabelledCode("MQFB_ACTIVITY",269),
        new LabelledCode("MQFB_XMIT_Q_MSG_ERROR",271),
        new LabelledCode("MQFB_PAN",275),
        new LabelledCode("MQFB_NAN",276),
        new LabelledCode("MQFB_STOPPED_BY_CHAD_EXIT",277),
        new LabelledCode("MQFB_STOPPED_BY_PUBSUB_EXIT",279),
        new LabelledCode("MQFB_NOT_A_REPOSITORY_MSG",280),
        new LabelledCode("MQFB_BIND_OPEN_CLUSRCVR_DEL",281),
        new LabelledCode("MQFB_MAX_ACTIVITIES",282),
        new LabelledCode("MQFB_NOT_FORWARDED",283),
        new LabelledCode("MQFB_NOT_DELIVERED",284),
        new LabelledCode("MQFB_UNSUPPORTED_FORWARDING",285),
        new LabelledCode("MQFB_UNSUPPORTED_DELIVERY",286),
        new LabelledCode("MQFB_DATA_LENGTH_ZERO",291),
        new LabelledCode("MQFB_DATA_LENGTH_NEGATIVE",292),
        new LabelledCode("MQFB_DATA_LENGTH_TOO_BIG",293),
        new LabelledCode("MQFB_BUFFER_OVERFLOW",294),
        new LabelledCode("MQFB_LENGTH_OFF_BY_ONE",295),
        new LabelledCode("MQFB_IIH_ERROR",296),
        new LabelledCode("MQFB_NOT_AUTHORIZED_FOR_IMS",298),
        new LabelledCode("MQFB_IMS_ERROR",300),
        new LabelledCode("MQFB_IMS_FIRST",301),
        new LabelledCode("MQFB_IMS_LAST",399),
        new LabelledCode("MQFB_CICS_INTERNAL_ERROR",401),
        new LabelledCode("MQFB_CICS_NOT_AUTHORIZED",402),
        new LabelledCode("MQFB_CICS_BRIDGE_FAILURE",403),
        new LabelledCode("MQFB_CICS_CORREL_ID_ERROR",404),
        new LabelledCode("MQFB_CICS_CCSID_ERROR",405),
        new LabelledCode("MQFB_CICS_ENCODING_ERROR",406),
        new LabelledCode("MQFB_CICS_CIH_ERROR",407),
        new LabelledCode("MQFB_CICS_UOW_ERROR",408),
        new LabelledCode("MQFB_CICS_COMMAREA_ERROR",409),
        new LabelledCode("MQFB_CICS_APPL_NOT_STARTED",410),
        new LabelledCode("MQFB_CICS_APPL_ABENDED",411),
        new LabelledCode("MQFB_CICS_DLQ_ERROR",412),
        new LabelledCode("MQFB_CICS_UOW_BACKED_OUT",413),
        new LabelledCode("MQFB_PUBLICATIONS_ON_REQUEST",501),
        new LabelledCode("MQFB_SUBSCRIBER_IS_PUBLISHER",502),
        new LabelledCode("MQFB_MSG_SCOPE_MISMATCH",503),
        new LabelledCode("MQFB_SELECTOR_MISMATCH",504),
        new LabelledCode("MQFB_NOT_A_GROUPUR_MSG",505),
        new LabelledCode("MQFB_IMS_NACK_1A_REASON_FIRST",600),
        new LabelledCode("MQFB_IMS_NACK_1A_REASON_LAST",855),
        new LabelledCode("MQFB_SYSTEM_LAST",65535),
        new LabelledCode("MQFB_APPL_FIRST",65536),
        new LabelledCode("MQFB_APPL_LAST",999999999),
        new LabelledCode("UFM_MSG",0x110000),
        new LabelledCode("UFM_ZIP_MSG",0x110001),
        new LabelledCode("UFM_START_JOB",0x110002),
        new LabelledCode("UFM_XML_EMBEDDED_MSG",0x110004),
        new LabelledCode("UFM_ENCRYPT_MSG",0x110008),
        new LabelledCode("UFM_ZIP_ENCRYPT_MSG",0x110009),
        new LabelledCode("UFM_V7_PROPERTIES_MSG",0x110010),
        new LabelledCode("UFM_STATUS_MSG",0x118000)
    };
    
    /**
     * Hand-kept count that must equal SERVICE_NAMES.length, currently 22; adding or removing a
     * name without changing this number puts the two out of step.
     */
    public static final int SERVICE_NAME_COUNT = 22;
    /**
     * Every entry is exactly eight characters, space-padded, and index 0 is all spaces; an exact
     * String comparison therefore needs the padded form, so MQSTR without its three trailing
     * spaces will not match.
     */
    public static final String SERVICE_NAMES[] = new String[] {
        "        ",
        "MQADMIN ",
        "MQAMQP  ",
        "MQCHCOM ",
        "MQCICS  ",
        "MQCMD1  ",
        "MQCMD2  ",
        "MQDEAD  ",
        "MQHDIST ",
        "MQHEPCF ",
        "MQEVENT ",
        "MQIMS   ",
        "MQIMSVS ",
        "MQHMDE  ",
        "MQPCF   ",
        "MQHREF  ",
        "MQHRF   ",
        "MQHRF2  ",
        "MQSTR   ",
        "MQTRIG  ",
        "MQHWIH  ",
        "MQXMIT  "
    };
}
