package com.calvovia.ccdt;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.hostport.HostAndPortParser;
import com.calvovia.jms.QueueSettings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Collects client-connection channels from a binary channel definition table (AMQCLCHL.TAB) into
 * QueueSettings objects, skipping queue managers already in the database.
 *
 * The file starts with the eyecatcher "AMQR". Each record after it holds five integers (record
 * length, data length, a reserved word, offset of the previous and of the next record in channel
 * order) followed by the channel definition (MQCD, 32-bit layout) and its trailer. Integers are in
 * the byte order of the eyecatcher. Only fields of the fixed part of the MQCD are read, and the SSL
 * peer name stored after the trailer.
 */
public class CCDTBinaryFileParser
{
	private final String logTag = "CCDTBinaryFileParser";

	private static final int EYECATCHER = 0x52514d41;		// "AMQR" read little-endian
	private static final int RECORD_HEADER_LENGTH = 20;
	private static final int MQCHT_CLNTCONN = 6;

	// MQCD field offsets
	private static final int CD_CHANNEL_NAME = 0;
	private static final int CD_VERSION = 20;
	private static final int CD_CHANNEL_TYPE = 24;
	private static final int CD_QMGR_NAME = 96;
	private static final int CD_SECURITY_EXIT = 328;
	private static final int CD_SEND_EXIT = 584;
	private static final int CD_RECEIVE_EXIT = 712;
	private static final int CD_SECURITY_USER_DATA = 856;
	private static final int CD_SEND_USER_DATA = 920;
	private static final int CD_RECEIVE_USER_DATA = 952;
	private static final int CD_CONNECTION_NAME = 1024;			// version 2
	private static final int CD_STRUC_LENGTH = 1492;				// version 4
	private static final int CD_SSL_CIPHER_SPEC = 1648;			// version 7
	private static final int CD_SSL_PEER_NAME_LENGTH = 1684;		// version 7

	// trailer after the MQCD (StrucLength bytes from its start)
	private static final int TRAILER_EXIT_DATA_LENGTH = 8;
	private static final int TRAILER_LENGTH = 132;

	private QMgrDatabase database;
	private ArrayList entries = new ArrayList();
	private ByteBuffer buffer;

	public CCDTBinaryFileParser(QMgrDatabase qmgr_database, ResourceBundle bundle)
	{
		database = qmgr_database;

		DebugLog.log(logTag, "<init>", "");
	}

	/**
	 * @return false when the file is not a channel table
	 * @throws IOException when the file cannot be read
	 */
	public boolean parseFile(String fullPathFilename) throws IOException
	{
		DebugLog.log(logTag, "parseFile", "file=" + fullPathFilename);

		String localTimeZone = (TimeZone.getDefault()).getID();
		DebugLog.log(logTag, "parseFile", "Local TimeZone=" + localTimeZone);

		buffer = ByteBuffer.wrap(Files.readAllBytes(Paths.get(fullPathFilename)));
		if (buffer.limit() < 4)
		{
			DebugLog.log(logTag, "parseFile", "file too short");
			return false;
		}
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (buffer.getInt(0) != EYECATCHER)
		{
			buffer.order(ByteOrder.BIG_ENDIAN);
			if (buffer.getInt(0) != EYECATCHER)
			{
				DebugLog.log(logTag, "parseFile", "no AMQR eyecatcher");
				return false;
			}
		}

		// The channels are chained in name order; start at the first one of the chain.
		int pos = findFirstChannel();
		HashSet<Integer> visited = new HashSet<Integer>();
		while (pos > 0 && pos + RECORD_HEADER_LENGTH <= buffer.limit() && visited.add(pos))
		{
			int recordLength = buffer.getInt(pos);
			int dataLength = buffer.getInt(pos + 4);
			int next = buffer.getInt(pos + 16);
			if (recordLength == 0)
			{
				break;
			}
			int start = pos + RECORD_HEADER_LENGTH;
			dataLength = Math.min(dataLength, buffer.limit() - start);
			if (dataLength >= CD_CONNECTION_NAME + 264)
			{
				QueueSettings qMgr = parseChannel(start, dataLength, localTimeZone);
				// add it to the main list if it does not already exist in the DB
				if (qMgr != null && database.doesQMgrExist(qMgr.name) == false)
				{
					entries.add(qMgr);
				}
			}
			pos = next;
		}

		return true;
	}

	public ArrayList getEntries()
	{
		DebugLog.log(logTag, "getEntries", "");
		return entries;
	}

	/**
	 * Skips free records (data length 0) from the start of the file, then follows the previous
	 * links back to the head of the chain.
	 */
	private int findFirstChannel()
	{
		int pos = 4;
		while (pos + RECORD_HEADER_LENGTH <= buffer.limit())
		{
			int recordLength = buffer.getInt(pos);
			if (recordLength <= 0)
			{
				return 0;
			}
			if (buffer.getInt(pos + 4) != 0)
			{
				break;
			}
			pos += recordLength;
		}
		if (pos + RECORD_HEADER_LENGTH > buffer.limit())
		{
			return 0;
		}
		HashSet<Integer> visited = new HashSet<Integer>();
		int prev = buffer.getInt(pos + 12);
		while (prev > 0 && prev + RECORD_HEADER_LENGTH <= buffer.limit() && visited.add(prev))
		{
			pos = prev;
			prev = buffer.getInt(pos + 12);
		}
		return pos;
	}

	private QueueSettings parseChannel(int start, int length, String localTimeZone)
	{
		String channelName = getString(start + CD_CHANNEL_NAME, 20);
		int version = buffer.getInt(start + CD_VERSION);
		int channelType = buffer.getInt(start + CD_CHANNEL_TYPE);
		DebugLog.log(logTag, "parseChannel", "chl name='" + channelName + "' version=" + version + " type=" + channelType);

		// skip the SYSTEM.DEF.CLNTCONN default channel and every other channel type
		if ("SYSTEM.DEF.CLNTCONN".equals(channelName) || channelType != MQCHT_CLNTCONN || version < 2)
		{
			return null;
		}

		// Same defaults as the JSON import: host holds the local time zone, the host name goes
		// to password and the port to maxMessageLength.
		QueueSettings qMgr = new QueueSettings();
		qMgr.userId = channelName;
		qMgr.password = "";
		qMgr.port = 0;
		qMgr.host = localTimeZone;

		qMgr.description = getString(start + CD_QMGR_NAME, 48);
		qMgr.name = qMgr.description;

		String connectionName = getString(start + CD_CONNECTION_NAME, 264);
		DebugLog.log(logTag, "parseChannel", "qmgr='" + qMgr.description + "' conname='" + connectionName + "'");
		if (!"".equals(connectionName))
		{
			HostAndPortParser pair = new HostAndPortParser(connectionName);
			qMgr.password = pair.getHostname().trim();
			qMgr.maxMessageLength = pair.getPort();
		}

		qMgr.dynamicQueuePrefix = getString(start + CD_SECURITY_EXIT, 128);
		qMgr.alias = getString(start + CD_SECURITY_USER_DATA, 32);
		qMgr.remoteQueueManager = getString(start + CD_SEND_EXIT, 128);
		qMgr.remoteQueue = getString(start + CD_SEND_USER_DATA, 32);
		qMgr.xmitQueue = getString(start + CD_RECEIVE_EXIT, 128);
		qMgr.clusterName = getString(start + CD_RECEIVE_USER_DATA, 32);

		if (version >= 7 && length >= CD_SSL_CIPHER_SPEC + 32)
		{
			qMgr.sslCipherSpec = getString(start + CD_SSL_CIPHER_SPEC, 32);
			qMgr.sslPeerName = getPeerName(start, length);
		}
		DebugLog.log(logTag, "parseChannel", "cipher='" + qMgr.sslCipherSpec + "' peer='" + qMgr.sslPeerName + "'");

		return qMgr;
	}

	/**
	 * The SSL peer name sits outside the fixed part of the MQCD: after the trailer and the exit
	 * names and user data (their length is in the trailer), on a 4-byte boundary of the MQCD when
	 * zero bytes pad up to it.
	 */
	private String getPeerName(int start, int length)
	{
		int trailer = buffer.getInt(start + CD_STRUC_LENGTH);
		if (trailer < CD_SSL_PEER_NAME_LENGTH + 4 || trailer > length - TRAILER_LENGTH)
		{
			return "";
		}
		int peerNameLength = buffer.getInt(start + CD_SSL_PEER_NAME_LENGTH);
		int exitDataLength = buffer.getInt(start + trailer + TRAILER_EXIT_DATA_LENGTH);
		if (peerNameLength <= 0 || exitDataLength < 0 || exitDataLength > length - trailer - TRAILER_LENGTH)
		{
			return "";
		}
		int offset = trailer + TRAILER_LENGTH + exitDataLength;
		if (offset % 4 != 0 && offset + 2 <= length && buffer.getShort(start + offset) == 0)
		{
			offset += 4 - offset % 4;
		}
		if (peerNameLength > length - offset)
		{
			return "";
		}
		return getString(start + offset, peerNameLength);
	}

	/**
	 * A blank- or null-padded text field, trimmed.
	 */
	private String getString(int offset, int length)
	{
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++)
		{
			bytes[i] = buffer.get(offset + i);
		}
		return new String(bytes, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
	}
}
