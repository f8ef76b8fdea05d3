package com.calvovia.commprofile;

import com.calvovia.jms.QueueSettings;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.Base64Encoder;
import com.calvovia.diff.StringUtils;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class CommProfileProperties { 
	private static final String logSource = "QMgrProfileProperties";

	public static final String FILE_NAME = "CommProfileDB.properties";
	public static final String PROFILE_NAME = "CommProfileDB";

	private UserCommonPreferences	installDirProvider;
	private ResourceBundle			messages;
	private Properties				properties;
	private Enumeration				keys;
	
	public CommProfileProperties(UserCommonPreferences installDirProvider, ResourceBundle messages) {
		super();
		
		this.installDirProvider = installDirProvider;
		this.messages = messages;
		
		DebugLog.log(logSource, "<init>", "");
	}
	
	/**
	 * load() - default load.
	 * @return true if loaded okay
	 */
	public boolean load() {
		DebugLog.log(logSource, "load", "");
		
		boolean result = false;
		
		FileInputStream stream = null;
		properties = new Properties();
		
		try {
			String profileDir = null;
			
			if (System.getProperty(PROFILE_NAME) != null) {
				profileDir = System.getProperty(PROFILE_NAME) + System.getProperty("file.separator") + FILE_NAME;
			}
			else {
				profileDir = installDirProvider.getQMgrProfileDirectory() + System.getProperty("file.separator") + FILE_NAME;
			}
			
			// load the properties
			stream = new FileInputStream(profileDir);
			properties.load(stream);
			keys = properties.propertyNames();
			result = true;
		}
		catch(FileNotFoundException e) {
			// no action
		}
		catch (Exception e) {
			new MessageDialog(
					(Frame)null, 
					PROFILE_NAME + ": Exception: " + e.getMessage(),
					messages.getString("popup.warning"), 
					JOptionPane.WARNING_MESSAGE, 
					null);
		}
		finally {
			try {
				if ( stream != null ) {
					stream.close();
				}
			}
			catch (IOException io) {
				DebugLog.log(logSource, "load", "Error: " + io.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * load() - load with file name provided.
	 * @param fileName - file name to load from.
	 * @return true if it loaded okay
	 */
	public boolean load(String fileName) {
		DebugLog.log(logSource, "load", "fileName=" + fileName);
		
		boolean result = false;
		
		FileInputStream stream = null;
		properties = new Properties();
		
		try {
			stream = new FileInputStream(fileName);

			properties.load(stream);
			keys = properties.propertyNames();
			result = true;
		}
		catch(FileNotFoundException e) {
			// no action
		}
		catch (Exception e) {
			DebugLog.log(logSource, "load", "Exception: " + e.getMessage());
			new MessageDialog(
					(Frame)null, 
					PROFILE_NAME + ": Exception: " + e.getMessage(),
					messages.getString("popup.warning"), 
					JOptionPane.WARNING_MESSAGE, 
					null);
		}
		finally {
			try {
				if ( stream != null ) {
					stream.close();
				}
			}
			catch (IOException io) {
				DebugLog.log(logSource, "load", "Error: " + io.getMessage());
			}
		}

		return result;
	}
	
	public static boolean profileExists(UserCommonPreferences installDirProvider, ResourceBundle messages) {
		DebugLog.log(logSource, "isFileExist", "");

		boolean result = false;
		
		try {
			String profileDir = null;
			
			if (System.getProperty(PROFILE_NAME) != null) {
				profileDir = System.getProperty(PROFILE_NAME) + System.getProperty("file.separator") + FILE_NAME;
			}
			else {
				profileDir = installDirProvider.getQMgrProfileDirectory() + System.getProperty("file.separator") + FILE_NAME;
			}
			
			// check for file existence
			File file = new File(profileDir);
			if (file.exists()) {
				result = true;
			}
			else {
				result = false;
			}
		}
		catch (Exception e) {
			DebugLog.log(logSource, "isFileExist", "Exception: " + e.getMessage());

			new MessageDialog(
					(Frame)null, 
					PROFILE_NAME + ": Exception: " + e.getMessage(),
					messages.getString("popup.warning"), 
					JOptionPane.WARNING_MESSAGE, 
					null);
		}
		
		return result;
	}
	
	public boolean hasMoreKeys() {
		if (keys == null) {
			return false;
		}
		
		return keys.hasMoreElements();
	}
	
	public Object nextKey() {
		return keys.nextElement();
	}
	
	public int maxKeyLength() {			
		int result = 0;
		
		String name = "";
		while (hasMoreKeys()) {
			name = (String) nextKey();
			name = name.trim();
			if (name.length() > result) {
					result = name.length();
			}
		}
			
		return result;
	}
	
	public boolean save() {
		DebugLog.log(logSource, "save", "");
		
		boolean result = false;
		
		String profileDir = null;
		
		if (System.getProperty(PROFILE_NAME) != null) {
			profileDir = System.getProperty(PROFILE_NAME) + System.getProperty("file.separator") + FILE_NAME;
		}
		else {
			profileDir = installDirProvider.getQMgrProfileDirectory() + System.getProperty("file.separator") + FILE_NAME;
		}
			
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(profileDir);

			// Save the properties and close the file
			properties.store(stream, " Communication Profile File - Do not edit this file.");
			stream.close();
			result = true;
		}
		catch(Exception e) {
			DebugLog.log(logSource, "save", "Exception: " + e.getMessage());

			new MessageDialog(
					(Frame)null, 
					PROFILE_NAME + ": Exception: " + e.getMessage(),
					messages.getString("popup.warning"), 
					JOptionPane.WARNING_MESSAGE, 
					null);
		}
		finally {
			try {
				if ( stream != null ) {
					stream.close();
				}
			}
			catch (IOException io) {
				DebugLog.log(logSource, "save", "Error: " + io.getMessage());
			}
		}
		
		return result;
	}
	
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	public boolean setProperty(String key, String value) {
		properties.setProperty(key, value);
		return true;
	}
	
	public void removeProperty(String key) {
		properties.remove(key);
	}
	
	public QueueSettings getQueueManagerEntry(String key) {
		DebugLog.log(logSource, "getQMAPO", "");

		QueueSettings result = null;
		
		String entry = properties.getProperty(key);
		if (entry == null || "".equals(key)) {
			return result;
		}
		
		result = new QueueSettings();
		result.name = key;
		
		String[] data = entry.split(";");

		if (data.length >= 1) {
			result.description = data[0];
		}
		if (data.length >= 2) {
			result.accessMode = data[1].charAt(0);
		}
		if (data.length >= 3) {
			result.userId = data[2];
		}
		if (data.length >= 4) {
			result.password = data[3];
		}
		if (data.length >= 5) {
			String temp = data[4];
			if ("".equals(temp.trim()) || temp == null) {
				result.maxMessageLength = 0;
			}
			else {
				result.maxMessageLength = Integer.parseInt(temp.trim());
			}
		}
		if (data.length >= 6) {
			result.channelName = data[5];
		}
		if (data.length >= 7) {
			result.dynamicQueuePrefix = data[6];
		}
		if (data.length >= 8) {
			String temp = data[7];
			if ("\\".equals(System.getProperty("file.separator"))) {
				temp = StringUtils.replaceAll(temp, "/", "\\");
			}
			result.transmissionQueue = temp;
		}
		if (data.length >= 9) {
			result.sslCipherSpec = data[8];
		}
		if (data.length >= 10) {
			result.sslPeerName = data[9];
		}
		if (data.length >= 11) {
			String temp = data[10];
			if ("\\".equals(System.getProperty("file.separator"))) {
				temp = StringUtils.replaceAll(temp, "/", "\\");
			}
			result.keyStorePath = temp;
		}
		if (data.length >= 12) {
			String temp = data[11];
			if ("".equals(temp) || temp == null) {
				result.trustStorePath = "";
			}
			else {
				result.trustStorePath = Base64Encoder.decodeToString(temp);
			}
		}
		if (data.length >= 13) {
			String temp = data[12];
			if ("\\".equals(System.getProperty("file.separator"))) {
				temp = StringUtils.replaceAll(temp, "/", "\\");
			}
			result.keyStorePassword = temp;
		}
		if (data.length >= 14) {
			String temp = data[13];
			if ("".equals(temp) || temp == null) {
				result.trustStorePassword = "";
			}
			else {
				result.trustStorePassword = Base64Encoder.decodeToString(temp);
			}
		}
		if (data.length >= 15) {
			result.label = data[14];
		}
		if (data.length >= 16) {
			String temp = data[15];
			if ("".equals(temp.trim()) || temp == null) {
				result.timeout = 0;
			}
			else {
				try {
					result.timeout = Integer.parseInt(temp.trim());
				}
				catch (NumberFormatException e) {
					result.timeout = 0;
				}
			}
		}
		if (data.length >= 17) {
			String temp = data[16];
			if ("".equals(temp) || temp == null) {
				result.channelDefinition = "";
			}
			else {
				result.channelDefinition = Base64Encoder.decodeToString(temp);
			}
		}
		if (data.length >= 18) {
			if ("true".equalsIgnoreCase(data[17])) {
				result.sslFips = true;
			}
			else {
				result.sslFips = false;
			}
		}
		if (data.length >= 19) {
			String temp = data[18];
			if ("".equals(temp) || temp == null || "null".equals(temp)) {
				// no action
			}
			else {
				result.iconName = temp;
			}
		}
		if (data.length >= 20) {
			result.alias = StringUtils.replaceAll(data[19], "0x3B", ";");
		}
		if (data.length >= 21) {
			result.remoteQueueManager = data[20];
		}
		if (data.length >= 22) {
			result.remoteQueue = StringUtils.replaceAll(data[21], "0x3B", ";");
		}
		if (data.length >= 23) {
			String temp = data[22];
			if ("\\".equals(System.getProperty("file.separator"))) {
				temp = StringUtils.replaceAll(temp, "/", "\\");
			}
			result.replyToQueue = temp;
		}
		if (data.length >= 24) {
			result.xmitQueue = data[23];
		}
		if (data.length >= 25) {
			result.clusterName = StringUtils.replaceAll(data[24], "0x3B", ";");
		}
		if (data.length >= 26) {
			String temp = data[25];
			if ("\\".equals(System.getProperty("file.separator"))) {
				temp = StringUtils.replaceAll(temp, "/", "\\");
			}
			result.clusterQueue = temp;
		}
		if (data.length >= 27) {
			if ("true".equalsIgnoreCase(data[26])) {
				result.useSsl = true;
			}
			else {
				result.useSsl = false;
			}
		}
		if (data.length >= 28) {
			if ("true".equalsIgnoreCase(data[27])) {
				result.autoConnect = true;
			}
			else {
				result.autoConnect = false;
			}
		}
		
		return result;
	}
	
	public void putQueueManagerEntry(String key, QueueSettings settings) {
		DebugLog.log(logSource, "putQMAPO", "");
		
		// replace back slashes with forward slashes
		String transmissionQueue = "";
		if (settings.transmissionQueue != null) {
			transmissionQueue = StringUtils.replaceAll(settings.transmissionQueue, "\\", "/");
		}
		String replyToQueue = "";
		if (settings.replyToQueue != null) {
			replyToQueue = StringUtils.replaceAll(settings.replyToQueue, "\\", "/");
		}
		String clusterQueue = "";
		if (settings.clusterQueue != null) {
			clusterQueue = StringUtils.replaceAll(settings.clusterQueue, "\\", "/");
		}
			
		// replace ; with 0x3B
		String alias = "";
		if (settings.alias != null) {
			alias = StringUtils.replaceAll(settings.alias, ";", "0x3B");
		}
		String remoteQueue = "";
		if (settings.remoteQueue != null) {
			remoteQueue = StringUtils.replaceAll(settings.remoteQueue, ";", "0x3B");
		}
		String clusterName = "";
		if (settings.clusterName != null) {
			clusterName = StringUtils.replaceAll(settings.clusterName, ";", "0x3B");
		}
		
		// replace back slashes with forward slashes
		String keyStorePath = "";
		if (settings.keyStorePath != null) {
			keyStorePath = StringUtils.replaceAll(settings.keyStorePath, "\\", "/");
		}
		
		// replace back slashes with forward slashes
		String keyStorePassword = "";
		if (settings.keyStorePassword != null) {
			keyStorePassword = StringUtils.replaceAll(settings.keyStorePassword, "\\", "/");
		}

		String maxMessageLength = "";
		String timeout = "";
		String channelDefinition = "";
		String trustStorePath = "";
		String trustStorePassword = "";

		if ("".equals(settings.channelDefinition) || settings.channelDefinition == null) { // no channel definition
			// no action
		}
		else {
			channelDefinition = Base64Encoder.encodeToString(settings.channelDefinition);
		}
		if ("".equals(settings.trustStorePath) || settings.trustStorePath == null) { // no trust store path
			// no action
		}
		else {
			trustStorePath = Base64Encoder.encodeToString(settings.trustStorePath);
		}
		if ("".equals(settings.trustStorePassword) || settings.trustStorePassword == null) { // no password
			// no action
		}
		else {
			trustStorePassword = Base64Encoder.encodeToString(settings.trustStorePassword);
		}   
		   	   	
    	if (settings.maxMessageLength != 0) { // max message length provided
    		maxMessageLength = "" + settings.maxMessageLength;
    	}
    	
    	if (settings.timeout != 0) { // timeout provided
    		timeout = "" + settings.timeout;
    	}

		StringBuilder sb = new StringBuilder();
		sb.append(settings.description + ";");
		sb.append(settings.accessMode + ";");
		if (settings.userId == null || "".equals(settings.userId)) {
			sb.append(";");
		}
		else {
			sb.append(settings.userId + ";");
		}
		if (settings.password == null || "".equals(settings.password)) {
			sb.append(";");
		}
		else {
			sb.append(settings.password + ";");
		}
		sb.append(maxMessageLength + ";");
		if (settings.channelName == null || "".equals(settings.channelName)) {
			sb.append(";");
		}
		else {
			sb.append(settings.channelName + ";");
		}
		if (settings.dynamicQueuePrefix == null || "".equals(settings.dynamicQueuePrefix)) {
			sb.append(";");
		}
		else {
			sb.append(settings.dynamicQueuePrefix + ";");
		}
		if (transmissionQueue == null || "".equals(transmissionQueue)) {
			sb.append(";");
		}
		else {
			sb.append(transmissionQueue + ";");
		}
		if (settings.sslCipherSpec == null || "".equals(settings.sslCipherSpec)) {
			sb.append(";");
		}
		else {
			sb.append(settings.sslCipherSpec + ";");
		}
		if (settings.sslPeerName == null || "".equals(settings.sslPeerName)) {
			sb.append(";");
		}
		else {
			sb.append(settings.sslPeerName + ";");
		}
		if (keyStorePath == null || "".equals(keyStorePath)) {
			sb.append(";");
		}
		else {
			sb.append(keyStorePath + ";");
		}
		sb.append(trustStorePath + ";");
		if (keyStorePassword == null || "".equals(keyStorePassword)) {
			sb.append(";");
		}
		else {
			sb.append(keyStorePassword + ";");
		}
		sb.append(trustStorePassword + ";");
		if (settings.label == null || "".equals(settings.label)) {
			sb.append(";");
		}
		else {
			sb.append(settings.label + ";");
		}
		sb.append(timeout + ";");
		sb.append(channelDefinition + ";");
		sb.append(settings.sslFips + ";");
		if (settings.iconName == null || "".equals(settings.iconName)) {
			sb.append(";");
		}
		else {
			sb.append(settings.iconName + ";");
		}
		if (settings.alias == null || "".equals(settings.alias)) {
			sb.append(";");
		}
		else {
			sb.append(alias + ";");
		}
		if (settings.remoteQueueManager == null || "".equals(settings.remoteQueueManager)) {
			sb.append(";");
		}
		else {
			sb.append(settings.remoteQueueManager + ";");
		}
		if (settings.remoteQueue == null || "".equals(settings.remoteQueue)) {
			sb.append(";");
		}
		else {
			sb.append(remoteQueue + ";");
		}
		if (replyToQueue == null || "".equals(replyToQueue)) {
			sb.append(";");
		}
		else {
			sb.append(replyToQueue + ";");
		}
		if (settings.xmitQueue == null || "".equals(settings.xmitQueue)) {
			sb.append(";");
		}
		else {
			sb.append(settings.xmitQueue + ";");
		}
		if (settings.clusterName == null || "".equals(settings.clusterName)) {
			sb.append(";");
		}
		else {
			sb.append(clusterName + ";");
		}
		if (clusterQueue == null || "".equals(clusterQueue)) {
			sb.append(";");
		}
		else {
			sb.append(clusterQueue + ";");
		}
		sb.append(settings.useSsl + ";");
		sb.append(settings.autoConnect);
		
		properties.setProperty(key, sb.toString());
	}
}
