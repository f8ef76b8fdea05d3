/*
 * Backs up IBM MQ messages to a SQLite file, storing each message's descriptor fields and body as
 * one row, and reads them back as MQMessage objects. createBackupFile builds a fresh file with one
 * table. A session then runs openDB, then prepareInsert or prepareSelect, then repeated addMessage
 * or getNextMessage calls, then closeDB. The connection and the single prepared statement are
 * shared fields, so each step depends on the one before it. SQL and I/O errors are logged and
 * shown in an error dialog instead of being thrown, so callers receive default results such as a
 * zero count or an empty MQMessage.
 */
package com.calvovia.backupdb;

import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class BackupDatabase
{
	/**
	 * Source name passed to every DebugLog call in this class.
	 */
	private final String logSource = "BackupFileDB"; //$NON-NLS-1$
	
	/** The url. */
	private String url = null;
	
	/** The path. */
	private String path = null;
	
	/** The connection. */
	private Connection connection = null;
	
	/** The statement. */
	private PreparedStatement statement = null;
	
	/** The date format. */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
	
	/** The time format. */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmssSS"); //$NON-NLS-1$
	
	/** The date time format. */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmssSS"); //$NON-NLS-1$
	
	/** The parent window. */
	private Window parentWindow;
	
	/** The translatable text messages */
	private ResourceBundle messages = null;

	/**
	 * parameterized constructor
	 * 
	 * @param p path to database file
	 * @param msgs translatable text messages
	 * @param parent parent window
	 * 
	 * @throws ClassNotFoundException if the SQLite JDBC driver cannot be loaded
	 */
	public BackupDatabase(String p, ResourceBundle msgs, Window parent) throws ClassNotFoundException
	{
		super();
		
		path = p;
		messages = msgs;
		parentWindow = parent;
		
		DebugLog.log(logSource, "<init>", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Loads the SQLite JDBC driver; if it is not on the classpath, ClassNotFoundException
		// reaches the caller and no object is built.
		Class.forName("org.sqlite.JDBC"); //$NON-NLS-1$
		// Only the URL is built here; no file is opened or created until a method calls
		// getConnection.
		url = "jdbc:sqlite:" + p; //$NON-NLS-1$
	}
	
	/**
	 * Creates the backup file.
	 */
	public void createBackupFile()
	{
		DebugLog.log(logSource, "createBackupFile", ""); //$NON-NLS-1$ //$NON-NLS-2$

		Statement stmt = null;
		
		try
		{
		    // An existing file is removed so the CREATE TABLE below runs on an empty database. A
		    // failed delete is silent, and the CREATE then fails because the table already exists,
		    // which is reported through the dialog.
		    File f = new File(path);
		    if (f.exists() == true)
		    {
		        if (f.delete() == true)
		        {
		        	// deleted
		        }
		    }
		}
		catch (RuntimeException e)
		{
			// ignore
		}
		catch (Exception e)
		{
			// do nothing
		}
		
		try
		{		
		    // Opening a SQLite URL for a file that does not exist creates the file.
		    connection = DriverManager.getConnection(url);
			
			stmt = connection.createStatement();
			stmt.setQueryTimeout(30);  // set timeout to 30 sec.
  			    
			// Columns 1 to 29 follow the parameter indexes in addMessage, and the INSERT in
			// prepareInsert lists no column names, so reordering columns here requires the same
			// change in both places.
			String sql =
					/* 0 */ "CREATE TABLE IBM_MQ_MESSAGES (" + //$NON-NLS-1$
					/* 1 */ " Version            INT," + //$NON-NLS-1$
					/* 2 */ "Report             INT," + //$NON-NLS-1$
					/* 3 */ "MsgType            INT," + //$NON-NLS-1$
					/* 4 */ "Expiry             INT," + //$NON-NLS-1$
					/* 5 */ "Feedback           INT," + //$NON-NLS-1$
					/* 6 */ "Encoding           INT," + //$NON-NLS-1$
					/* 7 */ "CodedCharSetId     INT," + //$NON-NLS-1$
					/* 8 */ "Priority           INT," + //$NON-NLS-1$
					/* 9 */ "Persistence        INT," + //$NON-NLS-1$
					/* 10*/ "BackoutCount       INT," + //$NON-NLS-1$
					/* 11*/ "PutApplType        INT," + //$NON-NLS-1$
					/* 12*/ "MsgSeqNumber       INT," + //$NON-NLS-1$
					/* 13*/ "Offset             INT," + //$NON-NLS-1$
					/* 14*/ "MsgFlags           INT," + //$NON-NLS-1$
					/* 15*/ "OriginalLength     INT," + //$NON-NLS-1$
					/* 16*/ "Format             CHAR(8)," + //$NON-NLS-1$
					/* 17*/ "ReplyToQ           CHAR(48)," + //$NON-NLS-1$
					/* 18*/ "ReplyToQMgr        CHAR(48)," + //$NON-NLS-1$
					/* 19*/ "UserIdentifier     CHAR(12)," + //$NON-NLS-1$
					/* 20*/ "ApplIdentityData   CHAR(32)," + //$NON-NLS-1$
					/* 21*/ "PutApplName        CHAR(28)," + //$NON-NLS-1$
					/* 22*/ "PutDate            CHAR(8)," + //$NON-NLS-1$
					/* 23*/ "PutTime            CHAR(8)," + //$NON-NLS-1$
					/* 24*/ "ApplOriginData     CHAR(4)," + //$NON-NLS-1$
					/* 25*/ "MsgId              BLOB," + //$NON-NLS-1$
					/* 26*/ "CorrelId           BLOB," + //$NON-NLS-1$
					/* 27*/ "AccountingToken    BLOB," + //$NON-NLS-1$
					/* 28*/ "GroupId            BLOB," + //$NON-NLS-1$
					/* 29*/ "Data               BLOB" + //$NON-NLS-1$
					" ); "; //$NON-NLS-1$
			stmt.executeUpdate(sql);
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "createBackupFile", "Error: " + e.getMessage());
			DebugLog.log(logSource, "createBackupFile", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			// Each close is in its own try so that a failure closing the statement still lets the
			// connection be closed.
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(logSource, "createBackupFile", "Error: " + e.getMessage());
				DebugLog.log(logSource, "createBackupFile", "getCause()=" + e.getCause());
				new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			}

			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(logSource, "createBackupFile", "Error: " + e.getMessage());
				DebugLog.log(logSource, "createBackupFile", "getCause()=" + e.getCause());
				new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			finally
			{
				// Nulled even when close fails, so openDB must be called before the table is used.
				connection = null;
			}
		}
	}
	
	/**
	 * Open the database.
	 */
	public void openDB()
	{
		DebugLog.log(logSource, "openDB", ""); //$NON-NLS-1$ //$NON-NLS-2$
				
		try
		{
		    // Replaces the field without closing any connection it already held. On failure the
		    // field keeps its previous value, which is null after createBackupFile, and later
		    // calls then have no connection.
		    connection = DriverManager.getConnection(url);
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "openDB", "Error: " + e.getMessage());
			DebugLog.log(logSource, "openDB", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Close database.
	 */
	public void closeDB()
	{
		DebugLog.log(logSource, "closeDB", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		Statement stmt = null;
		try
		{  			    
			// An open prepared statement keeps SQL in progress, and VACUUM would fail.
			if (statement != null)
			{
				statement.close();
				// Nulling it here makes the second close below a no-op when this close succeeds.
				statement = null;
			}
			stmt = connection.createStatement();
			stmt.setQueryTimeout(30);  // set timeout to 30 sec.
				
			DebugLog.log(logSource, "closeDB", "Issue VACUUM to optimize database file."); //$NON-NLS-1$ //$NON-NLS-2$
			String sql = "VACUUM"; //$NON-NLS-1$
			// VACUUM rebuilds the file to reclaim unused space. Its failure is only logged,
			// without a dialog, so the closing steps below still run.
			stmt.executeUpdate(sql);

		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "closeDB", e.getMessage()); //$NON-NLS-1$
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(logSource, "closeDB", "Error: " + e.getMessage());
			}
		}
		
		DebugLog.log(logSource, "closeDB", "closing database"); //$NON-NLS-1$ //$NON-NLS-2$
		
		try
		{
			// Still non-null only when the close inside the VACUUM block threw before the field
			// was reset.
			if (statement != null)
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "closeDB", "Error: " + e.getMessage());
			DebugLog.log(logSource, "closeDB", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try
		{
			if (connection != null)
			{
				// The field is not reset after closing, so openDB must be called again before
				// further use.
				connection.close();
			}
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "closeDB", "Error: " + e.getMessage());
			DebugLog.log(logSource, "closeDB", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Prepare for insert.
	 */
	public void prepareInsert()
	{
		DebugLog.log(logSource, "handlePrepareForInsert", ""); //$NON-NLS-1$ //$NON-NLS-2$
				
		try
		{
			String sql =
					"INSERT INTO IBM_MQ_MESSAGES VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); "; //$NON-NLS-1$
			// 29 placeholders, one for each table column in declaration order, bound by index in
			// addMessage.
			statement = connection.prepareStatement(sql);			
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "handlePrepareForInsert", "Error: " + e.getMessage());
			DebugLog.log(logSource, "handlePrepareForInsert", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Prepare for select.
	 */
	public void prepareSelect()
	{
		DebugLog.log(logSource, "handlePrepareForSelect", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		try
		{
			String sql =
					"SELECT * FROM IBM_MQ_MESSAGES LIMIT 1 OFFSET ? ; "; //$NON-NLS-1$
			statement = connection.prepareStatement(sql);			
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "handlePrepareForSelect", "Error: " + e.getMessage());
			DebugLog.log(logSource, "handlePrepareForSelect", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Row count.
	 * 
	 * @return number of rows in the table
	 */
	public int countRows()
	{
		DebugLog.log(logSource, "rowCount", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Stays 0 when the query fails, so an error and an empty table give the same result.
		int count = 0;
		Statement stmt = null;
		ResultSet rs = null;
		
		try
		{  			    
			stmt = connection.createStatement();
			stmt.setQueryTimeout(30);  // set timeout to 30 sec.
			
			String sql =
					"SELECT count(*) FROM IBM_MQ_MESSAGES; "; //$NON-NLS-1$
			rs = stmt.executeQuery(sql);
			// count(*) always returns exactly one row, so this branch is taken whenever the query
			// succeeds.
			if (rs.next())
			{
				count = rs.getInt(1);
				DebugLog.log(logSource, "rowCount", parentWindow + " : SQLiteDB : row count is " + count); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "rowCount", "Error: " + e.getMessage());
			DebugLog.log(logSource, "rowCount", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(logSource, "rowCount", "Error: " + e.getMessage());
				DebugLog.log(logSource, "rowCount", "getCause()=" + e.getCause());
				new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(logSource, "rowCount", "Error: " + e.getMessage());
				DebugLog.log(logSource, "rowCount", "getCause()=" + e.getCause());
				new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		return count;
	}
	
	/**
	 * adds a message to the database
	 * 
	 * @param data message data
	 * @param md MQMD structure
	 */
	public void addMessage(byte[] data, MessageDescriptorOnly md)
	{
		DebugLog.log(logSource, "addMessageToDB", ""); //$NON-NLS-1$ //$NON-NLS-2$
		try
		{
			// Indexes 1 to 29 follow the column order declared in createBackupFile and require
			// prepareInsert to have been called.
			statement.setInt(1, md.getVersion());
			statement.setInt(2, md.getReport());
			statement.setInt(3, md.getMessageType());
			statement.setInt(4, md.getExpiry());
			statement.setInt(5, md.getFeedback());
			statement.setInt(6, md.getEncoding());
			statement.setInt(7, md.getCodedCharSetId());
			statement.setInt(8, md.getPriority());
			statement.setInt(9, md.getPersistence());
			statement.setInt(10, md.getBackoutCount());
			statement.setInt(11, md.getPutApplType());
			statement.setInt(12, md.getMsgSeqNumber());
			statement.setInt(13, md.getOffset());
			statement.setInt(14, md.getMsgFlags());
			statement.setInt(15, md.getOriginalLength());
			statement.setString(16, md.getFormat());
			statement.setString(17, md.getReplyToQ());
			statement.setString(18, md.getReplyToQMgr());
			statement.setString(19, md.getUserIdentifier());
			statement.setString(20, md.getApplIdentityData());
			statement.setString(21, md.getPutApplName());
			// The put date and time are split into two strings from the descriptor's calendar. For
			// example, 14:05:09.007 gives the time "14050907" together with an eight-digit
			// yyyyMMdd date.
			statement.setString(22, dateFormat.format(md.getPutDateTime().getTime()));
			statement.setString(23, timeFormat.format(md.getPutDateTime().getTime()));
			statement.setString(24, md.getApplOriginData());
			statement.setBytes(25, md.getMsgId());
			statement.setBytes(26, md.getCorrelId());
			statement.setBytes(27, md.getAccountingToken());
			statement.setBytes(28, md.getGroupId());
			statement.setBytes(29, data);
			
	        // A successful insert of one row logs rcode=1. On SQLException the row is not written,
	        // and the caller learns of it only through the dialog.
	        int rcode = statement.executeUpdate();
	        DebugLog.log(logSource, "addMessageToDB", "Insert rcode=" + rcode); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "addMessageToDB", "Error: " + e.getMessage());
			DebugLog.log(logSource, "addMessageToDB", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * gets the next message 
	 * 
	 * @param offset row offset in the table
	 * 
	 * @return MQMessage
	 */
	public MQMessage getNextMessage(int offset)
	{
		DebugLog.log(logSource, "getNextMessage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		GregorianCalendar gc = new GregorianCalendar();
		// Returned unchanged when no row exists at the offset or when an error occurs, so a caller
		// receives an empty message rather than null.
		MQMessage mqm = new MQMessage();

		ResultSet rs = null;
		try
		{
			// Binds the single OFFSET placeholder, so prepareSelect must have been called
			// beforehand.
			statement.setInt(1, offset);
			rs = statement.executeQuery();
			if (rs.next())
			{
				try
				{					
					// setVersion rejects values it does not support with MQException, in which
					// case the code falls back to version 2 and leaves the version as it was if
					// that fails too.
					int version = rs.getInt("Version"); // field 1 //$NON-NLS-1$
					mqm.setVersion(version);
				}
				catch (MQException mqe)
				{
					// fall back to MQMD version 2
					try
					{
						mqm.setVersion(2);
					}
					catch (MQException mqe2)
					{
						// ignore
					}
				}
				
				// Columns are read by name, so this method does not depend on the column order the
				// way addMessage does.
				mqm.report = rs.getInt("Report"); // field 2 //$NON-NLS-1$
				mqm.messageType = rs.getInt("MsgType"); // field 3 //$NON-NLS-1$
				mqm.expiry = rs.getInt("Expiry"); // field 4 //$NON-NLS-1$
				mqm.feedback = rs.getInt("Feedback"); // field 5 //$NON-NLS-1$
				mqm.encoding = rs.getInt("Encoding"); // field 6 //$NON-NLS-1$
				mqm.characterSet = rs.getInt("CodedCharSetId");  // field 7 //$NON-NLS-1$
				mqm.priority = rs.getInt("Priority"); // field 8 //$NON-NLS-1$
				mqm.persistence = rs.getInt("Persistence"); // field 9 //$NON-NLS-1$
				mqm.backoutCount = rs.getInt("BackoutCount"); // field 10 //$NON-NLS-1$
				mqm.putApplicationType = rs.getInt("PutApplType"); // field 11 //$NON-NLS-1$
				mqm.messageSequenceNumber = rs.getInt("MsgSeqNumber"); // field 12 //$NON-NLS-1$
				mqm.offset = rs.getInt("Offset"); // field 13 //$NON-NLS-1$
				mqm.messageFlags = rs.getInt("MsgFlags"); // field 14 //$NON-NLS-1$
				mqm.originalLength = rs.getInt("OriginalLength"); // field 15 //$NON-NLS-1$
				
				mqm.format = rs.getString("Format"); // field 16 //$NON-NLS-1$
				mqm.replyToQueueName = rs.getString("ReplyToQ"); // field 17 //$NON-NLS-1$
				mqm.replyToQueueManagerName = rs.getString("ReplyToQMgr"); // field 18 //$NON-NLS-1$
				mqm.userId = rs.getString("UserIdentifier"); // field 19 //$NON-NLS-1$
				mqm.applicationIdData = rs.getString("ApplIdentityData"); // field 20 //$NON-NLS-1$
				mqm.putApplicationName = rs.getString("PutApplName"); // field 21 //$NON-NLS-1$
				String putDate = rs.getString("PutDate"); // field 22
				// A stored date that is blank or not exactly eight characters after trimming, such
				// as a seven-character value, is replaced with today's date in yyyyMMdd form.
				if ("".equals(putDate.trim()) || putDate.trim().length() != 8) //$NON-NLS-1$
				{
					putDate = dateFormat.format(new Date(System.currentTimeMillis()));
				}
				String putTime = rs.getString("PutTime"); // field 23
				// Blank or shorter than eight characters after trimming means the current time is
				// used. timeFormat writes milliseconds, so a stored time has eight or nine characters.
				if ("".equals(putTime.trim()) || putTime.trim().length() < 8) //$NON-NLS-1$
				{
					putTime = timeFormat.format(new Date(System.currentTimeMillis()));
				}
				// Matches the dateTimeFormat pattern, for example an eight-digit date, a space,
				// then "14050907".
				String putDateTime = putDate + " " + putTime; //$NON-NLS-1$
				try
				{
					// If the combined string cannot be parsed, the put date and time fall back to
					// the current moment rather than failing the read.
					gc.setTime(dateTimeFormat.parse(putDateTime));
				}
				catch (ParseException pe)
				{
					DebugLog.log(logSource, "getNextMessage", "Error: " + pe.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					gc.setTime(new Date(System.currentTimeMillis()));					
				}
				mqm.putDateTime = gc;
				mqm.applicationOriginData = rs.getString("ApplOriginData"); // field 24 //$NON-NLS-1$
				
				mqm.messageId = rs.getBytes("MsgId"); // field 25 //$NON-NLS-1$
				mqm.correlationId = rs.getBytes("CorrelId"); // field 26 //$NON-NLS-1$	
				mqm.accountingToken = rs.getBytes("AccountingToken"); // field 27 //$NON-NLS-1$
				mqm.groupId = rs.getBytes("GroupId"); // field 28 //$NON-NLS-1$

				// The stored body is appended to the message through MQMessage.write; an
				// IOException from the write is reported through the same dialog path as SQL
				// errors.
				mqm.write(rs.getBytes("Data")); // field 29 //$NON-NLS-1$
			}
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "getNextMessage", "Error: " + e.getMessage());
			DebugLog.log(logSource, "getNextMessage", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (IOException e)
		{
			DebugLog.log(logSource, "getNextMessage", "Error: " + e.getMessage());
			DebugLog.log(logSource, "getNextMessage", "getCause()=" + e.getCause());
			new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			try
			{
				// The result set is closed here, while the prepared statement stays open for the
				// next offset and is closed by closeDB.
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(logSource, "getNextMessage", "Error: " + e.getMessage());
				DebugLog.log(logSource, "getNextMessage", "getCause()=" + e.getCause());
				new MessageDialog(parentWindow, e.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		
		return mqm;
	}
}
