/*
 * Reads a text export line by line and turns each block that starts with a QM: header into a
 * QueueSettings entry in queueManagers. readFileAsStringArray first drops empty lines and
 * everything before the first header. As a result, every key=value line that openAndParseFile sees
 * belongs to a block whose entry already exists. openAndParseFile keeps one entry open at a time.
 * A new header, or the end of the lines, closes the current entry, which is kept only when the
 * QMgrDatabase filter reports that its name does not already exist. Callers read the result
 * through getQueueManagers after parsing.
 */
package com.calvovia.ccdt;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.hostport.HostAndPortParser;
import com.calvovia.jms.QueueSettings;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

public class MO71Parser
{
    private final String logTag = "MO71Parser";
    private QMgrDatabase filter = null;
    /**
     * Collects accepted entries. Nothing in this class clears it, so parsing two files with one
     * parser appends both sets.
     */
    private ArrayList queueManagers = new ArrayList();

    /**
     * filter must be non-null before openAndParseFile runs, because each finished entry is checked
     * against it.
     */
    public MO71Parser
    (
        QMgrDatabase filter,
        ResourceBundle bundle
    )
    {
        this.filter = filter;

        DebugLog.log(logTag, "<init>", "");
    }

    /**
     * Returns true whenever it completes. Failures surface only as exceptions, such as IOException
     * from reading the file or StringIndexOutOfBoundsException from a malformed header line.
     */
    public boolean openAndParseFile
    (
        String fileName
    ) throws IOException
    {    
        DebugLog.log(logTag, "openAndParseFile", "");

        String[] arrayStr = null;
        int i = 0;
        // The entry being filled. It stays null until the first header, which
        // readFileAsStringArray guarantees is the first line.
        QueueSettings zApplet = null;

        // This time zone ID is later stored in the host field of each new entry.
        String localTimeZone = TimeZone.getDefault().getID();
        DebugLog.log(logTag, "openAndParseFile", "Local TimeZone=" + localTimeZone);

        arrayStr = readFileAsStringArray(fileName);

        for (i = 0; i < arrayStr.length; i++)
        {
            if (arrayStr[i].startsWith("QM:"))
            {
                // Closes the previous block. The entry is added only if the filter does not
                // already know its name, so a name already in the database is dropped without
                // notice.
                if (zApplet != null)
                {
                    if (!filter.doesQMgrExist(zApplet.name))
                    {
                        queueManagers.add(zApplet);
                    }
                }
                
                DebugLog.log(logTag, "openAndParseFile", ">>>>> ---------------------------------------------");
                // Each string field starts empty, so a block that omits a key leaves that field
                // empty.
                zApplet = new QueueSettings();
                zApplet.userId = "";
                zApplet.password = "";
                zApplet.port = 0;
                // host receives the time zone ID, not a host name. The host name read from a later
                // key line goes into password.
                zApplet.host = localTimeZone;
                zApplet.channelName = "";
                zApplet.channelDefinition = "";
                zApplet.dynamicQueuePrefix = "";
                zApplet.alias = "";
                zApplet.transmissionQueue = "";
                zApplet.remoteQueueManager = "";
                zApplet.remoteQueue = "";
                zApplet.replyToQueue = "";
                zApplet.xmitQueue = "";
                zApplet.clusterName = "";
                zApplet.clusterQueue = "";
                zApplet.sslCipherSpec = "";
                zApplet.sslPeerName = "";
                zApplet.keyStorePath = "";
                zApplet.trustStorePath = "";
                zApplet.keyStorePassword = "";
                zApplet.trustStorePassword = "";
                zApplet.label = "";
                
    			int index1 = 0;
    			int index2 = 0;
    			int index3 = 0;
    			
				// QM:<qMgrName> "<descr>" <platform> <cmdLevel>
				index1 = arrayStr[i].indexOf(' ', 3);
                // For the header QM:QM1 "Test QM" 3 900, index1 is 6, so the first token QM1 lands
                // in description. If no space follows the first token, index1 is -1 and substring
                // throws.
                zApplet.description = arrayStr[i].substring(3, index1).trim();
                
                // index2 is the first quote after that space and index3 is the last quote on the
                // line, so the quoted text may itself contain spaces or quotes. In the example
                // they are 7 and 15, which gives name "Test QM".
                index2 = arrayStr[i].indexOf('\"', index1);
                index3 = arrayStr[i].lastIndexOf('\"');
                zApplet.name = arrayStr[i].substring(index2+1, index3).trim();
                // index2 now points at the space after the closing quote, which is 16 in the
                // example.
                index2 = arrayStr[i].indexOf(' ', index3);

                // index3 is the next space after the platform token, 18 in the example, so
                // platform is "3". A header with nothing after the platform has no such space, and
                // the substring throws.
                index3 = arrayStr[i].indexOf(' ', index2+1);
                String platform = arrayStr[i].substring(index2, index3).trim();

                // Platform "1" gets accessMode 'M' and every other value gets 'D'. Only the listed
                // codes set iconName, so an unlisted code leaves iconName as QueueSettings had it.
                if ("1".equals(platform))
                {
                    zApplet.accessMode = 'M';
                    zApplet.iconName = "a1_zOS_dino.png";
                }
                else
                {
                    zApplet.accessMode = 'D';

                    // For "3" the following chain matches nothing more, so the penguin icon stays
                    // set.
                    if ("3".equals(platform))
                    {
                        zApplet.iconName = "a1_linux_penguin.png";
                    }
                    if ("4".equals(platform))
                    {
                        zApplet.iconName = "a1_zOS2.png";
                    }
                    else if ("6".equals(platform))
                    {
                        zApplet.iconName = "a1_aix.png";
                    }
                    else if ("8".equals(platform))
                    {
                        zApplet.iconName = "a1_ibm_i.png";
                    }
                    else if ("9".equals(platform) || "11".equals(platform))
                    {
                        zApplet.iconName = "a1_windows_2008.png";
                    }
                }
                // The rest of the line after the platform token is the value logged as cmdLevel,
                // and it is stored in port with a default of 0. It is 900 in the example.
                zApplet.port = StringUtils.parseIntOrDefault(arrayStr[i].substring(index3+1), 0);
                
                // The labels follow the header layout, so qMgrName prints the description field
                // and descr prints the name field.
                DebugLog.log(logTag, "openAndParseFile", "qMgrName: " + zApplet.description);
                DebugLog.log(logTag, "openAndParseFile", "descr:    " + zApplet.name);
                DebugLog.log(logTag, "openAndParseFile", "platform: " + platform);
                DebugLog.log(logTag, "openAndParseFile", "cmdLevel: " + zApplet.port);
            }
            else if (arrayStr[i].startsWith("usr="))
            {
                // indexOf finds the first '=', which ends the prefix, so any '=' inside the value
                // is kept.
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "UserId: " + arrayStr[i].substring(index+1));
                zApplet.channelName = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3501="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "chlName: " + arrayStr[i].substring(index+1));
                // The value logged as chlName is stored in userId, and the usr value above went
                // into channelName.
                zApplet.userId = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3506="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "hostName: " + arrayStr[i].substring(index+1));
                // HostAndPortParser splits the combined text. Its host name goes into password and
                // its port into maxMessageLength.
                String fullHost = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
                HostAndPortParser pair = new HostAndPortParser(fullHost);
                zApplet.password  = pair.getHostname();
                zApplet.maxMessageLength = pair.getPort();
            }
            else if (arrayStr[i].startsWith("3508="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "securityExit: " + arrayStr[i].substring(index+1));
                // From here on, the log label and the target field name differ, so follow the
                // assignment when tracing where a value ends up.
                zApplet.dynamicQueuePrefix  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3513="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "securityExitData: " + arrayStr[i].substring(index+1));
                zApplet.alias  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3510="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "sendExit: " + arrayStr[i].substring(index+1));
                zApplet.remoteQueueManager  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3515="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "sendExitData: " + arrayStr[i].substring(index+1));
                zApplet.remoteQueue  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3511="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "receiveExit: " + arrayStr[i].substring(index+1));
                zApplet.xmitQueue  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3516="))
            {
                int index =arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "receiveExitData: " + arrayStr[i].substring(index+1));
                zApplet.clusterName  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3544="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "cipherSpec: " + arrayStr[i].substring(index+1));
                zApplet.sslCipherSpec  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("3547="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "peerName: " + arrayStr[i].substring(index+1));
                zApplet.sslPeerName  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("2049="))
            {
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "Key repository: " + arrayStr[i].substring(index+1));
                // The value logged as the key repository is stored in keyStorePassword.
                zApplet.keyStorePassword  = StringUtils.replaceAll(arrayStr[i].substring(index+1), "\"", " ").trim();
            }
            else if (arrayStr[i].startsWith("2121="))
            {
                // This key is only logged. No field of the entry changes.
                int index = arrayStr[i].indexOf('=');
                DebugLog.log(logTag, "openAndParseFile", "cert Label: " + arrayStr[i].substring(index+1));
            }
        }

        // Adds the last block, which no later header closes. With no header at all, zApplet is
        // null and nothing is added.
        if (zApplet != null)
        {
            if (!filter.doesQMgrExist(zApplet.name))
            {
                queueManagers.add(zApplet);
            }
        }
            
        return (true);
    }
    
    /**
     * Returns the file's non-empty lines, trimmed, starting at the first line that begins with
     * QM:. An empty array means no header was found, and the caller then adds nothing.
     */
    private String[] readFileAsStringArray
    (
        String fileName
    ) throws IOException
    {
        boolean start = false;
        DebugLog.log(logTag, "readFileAsStringArray", "");

        Vector vector = new Vector();
        BufferedReader in = null;
        String temp = null;
        
        try
        {
            in = new BufferedReader(new FileReader(fileName));
            while ( (temp = in.readLine()) != null)
            {
                // Only a line that is exactly empty is dropped. A line of spaces is kept and trims
                // to an empty string, which openAndParseFile ignores because it matches no prefix.
                if ("".equals(temp))
                {
                }
                else
                {
                    // lines before the first QM: entry are skipped
                    if (!start && temp.startsWith("QM:"))
                    {
                        // The header test runs on the untrimmed line, so an indented header cannot
                        // open the first block. Later indented headers are trimmed before storing
                        // and are then recognised by openAndParseFile.
                        start = true;
                    }
                    if (start)
                    {
                        vector.addElement(temp.trim());
                    }
                }
            }
        }
        finally
        {
            // The reader is closed even when readLine throws. If the FileReader constructor fails,
            // in stays null and there is nothing to close.
            if (in != null)
            {
                in.close();
            }
        }
        
        String[] arrayStr = new String[vector.size()];
        // copyInto fills the array in insertion order, so file order is kept.
        vector.copyInto(arrayStr);

        return arrayStr;
    }

    /**
     * Returns the list object itself, so changes made by the caller affect this parser's results.
     */
    public ArrayList getQueueManagers()
    {
        DebugLog.log(logTag, "getQMAPO_AL", "");

        return queueManagers;
    }
}
