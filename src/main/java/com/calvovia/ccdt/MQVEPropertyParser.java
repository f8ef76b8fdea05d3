/*
 * Loads a property file through CommProfileProperties and walks its keys. Each key is turned into
 * a QueueSettings entry by getQueueManagerEntry, and the entry is collected only when the
 * QMgrDatabase filter does not already report its name. The file must be loaded before the keys
 * are walked.
 */
package com.calvovia.ccdt;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.commprofile.CommProfileProperties;
import com.calvovia.jms.QueueSettings;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.common.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class MQVEPropertyParser
{
    private final String logTag = "MQ_VE_PropertyParser";
    private QMgrDatabase filter = null;
    private ArrayList queueManagers = new ArrayList();
    private ResourceBundle bundle = null;
    /**
     * Passed together with bundle to a new CommProfileProperties on each parse.
     */
    private UserCommonPreferences context = null;

    public MQVEPropertyParser
    (
        UserCommonPreferences context,
        QMgrDatabase filter,
        ResourceBundle bundle
    )
    {
        this.context = context;
        this.filter = filter;
        this.bundle = bundle;

        DebugLog.log(logTag, "<init>", "");
    }

    /**
     * Returns true whenever it completes, and it declares no checked exceptions.
     */
    public boolean openAndParseFile
    (
        String fileName
    )
    {    
        DebugLog.log(logTag, "openAndParseFile", "");

        int i = 0;
        QueueSettings zApplet = null;

        String localTimeZone = TimeZone.getDefault().getID();
        DebugLog.log(logTag, "openAndParseFile", "Local TimeZone=" + localTimeZone);

        CommProfileProperties commProfileProps = new CommProfileProperties(context, bundle);
        commProfileProps.load(fileName);
        
        while (commProfileProps.hasMoreKeys())
        {
            String key = (String) commProfileProps.nextKey();

            zApplet = commProfileProps.getQueueManagerEntry(key);
            
            // Only entries that pass the filter have host overwritten with the default time zone
            // ID before they are added.
            if (!filter.doesQMgrExist(zApplet.name))
            {
                zApplet.host = localTimeZone;
                queueManagers.add(zApplet);
            }
        }

        return (true);
    }
    
    /**
     * Returns the list object itself, which keeps growing across parses.
     */
    public ArrayList getQueueManagers()
    {
        DebugLog.log(logTag, "getQMAPO_AL", "");

        return queueManagers;
    }
}
