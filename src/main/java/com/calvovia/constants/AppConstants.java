/*
 * Gathers the program's shared constants in one class: integer codes for the kind of object
 * opened, single-letter display formats, action names, import source names, preference keys,
 * numeric limits, status codes, and names of message headers, viewers and editors. All members are
 * static final and initialized with literals, so each is a constant that can be used wherever Java
 * needs one, such as a case label. For the strings, users see only the text, so two fields holding
 * equal text act as one key.
 */
package com.calvovia.constants;

/**
 * Has no instance state or methods, only constants reached through the class name.
 */
public class AppConstants {

	/**
	 * Object types
	 */
	public final static int TYPE_QUEUE        = 1;
	/**
	 * The type codes run from 1 to 3 and skip 0, so an int field left at its default of 0 matches
	 * none of the three.
	 */
	public final static int TYPE_TOPIC        = 2;
	public final static int TYPE_SUBSCRIPTION = 3;
	
	/**
	 * Formats
	 */
	public final static char FORMAT_RAW  = 'R';
	/**
	 * FORMAT_RAW, FORMAT_HEX and FORMAT_EDIT are distinct chars, so all three can be case labels
	 * in one switch; they are chars, unlike the String FORMAT_ constants near the end of the
	 * class.
	 */
	public final static char FORMAT_HEX  = 'H';
	public final static char FORMAT_EDIT = 'E';
	
	/**
	 * Generic constants
	 */
	public static final int INVALID_INDEX = -1;
	
	/**
	 * Every action name in this group has different text, so a comparison with equals tells any
	 * two apart.
	 */
	public final static String ACTION_DONE = "ActionDone";
	public final static String ACTION_MORE_DATA = "ActionMoreData";
	public final static String ACTION_ERROR = "ActionError";
	public final static String ACTION_LIST_OF_QUEUES = "ActionListOfQueues";
	public final static String ACTION_LIST_OF_TOPICS = "ActionListOfTopics";
	public final static String ACTION_RESTORE_QUEUE_DONE = "ActionRestoreQueueDone";
	public final static String ACTION_IMPORT_MESSAGES_DONE = "ActionImportMessagesDone";
	public final static String ACTION_BROWSE_MESSAGES_DONE = "ActionBrowseMessagesDone";
	public final static String ACTION_QUEUE_STATUS = "ActionQueueStatus";
    public final static String ACTION_ENABLE_BUTTONS_ITEMS = "ActionEnableButtonsItems";
    public final static String ACTION_SELECTED_SINGLE_QUEUE = "ActionSelectedSingleQueue";

	/**
	 * Import Constants
	 */
	public final static String IMPORT_MQ_EXPLORER  = "ImportMQExplorer";
	/**
	 * The import source names are distinct from one another and from the action names above.
	 */
	public final static String IMPORT_CCDT_BINARY  = "ImportCCDTBinary";
	public final static String IMPORT_CCDT_JSON    = "ImportCCDTJson";
	public final static String IMPORT_MO71         = "ImportMO71";
	public final static String IMPORT_MQ_VE        = "ImportMQ_VE";
	public final static String IMPORT_LOCAL_QMGRS  = "ImportLocalQMgrs";
	
	/**
	 * Preference Constants
	 */
	public static final String COLUMN_MQMD = "ColumnMQMD";
	/**
	 * Queue, topic and subscription each have a last-accessed key and a matching _COUNT key; the
	 * profile and fold panel keys stand alone.
	 */
	public final static String LAST_ACCESSED_QMGR_PROFILE       = "LastAccessedQMgrProfile";
	public final static String LAST_ACCESSED_QUEUE              = "LastAccessedQueue";
	public final static String LAST_ACCESSED_QUEUE_COUNT        = "LastAccessedQueueCount";
	public final static String LAST_ACCESSED_TOPIC              = "LastAccessedTopic";
	public final static String LAST_ACCESSED_TOPIC_COUNT        = "LastAccessedTopicCount";
	public final static String LAST_ACCESSED_SUBSCRIPTION       = "LastAccessedSubscription";
	public final static String LAST_ACCESSED_SUBSCRIPTION_COUNT = "LastAccessedSubscriptionCount";
	public final static String LAST_ACCESSED_FOLD_PANEL = "LastAccessedFoldPanel";

	public final static String TOPIC_LABEL = "TopicLabel";
	public final static String TOPIC_STRING = "TopicString";
	public final static String TOPIC_NAME = "TopicName";
	public final static String TOPIC_CONVERT_ON_GET = "TopicConvertOnGet";
	public final static String TOPIC_READ_ONLY = "TopicReadOnly";
	public final static String TOPIC_CONTEXT = "TopicContext";

	public final static String SUBSCRIPTION_NAME = "SubscriptionName";
	public final static String SUBSCRIPTION_CONVERT_ON_GET = "SubscriptionConvertOnGet";
	public final static String SUBSCRIPTION_CONTEXT = "SubscriptionContext";

	/**
	 * The subscription mask keys follow the same pairing as the queue and topic mask keys below:
	 * one key plus a _COUNT key.
	 */
	public final static String LAST_ACCESSED_SUBSCRIPTION_MASK = "LastAccessedSubscriptionMask";
	public final static String LAST_ACCESSED_SUBSCRIPTION_MASK_COUNT = "LastAccessedSubscriptionMaskCount";

	public final static String QUEUE_NAME = "QueueName";
	public final static String QUEUE_CONVERT_ON_GET = "QueueConvertOnGet";
	public final static String QUEUE_READ_ONLY = "QueueReadOnly";
	public final static String QUEUE_CONTEXT = "QueueContext";
	public final static String QUEUE_START_MSG_NUMBER = "QueueStartMsgNumber";
	public final static String QUEUE_END_MSG_NUMBER   = "QueueEndMsgNumber";
	
    /**
     * Preference strings
     */
	public final static String QUEUE_ZOS_SHARED_Q = "QueuezOSSharedQ";
    public final static String QUEUE_ZOS_MSG_ID = "QueuezOSMsgId";

    public final static String LAST_ACCESSED_QUEUE_MASK       = "LastAccessedQueueMask";
	public final static String LAST_ACCESSED_QUEUE_MASK_COUNT = "LastAccessedQueueMaskCount";
	
	public final static String LAST_ACCESSED_TOPIC_MASK       = "LastAccessedTopicMask";
	public final static String LAST_ACCESSED_TOPIC_MASK_COUNT = "LastAccessedTopicMaskCount";

	/**
	 * NAME is the short, general key "Name", distinct from QUEUE_NAME, TOPIC_NAME and
	 * SUBSCRIPTION_NAME.
	 */
	public final static String NAME                               = "Name";
	public final static String AUTO_RETRIEVE_MSG                  = "AutoRetrieveMsg";
	public final static String HANDLING_MESSAGE_PROPERTIES        = "HandlingMessageProperties";
	public final static String QM_REFRESH_RATE                    = "QMRefreshRate";
    public final static String MAIN_WINDOW_STATUS_REFRESH_RATE = "MainWindowStatusRefreshRate";
    public final static String EACH_MESSAGE_SEPARATE_FILE         = "EachMessageSeparateFile";
	public final static String APPEND_TRAILER_TEXT                = "AppendTrailerText";
	public final static String TRAILER_TEXT                       = "TrailerText";

	public final static String QUEUE_MAX_MSG_SIZE                 = "QueueMaxMsgSize";
	public final static String QUEUE_MAX_NUMBER_OF_MSG            = "QueueMaxNumberOfMsg";
	public final static String QUEUE_PREFIX                       = "QueuePrefix";
	
	public final static String TOPIC_MAX_MSG_SIZE = "TopicMaxMsgSize";
	public final static String TOPIC_MAX_NUMBER_OF_MSG = "TopicMaxNumberOfMsg";
	
	public final static String QUEUE_MASK                         = "QueueMask";
	public final static String SHOW_SYSTEM_QUEUES                 = "ShowSystemQueues";
	public final static String SHOW_TEMPORARY_QUEUES              = "ShowTemporaryQueues";
	public final static String QUEUE_TYPE                         = "QueueType";
	/**
	 * Equal in text to QUEUE_CONVERT_ON_GET, and PREF_QUEUE_CONTEXT below equals QUEUE_CONTEXT;
	 * changing the text of only one field of such a pair turns one key into two.
	 */
	public final static String PREF_QUEUE_CONVERT_ON_GET                  = "QueueConvertOnGet";
	public final static String PREF_QUEUE_CONTEXT                         = "QueueContext";
	public final static String QUEUE_BACKUP_FILE_FORMAT           = "QueueBackupFileFormat";
	public final static String QUEUE_BACKUP_NEW_FILE              = "QueueBackupNewFile";
	/**
	 * QueueContext_RQ differs from QueueContext, so this is a separate key from both queue context
	 * fields.
	 */
	public final static String QUEUE_CONTEXT_RQ                   = "QueueContext_RQ";

	public final static String AUTO_SCROLL_TABLE = "AutoScrollTable";
	public final static String NEW_TOPIC_MESSAGE_AT_TOP = "NewTopicMessageAtTop";

	public final static String TOPIC_MASK = "TopicMask";
	public final static String SHOW_SYSTEM_TOPICS = "ShowSystemTopics";
	/**
	 * Equal in text to TOPIC_CONVERT_ON_GET, and PREF_TOPIC_CONTEXT below equals TOPIC_CONTEXT,
	 * the same pairing as on the queue side.
	 */
	public final static String PREF_TOPIC_CONVERT_ON_GET = "TopicConvertOnGet";
	public final static String PREF_TOPIC_CONTEXT = "TopicContext";
	public final static String TOPIC_BACKUP_FILE_FORMAT = "TopicBackupFileFormat";
	public final static String TOPIC_BACKUP_NEW_FILE = "TopicBackupNewFile";
	/**
	 * TopicContext_RT is a key apart from the two TopicContext fields.
	 */
	public final static String TOPIC_CONTEXT_RT = "TopicContext_RT";

	/**
	 * MAX_MSG_BYTES, PAGE_SIZE and REFRESH_SECONDS are numbers in their own right rather than key
	 * names; 100000 is a hundred times the page size of 1000.
	 */
	public final static int MAX_MSG_BYTES = 100000;
	public final static int PAGE_SIZE = 1000;
	/**
	 * Named in seconds, so a caller working in milliseconds needs 60 * 1000 = 60000.
	 */
	public final static int REFRESH_SECONDS = 60;
    public final static String CSQ_PREFIX = "CSQ";
    /**
     * The three KIND chars are distinct and can share one switch.
     */
    public final static char KIND_P = 'P';
    public final static char KIND_V = 'V';
    public final static char KIND_S = 'S';
    /**
     * These keys are distinct from every other string in the class.
     */
    public final static String SEPARATE_JVM = "SeparateJVM";
    public final static String QMGR_PROFILE_DIRECTORY = "QMgrProfileDirectory";
    public final static String SETTINGS_DIRECTORY = "SettingsDirectory";
    public final static String COLUMN_SIZE = "ColumnSize";
    public final static String SHOW_GUTTER_IN_MSG_EDIT = "ShowGutterInMsgEdit";
    public final static String WRAP_TEXT_IN_MSG_EDIT = "WrapTextInMsgEdit";
    public final static String WARN_ON_EMPTY = "WarnOnEmpty";
    
	
	/**
	 * Status
	 */
	public final static int MIN_ROWS = 50;
	public final static int STATUS_NONE = 0;
	
	/**
	 * STATUS_UNSET equals STATUS_NONE, both 0, so a test against either also accepts the other; 0
	 * is also the default of an int field, so a status never assigned reads as both.
	 */
	public final static int STATUS_UNSET = 0;
	/**
	 * Each numbered status holds the number in its name; the values run 1 through 15 without gaps,
	 * then 99.
	 */
	public final static int STATUS_1 = 1;
	public final static int STATUS_2 = 2;
	public final static int STATUS_3 = 3;
	public final static int STATUS_4 = 4;
	public final static int STATUS_5 = 5;
	public final static int STATUS_6 = 6;
	public final static int STATUS_7 = 7;
	public final static int STATUS_8 = 8;
	public final static int STATUS_9 = 9;
	public final static int STATUS_10 = 10;
	public final static int STATUS_11 = 11;
	public final static int STATUS_12 = 12;
	public final static int STATUS_13 = 13;
	public final static int STATUS_14 = 14;
	public final static int STATUS_15 = 15;
	public final static int STATUS_99 = 99;
	
	/**
	 * The hundreds run from 200 to 700 in steps of 100 and, like 1101 and 1201 below, overlap none
	 * of the smaller codes, so every status except the two zero ones has its own value.
	 */
	public final static int STATUS_200 = 200;
	public final static int STATUS_300 = 300;
	public final static int STATUS_400 = 400;
	public final static int STATUS_500 = 500;
	public final static int STATUS_600 = 600;
	public final static int STATUS_700 = 700;
	
	public final static int STATUS_1101 = 1101;
	public final static int STATUS_1201 = 1201;
	
    /**
     * The header, viewer, editor and format names all differ in text. Matching with equals is
     * case-sensitive, so "OTHER" is not "Other", and MQRFH is a prefix of MQRFH2, so a startsWith
     * test on MQRFH also accepts MQRFH2.
     */
    public final static String HEADER_MQCIH  = "MQCIH";
    public final static String VIEWER_CSV = "CSVViewer";
    public final static String HEADER_MQDEAD = "MQDEAD";
    public final static String HEADER_MQHDIST = "MQHDIST";
    public final static String VIEWER_FIX = "FIXViewer";
    public final static String VIEWER_FIXED_WIDTH = "FixedWidthViewer";
    public final static String VIEWER_HEX_EBCDIC = "HEXEBCDIC";
    public final static String VIEWER_HEX_EDIT = "HEXEDIT";
    public final static String HEADER_MQIIH = "MQIIH";
    public final static String VIEWER_JSON = "JSONViewer";
    public final static String HEADER_MQEVENT = "MQEVENT";
    public final static String EDITOR_MQMD = "MQMD_Msg_Edit";
    public final static String HEADER_MQHMDE = "MQHMDE";
    public final static String FORMAT_NONE = "None";
    public final static String EDITOR_NP = "NP_Msg_Edit";
    public final static String FORMAT_OTHER = "OTHER";
    public final static String HEADER_MQRFH = "MQRFH";
    public final static String HEADER_MQRFH2 = "MQRFH2";
    public final static String HEADER_MQHREF = "MQHREF";
    public final static String HEADER_MQHSAP = "MQHSAP";
    public final static String HEADER_SMQBAD = "SMQBAD";
    public final static String FORMAT_STRING = "String";
    public final static String HEADER_MQTRIG = "MQTRIG";
    public final static String HEADER_MQHWIH = "MQHWIH";
    public final static String HEADER_MQXMIT = "MQXMIT";
    public final static String VIEWER_XML = "XMLViewer";
}
