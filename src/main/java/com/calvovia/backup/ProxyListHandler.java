/*
 * Maps server-connection channel names to proxy user ids, read from a properties file whose path
 * comes from the ProxyList system property. Both constructors load the file at once through
 * loadPref, and they differ only in the window that owns warning dialogs. If the property is unset
 * or the file cannot be read, the mapping stays empty, yet lookups still answer.
 */
package com.calvovia.backup;

import com.calvovia.diff.StringUtils;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The purpose of this class is to optionally return the proxy user for a given SVRCONN.
 * 
 *
 */
public class ProxyListHandler {

    private final String loggerName   = "ProxyListHandler";
    public final static String proxyListProperty = "ProxyList";
    
    private JDialog           dialog = null;
    private String            proxyUserId   = "";
    private boolean           proxyListFound = false;
    /**
     * Never null after construction; stays empty unless the file was loaded.
     */
    private Properties      properties;

    
    public ProxyListHandler() {
    	DebugLog.log(loggerName, "<init>", "");
        this.dialog = null;

        loadPref();
    }

    public ProxyListHandler(JDialog inDialog) {
    	DebugLog.log(loggerName, "<init>", "fro JDialog");
        this.dialog = inDialog;

        loadPref();
    }

    private void loadPref() {
    	DebugLog.log(loggerName, "loadPref", "");
        FileInputStream in = null;
        properties = new Properties();
        
        String proxyListFilespec = System.getProperty(proxyListProperty);
        if (proxyListFilespec != null) {
            proxyListFound = true;
            
            String sysSep = System.getProperty("file.separator");
            // On a platform whose separator is a backslash, the path is rewritten to use forward
            // slashes before opening.
            if ("\\".equals(sysSep)) {
                proxyListFilespec  = StringUtils.replaceAll(proxyListFilespec, "\\", "/");
            }
            
            try {
                in = new FileInputStream(proxyListFilespec);
                properties.load(in);
            }
            catch (FileNotFoundException e) {
                // A missing or unreadable file clears the flag again and warns the user, but
                // construction still completes.
                proxyListFound = false;
                new MessageDialog(dialog, loggerName + ": LoadPref(): FileNotFoundException: " + e.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE, null);
            }
            catch (Exception e) {
                proxyListFound = false;
                new MessageDialog(dialog, loggerName + ": LoadPref(): Exception: " + e.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE, null);
            }
            finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                }
                catch (IOException e) {
                    DebugLog.log(loggerName, "loadPref", "Error: " + e.getMessage());
                }
            }
        }
        else {
            proxyListFound = false;
        }
    }

    /**
     * Both this and isProxyListFileFound return the same flag, which is true only when the
     * property was set and the file loaded.
     */
    public boolean isProxyListSet() {
    	DebugLog.log(loggerName, "isProxyListSet", "");
        return this.proxyListFound;
    }
    
    public boolean isProxyListFileFound() {
    	DebugLog.log(loggerName, "isProxyListFileFound", "");
        return this.proxyListFound;
    }
    
    /**
     * Looks up the channel's own entry first, then DefaultProxyUserId, then the channel name
     * itself, and an empty value counts as absent. For example, with only DefaultProxyUserId=guest
     * set, 'APP.SVRCONN' yields 'guest'. With an empty mapping it yields 'APP.SVRCONN'.
     */
    public String getProxyUserID(String svrConnChannelName) {
    	DebugLog.log(loggerName, "getProxyUserID", "");
        proxyUserId = properties.getProperty(svrConnChannelName,"");
        if ("".equals(proxyUserId) || proxyUserId == null) {
            proxyUserId = properties.getProperty("DefaultProxyUserId", "");
            if ("".equals(proxyUserId) || proxyUserId == null) {
                proxyUserId = svrConnChannelName;
            }
        }
        return proxyUserId;
    }
}
