/*
 * Names messaging commands as string constants, grouped by area: connection, queues, message
 * import and export, topics, backup, message clipboard and editing, MQMD views, servers and
 * monitors, sort keys, the New…Chl commands and a closing set of verbs. Each value is distinct
 * within the class and compared case-sensitively, so a command string must match the value's exact
 * spelling, not the field name.
 */
package com.calvovia.common.constants;

public class MqCommands {

    /**
     * refresh holds Refresh, the same string as MenuCommands.refresh, so the two cannot be told
     * apart by value.
     */
    public final static String connect                  = "Connect";
    public final static String disconnect               = "Disconnect";
    public final static String refresh                  = "Refresh";
    
    /**
     * Queue commands end in Q in both name and value. The three ClearQBy variants are separate
     * strings from clearQ, so an exact match on clearQ does not catch them, while a prefix test on
     * ClearQ would.
     */
    public final static String openQ                    = "OpenQ";
    public final static String refreshQ                 = "RefreshQ";
    public final static String closeQ                   = "CloseQ";
    public final static String closeAllQ                = "CloseAllQ";
    public final static String listQ                    = "ListQ";
    public final static String clearQ                   = "ClearQ";
    /**
     * The value ends in ID in capitals, unlike the field's Id.
     */
    public final static String clearQById               = "ClearQByID";
    public final static String clearQByTime             = "ClearQByTime";
    public final static String clearQByMatchString      = "ClearQByMatchString";
    
    public final static String importMsg                = "ImportMsg";
    public final static String exportMsg                = "ExportMsg";
    
    public final static String test                     = "Test";
    
    /**
     * Topic commands mirror the queue set with open, close, close-all and list, but have no
     * refresh or clear counterpart here.
     */
    public final static String openTopic                = "OpenTopic";
    public final static String closeTopic               = "CloseTopic";
    public final static String closeAllTopic            = "CloseAllTopic";
    public final static String listTopic                = "ListTopic";
    
    public final static String backup                   = "Backup";
    public final static String restore                  = "Restore";
    
    /**
     * Message clipboard commands carry a Msg suffix, which keeps them distinct from Cut, Copy and
     * Paste in MenuCommands; copyCell is the one without it.
     */
    public final static String cutMsg                   = "CutMsg";
    public final static String copyMsg                  = "CopyMsg";
    public final static String copyCell                 = "CopyCell";
    public final static String pasteMsg                 = "PasteMsg";
    
    /**
     * Three editing modes, each its own string: plain, XML and hex; the XML value uses Xml, unlike
     * the XML capitals in MenuCommands.
     */
    public final static String editMsg                  = "EditMsg";
    public final static String editXmlMsg               = "EditXmlMsg";
    public final static String editHexMsg               = "EditHexMsg";
    
    public final static String insertMsg                = "InsertMsg";
    public final static String duplicateMsg             = "DuplicateMsg";
    public final static String forwardMsg               = "ForwardMsg";
    public final static String deleteMsg                = "DeleteMsg";
    
    /**
     * These values write MQMD in capitals while the field names use Mqmd; showToggleMqmd sits
     * beside separate show and hide commands.
     */
    public final static String showToggleMqmd           = "ShowToggleMQMD";
    public final static String editMqmd                 = "EditMQMD";
    public final static String searchMqmd               = "SearchMQMD";
    public final static String searchNextMqmd           = "SearchNextMQMD";
    public final static String showMqmd                 = "ShowMQMD";
    public final static String hideMqmd                 = "HideMQMD";
    public final static String customizeMqmd            = "CustomizeMQMD";
    
    /**
     * Server and monitor commands; the simClient and simServer values use SIM in capitals.
     */
    public final static String getServer                = "GetServer";
    public final static String putServer                = "PutServer";
    public final static String simClient               = "SIMClient";
    public final static String simServer                 = "SIMServer";
    public final static String queueMonitor             = "QueueMonitor";
    public final static String qStatsMonitor            = "QStatsMonitor";
    public final static String visualQueueDepth         = "VisualQueueDepth";
    public final static String sortAscending            = "SortAscending";
    public final static String sortDescending           = "SortDescending";
    
    /**
     * Queue sort keys: the first two include Q in the value, while ByCurDepth, ByIpprocs and
     * ByOpprocs do not.
     */
    public final static String byQName                  = "ByQName";
    public final static String byQType                  = "ByQType";
    public final static String byCurDepth               = "ByCurDepth";
    public final static String byIpprocs                = "ByIpprocs";
    public final static String byOpprocs                = "ByOpprocs";
    
    /**
     * Topic sort keys, kept apart from the queue ones; ByPublications and ByPubCount are distinct
     * strings, as is the subscription pair.
     */
    public final static String byTopicString                  = "ByTopicString";
    public final static String byTopicName                    = "ByTopicName";
    public final static String byDurable              = "ByDurable";
    public final static String byPersistence            = "ByPersistence";
    public final static String byPublications                   = "ByPublications";
    public final static String bySubscriptions                  = "BySubscriptions";
    public final static String byPubCount                = "ByPubCount";
    public final static String bySubCount               = "BySubCount";
    
    public final static String saveQ                    = "SaveQ";
    public final static String enableSaveQ              = "EnableSaveQ";

    public final static String getAllData               = "GetAllData";
    
    /**
     * These six values are plain nouns without a verb, unlike the commands around them.
     */
    public final static String objects                  = "Objects";
    public final static String statuses                 = "Statuses";
    public final static String monitoring               = "Monitoring";
    public final static String activityTraces           = "ActivityTraces";
    public final static String testing                  = "Testing";
    public final static String authorizations           = "Authorizations";
    
    /**
     * The New…Chl values capitalize AMQP and MQTT while their fields write Amqp and Mqtt; the rest
     * keep the field's case after the first letter.
     */
    public final static String newAmqpChl               = "NewAMQPChl";
    public final static String newClientconnChl         = "NewClientconnChl";
    public final static String newClusSenderChl         = "NewClusSenderChl";
    public final static String newClusReceiverChl       = "NewClusReceiverChl";

    public final static String newReceiverChl           = "NewReceiverChl";
    public final static String newRequesterChl          = "NewRequesterChl";
    public final static String newSenderChl             = "NewSenderChl";
    public final static String newServerChl             = "NewServerChl";
    public final static String newServerConnChl         = "NewServerConnChl";
    public final static String newMqttChl               = "NewMQTTChl";
    
    /**
     * Purge, Resolve, Ping and Reset are bare verbs; Reset differs by value from ResetView and
     * ResetGUI in MenuCommands.
     */
    public final static String purge                    = "Purge";
    public final static String resolve                  = "Resolve";
    public final static String ping                     = "Ping";
    public final static String reset                    = "Reset";
}
