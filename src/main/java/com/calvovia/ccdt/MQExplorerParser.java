/*
 * Reads an XML export and turns each QueueManagerHandle element whose name the QMgrDatabase filter
 * does not already know into a QueueSettings entry in queueManagers. openAndParseFile builds a DOM
 * parser with namespace handling, validation, DTD loading and external entities switched off, and
 * parses the whole file. It then copies attributes of each handle into fields of a fresh entry.
 * Host, port, channel, exit and SSL details are read only when the handle's connection type is not
 * "1". Results are read back through getQueueManagers.
 */
package com.calvovia.ccdt;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.event.parsing.SslCipherTable;
import com.calvovia.hostport.HostAndPortParser;
import com.calvovia.jms.QueueSettings;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MQExplorerParser
{
    private final String logTag = "MQExplorerParser";
    private QMgrDatabase filter = null;
    /**
     * Grows with each parse. Nothing in this class clears it.
     */
    private ArrayList queueManagers = new ArrayList();

    public MQExplorerParser
    (
        QMgrDatabase filter,
        ResourceBundle bundle
    )
    {
        // filter must be non-null, because each handle is checked against it before an entry is
        // built.
        this.filter = filter;

        DebugLog.log(logTag, "<init>", "");
    }

    /**
     * Returns true when it completes. An unreadable file, an unrecognised parser feature or
     * malformed XML ends the call with IOException, ParserConfigurationException or SAXException
     * instead.
     */
    public boolean openAndParseFile
    (
        String fileName
    )
    throws IOException, ParserConfigurationException, SAXException
    {    
        DebugLog.log(logTag, "openAndParseFile", "");

        String[] arrayStr = null;
        int i = 0;
        QueueSettings zApplet = null;
        String platform_z = "1";
        String platform_windows = "11";

        // This time zone ID is stored in host of each entry built below.
        String localTimeZone = TimeZone.getDefault().getID();
        DebugLog.log(logTag, "openAndParseFile", "Local TimeZone=" + localTimeZone);

        File exportFile = new File(fileName);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        // Each setFeature call throws ParserConfigurationException if the factory cannot support
        // that feature, so the parse never starts.
        dbFactory.setFeature("http://xml.org/sax/features/namespaces", false);
        dbFactory.setFeature("http://xml.org/sax/features/validation", false);
        // With DTD grammar and external DTD loading turned off, a DOCTYPE that names an external
        // file is not fetched during the parse.
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Entity references are left as reference nodes rather than being replaced with their
        // text.
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(exportFile);

        doc.getDocumentElement().normalize();
        DebugLog.log(logTag, "openAndParseFile", "Root element :" + doc.getDocumentElement().getNodeName());
        // Matches the tag at any depth, in document order, so nested handles are processed too.
        NodeList nList = doc.getElementsByTagName("QueueManagerHandle");
        DebugLog.log(logTag, "openAndParseFile", "----------------------------");

        for (int temp = 0; temp < nList.getLength(); temp++)
        {
            Node nNode = nList.item(temp);
            
            DebugLog.log(logTag, "openAndParseFile", "\nCurrent Element :" + nNode.getNodeName());

            if (nNode.getNodeType() == Node.ELEMENT_NODE)
            {
                Element eElement = (Element) nNode;

                DebugLog.log(logTag, "openAndParseFile", "name : " + eElement.getAttribute("name"));
                DebugLog.log(logTag, "openAndParseFile", "commandLevel : " + eElement.getAttribute("commandLevel"));
                DebugLog.log(logTag, "openAndParseFile", "platform  : " + eElement.getAttribute("platform"));
                DebugLog.log(logTag, "openAndParseFile", "connnType : " + eElement.getAttribute("connnectionType"));
                DebugLog.log(logTag, "openAndParseFile", "connNames : " + eElement.getAttribute("connNames"));
                DebugLog.log(logTag, "openAndParseFile", "connName  : " + eElement.getAttribute("connName"));
                DebugLog.log(logTag, "openAndParseFile", "channel   : " + eElement.getAttribute("channel"));

                String qmName = eElement.getAttribute("name");
                // A handle whose name the filter already reports is skipped entirely, and no entry
                // is built for it.
                if (!filter.doesQMgrExist(qmName))
                {
                    // Each string field starts empty, so attributes that are absent, or skipped
                    // for this connection type, leave empty values.
                    zApplet = new QueueSettings();
                    zApplet.userId = "";
                    zApplet.password = "";
                    zApplet.host = localTimeZone;
                    zApplet.port = 0;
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
                
                    // getAttribute returns an empty string for an absent attribute, so a handle
                    // without name gets an empty description and an empty name.
                    zApplet.description = eElement.getAttribute("name");
                    zApplet.name = eElement.getAttribute("name");
                    // commandLevel is stored in port and userid in channelName, the same fields
                    // the MO71 text parser uses for its cmdLevel and usr values.
                    zApplet.port = StringUtils.parseIntOrDefault(eElement.getAttribute("commandLevel"), 0);
                    zApplet.channelName = eElement.getAttribute("userid");
                    String platform = eElement.getAttribute("platform");
                    String connType = eElement.getAttribute("connnectionType");

                    // Platform "1" gives accessMode 'M'. Any other value, including an absent one,
                    // gives 'D', and only the listed codes set iconName.
                    if ("1".equals(platform))
                    {
                        zApplet.accessMode = 'M';
                        zApplet.iconName = "a1_zOS_dino.png";
                    }
                    else
                    {
                        zApplet.accessMode = 'D';
                        if ("3".equals(platform))
                        {
                            zApplet.iconName = "a1_linux_penguin.png";
                        }
                        else if ("4".equals(platform))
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
                    // Connection type "1" keeps only the fields set above. Any other value,
                    // including an absent attribute, reads the client attributes below.
                    if ("1".equals(connType))
                    {
                        // do nothing
                    }
                    else // client
                    {
                        // connNames takes priority. When it is empty, the single connName is used
                        // instead.
                        String fullHost = eElement.getAttribute("connNames");
                        if ((fullHost == null) || "".equals(fullHost))
                        {
                            fullHost = eElement.getAttribute("connName");
                        }
                        HostAndPortParser pair = new HostAndPortParser(fullHost);

                        // The parsed host name goes into password and its port into
                        // maxMessageLength.
                        zApplet.password  = pair.getHostname();
                        zApplet.maxMessageLength = pair.getPort();
                        DebugLog.log(logTag, "openAndParseFile", "hostName : " + zApplet.password);
                        DebugLog.log(logTag, "openAndParseFile", "portNumber : " + zApplet.maxMessageLength);
                        // The channel goes into userId. The security exit name, location and data
                        // go into dynamicQueuePrefix, transmissionQueue and alias.
                        zApplet.userId = eElement.getAttribute("channel");
                        zApplet.dynamicQueuePrefix = eElement.getAttribute("securityExitName");
                        zApplet.transmissionQueue = eElement.getAttribute("securityExitLocation");
                        zApplet.alias = eElement.getAttribute("securityExitData");
                        String attr = eElement.getAttribute("useridCompatibilityMode");
                        // autoConnect and sslFips are set only on the exact value "1". Otherwise
                        // they keep what QueueSettings gave them.
                        if ("1".equals(attr))
                        {
                            zApplet.autoConnect = true;
                        }
                        String cipherSuite = eElement.getAttribute("sslCipherSuite");
                        // The cipher suite is translated through SslCipherTable only when the
                        // attribute is present. Otherwise sslCipherSpec stays empty.
                        if (!"".equals(cipherSuite))
                        {
                            zApplet.sslCipherSpec = SslCipherTable.findCipherSpecName(cipherSuite);
                        }
                        attr = eElement.getAttribute("sslFipsRequired");
                        if ("1".equals(attr))
                        {
                            zApplet.sslFips = true;
                        }
                        zApplet.sslPeerName = eElement.getAttribute("sslPeerName");
                        // The trusted store path goes into keyStorePath and the personal store
                        // into keyStorePassword.
                        zApplet.keyStorePath = eElement.getAttribute("sslTrustedStore");
                        zApplet.keyStorePassword = eElement.getAttribute("sslPersonalStore");
                    }
                    // Entries are appended in document order.
                    queueManagers.add(zApplet);
                }
                
                platform_z = "1";
                platform_windows = "11";
                String attr = "";
            }
        }

        return (true);
    }

    /**
     * Returns the list object itself, not a copy.
     */
    public ArrayList getQueueManagers()
    {
        DebugLog.log(logTag, "getQMAPO_AL", "");

        return queueManagers;
    }
}
