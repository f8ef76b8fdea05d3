/*
 * Keeps a local SQLite file of queue-manager connection profiles, the groups they belong to and a
 * list of favorite queues and topics, and converts rows to and from QueueSettings and the
 * open-attribute objects. The constructor only builds the JDBC URL. createNewDB and
 * checkForMissingColumns open and close the shared connection field themselves, while the query
 * and update methods use that field as it stands, so callers must call openDB before them and
 * closeDB afterwards. Three password columns are stored encrypted: encryptPassword pads to 128
 * bytes, ciphers eight 16-byte blocks and Base64-encodes them, and decryptPassword reverses this
 * and also accepts a two-block form. Nearly every method catches SQLException, logs it and returns
 * a default such as false, -1, null or an empty collection instead of throwing.
 */
package com.calvovia.backupdb;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.AppResources;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;
import com.calvovia.common.crypto.BlockCipher;
import com.calvovia.diff.Base64Encoder;
import com.calvovia.diff.StringUtils;
import com.calvovia.diff.SystemInfo;
import com.calvovia.jms.QueueSettings;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class QMgrDatabase {
	/**
	 * Tag passed as the first argument of each DebugLog call in this class, so log lines written
	 * from here can be told apart from those of other callers.
	 */
	private final String INTERNAL_NAME = "QMgrDB";
	
    public static final String INFO_NAME = "QMgrInfo";
	/**
	 * Appends the .db extension to INFO_NAME, giving QMgrInfo.db, the file that both the JDBC URL
	 * and getDBPathAndName point at inside dbPath.
	 */
	public static final String DB_FILE_NAME = INFO_NAME + ".db";
	/**
	 * Name of the group seeded by createGroupTable; the SQL there and in getDefaultGroupId spells
	 * the literal out instead of reading this constant, so a change to it must be made in those
	 * statements as well.
	 */
	public static final String DEFAULT_GROUP_NAME = "default";
	
	/**
	 * Integer codes stored in QMgrs.QMgrType. Readers map 2 to access mode 'D', 4 to 'M' and any
	 * other value, including 1 or a null read back by getInt as 0, to 'A'; writers map 'D' to 2,
	 * 'M' to 4 and every other character to 1.
	 */
	private final int QMGR_TYPE_A = 1;
	private final int QMGR_TYPE_D = 2;
	private final int QMGR_TYPE_M = 4;
	
	/**
	 * Directory holding the database file; set once in the constructor and used both for the URL
	 * and by createNewDB, which creates the directory when it is missing.
	 */
	private String dbPath = null;
	/**
	 * Single shared connection. openDB replaces it and closeDB closes it without clearing it, so
	 * after closeDB a query method fails with a logged SQLException until openDB runs again; if
	 * openDB was never called the field is null and those methods throw NullPointerException
	 * instead.
	 */
	private Connection connection = null;
    private String jdbcUrl;
    /**
     * Fixed text appended to the current user name to build the cipher key; only the first 32
     * characters of that combination reach the cipher, so changing this text can make passwords
     * stored earlier undecryptable.
     */
    private String cipherKey = "CIPHER_KEY_PLACEHOLDER_32_CHARS_";
    
    public QMgrDatabase(String dbPath) throws ClassNotFoundException {
        super();
        this.dbPath = dbPath;
 		DebugLog.log(INTERNAL_NAME, "<init>", "");

        // Loads the SQLite JDBC driver class so DriverManager can find it; if the driver is not on
        // the classpath this throws ClassNotFoundException out of the constructor and no object is
        // created.
        Class.forName("org.sqlite.JDBC");
        // Always inserts the platform separator between dbPath and the file name; nothing is
        // opened or created yet.
        this.jdbcUrl = "jdbc:sqlite:" + this.dbPath + System.getProperty("file.separator") + DB_FILE_NAME;
 		DebugLog.log(INTERNAL_NAME, "<init>", this.jdbcUrl);
    }

    public String getDBPathAndName() {
 		DebugLog.log(INTERNAL_NAME, "getDBPathAndName", "");

 		String dbPathAndName;
 		// Adds a separator only when dbPath lacks a trailing slash or backslash: a dbPath of
 		// /data/ gives /data/QMgrInfo.db, and /data gives /data, the platform separator and
 		// QMgrInfo.db.
 		if (dbPath.endsWith("/") || dbPath.endsWith("\\")) {
 			dbPathAndName = dbPath + DB_FILE_NAME;
 		}
 		else {
 			dbPathAndName = dbPath + System.getProperty("file.separator") + DB_FILE_NAME;
 		}
 		DebugLog.log(INTERNAL_NAME, "getDBPathAndName", "dbPathAndName: " + dbPathAndName);
        
        return dbPathAndName;
    }
    
    /**
     * Builds an empty database: creates the directory tree, opens a connection, creates the four
     * tables and closes the connection again in the finally block, so the caller must call openDB
     * afterwards before using the file.
     */
    public void createNewDB() {
 		DebugLog.log(INTERNAL_NAME, "createNewDB", "Creating new DB: " + jdbcUrl);
 		// mkdirs also creates any missing parent directories; its boolean result is not checked
 		// here.
 		if (!new File(dbPath).exists()) {
 			new File(dbPath).mkdirs(); 
 		}
 		
        try {
        	// A SQLException thrown by openDB skips all four table creations and is logged below;
        	// the finally still closes whatever connection the field holds, and closeDB tolerates
        	// a null field.
        	if (openDB()) {
        		// Each create method catches its own SQLException, so a failure in one, for
        		// example a table that already exists since the CREATE statements carry no IF NOT
        		// EXISTS, is logged and the following tables are still attempted.
        		createGroupTable();
        		createQMgrsTable();
        		createQMgrsInGroupTable();
        		createFavoritesTable();
        	}
        	else {
        		DebugLog.log(INTERNAL_NAME, "createNewDB", "Error: Failed to open database");
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "createNewDB", e.getMessage());
        }
        finally {
        	closeDB();
        }
    }
    
    /**
     * Creates the Groups table and seeds it with the default group; because AUTOINCREMENT starts
     * at 1 in a fresh table, the seeded row gets Id 1, the same value getDefaultGroupId falls back
     * to.
     */
    private void createGroupTable() {
 		DebugLog.log(INTERNAL_NAME, "createGroupTable", "");

        Statement statement = null;
        ResultSet resultSet = null;
        try {
        	statement = this.connection.createStatement();
        	statement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	// Name is UNIQUE, so addGroup and renameGroup fail with a constraint error for a name
        	// already in use, and every lookup by name matches at most one row.
        	statement.executeUpdate("CREATE TABLE 'Groups' ("
        			+ "    'Id'     INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
        			+ "  'Name'   TEXT NOT NULL UNIQUE"
        			+ ");");

        	// Runs only when the CREATE above succeeded, since both share one try block; a file
        	// whose Groups table already exists therefore gets no second default row.
        	statement.executeUpdate("insert into Groups (Name) values ('default')");
        	
        	// Reads the table back only to log its contents; nothing read here affects the
        	// method's behaviour.
        	resultSet = statement.executeQuery("select * from Groups");
        	while (resultSet.next()) {
        		DebugLog.log(INTERNAL_NAME, "createGroupTable", "id = " + resultSet.getInt("id") + " : name = " + resultSet.getString("name"));
        	}

        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "createGroupTable", e.getMessage());
        }
        finally {
        	// Result set and statement are closed in separate try blocks so a failure closing the
        	// first still lets the second be closed; the same pattern is used by every method in
        	// this class.
        	try {
	        	if (resultSet != null)
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "createGroupTable", "Error: " + e.getMessage());
           		DebugLog.log(INTERNAL_NAME, "createGroupTable", "getCause()=" + e.getCause());
			}
        	try {
        		if (statement != null)
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "createGroupTable", "Error: " + e.getMessage());
			}
        }
    }

    /**
     * Creates the profile table with 36 columns: the AUTOINCREMENT Id plus the 35 data columns
     * that addQMgr inserts and updateQMgr sets, listed in the same order as their parameter
     * indexes 1 to 35.
     */
    private void createQMgrsTable() {
 		DebugLog.log(INTERNAL_NAME, "createQMgrsTable", "");

        Statement statement = null;
        try {
        	statement = this.connection.createStatement();
        	statement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	// QMgrProfileName is NOT NULL UNIQUE, which is what lets getQMgr, getQMgrId and
        	// doesQMgrExist look a profile up by name and makes addQMgr fail for a repeated name.
        	// The three BOOLEAN columns carry CHECK constraints limiting them to 0 or 1.
        	// AMSKeystore, Version and Platform are also added by the checkForMissingColumn
        	// methods for files created without them.
        	statement.executeUpdate("CREATE TABLE 'QMgrs' ("
        			+ "    'Id'               INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
        			+ "  'QMgrProfileName'         TEXT NOT NULL UNIQUE, "
        			+ "  'QMgrName'                TEXT, "
        			+ "  'ChannelName'             TEXT, "
        			+ "  'HostName'                TEXT, "
        			+ "  'PortNumber'              INTEGER, "
        			+ "  'QMgrType'                INTEGER, "
        			+ "  'CmdLevel'                INTEGER, "
        			+ "  'TimeZone'                TEXT, "
        			+ "  'IconName'                TEXT, "
        			+ "  'UserID'                  TEXT, "
        			+ "  'Password'                TEXT, "
           			+ "  'PromptForPassword'       BOOLEAN DEFAULT 0 CHECK (PromptForPassword IN (0,1)), "
           			+ "  'CompatibilityMode'       BOOLEAN DEFAULT 0 CHECK (CompatibilityMode IN (0,1)), "
           			+ "  'ModelQueueName'          TEXT, "
           			+ "  'SecurityExitName'        TEXT, "
           			+ "  'SecurityExitData'        TEXT, "
           			+ "  'SecurityExitPath'        TEXT, "
           			+ "  'SendExitName'            TEXT, "
           			+ "  'SendExitData'            TEXT, "
           			+ "  'SendExitPath'            TEXT, "
           			+ "  'ReceiveExitName'         TEXT, "
           			+ "  'ReceiveExitData'         TEXT, "
           			+ "  'ReceiveExitPath'         TEXT, "
           			+ "  'CipherSpec'              TEXT, "
           			+ "  'PeerName'                TEXT, "
           			+ "  'TrustedStore'            TEXT, "
           			+ "  'TrustedStorePasswd'      TEXT, "
           			+ "  'KeyStore'                TEXT, "
           			+ "  'KeyStorePasswd'          TEXT, "
           			+ "  'LDAPServer'              TEXT, "
           			+ "  'LDAPServerPort'          INTEGER, "
           			+ "  'fipsRequired'            BOOLEAN DEFAULT 0 CHECK (fipsRequired IN (0,1)), "
           			+ "  'AMSKeystore'             TEXT,  "
           			+ "  'Version'                 TEXT,  "
           			+ "  'Platform'                INTEGER" 
        			+ ");");
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "createQMgrsTable", e.getMessage());
        }
        finally {        	
        	try {
        		if (statement != null)
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "createQMgrsTable", "Error: " + e.getMessage());
			}
        }
    }

    /**
     * Creates the membership table linking a profile Id to a group Id. QMgrId is the primary key,
     * so a profile belongs to one group only and a second insert for the same profile fails; there
     * are no foreign keys, so nothing here is removed automatically when a profile or group is
     * deleted.
     */
    private void createQMgrsInGroupTable() {
 		DebugLog.log(INTERNAL_NAME, "createQMgrsInGroupTable", "");

        Statement statement = null;
        try {
        	statement = this.connection.createStatement();
        	statement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	statement.executeUpdate("CREATE TABLE 'QMgrsInGroup' ("
        			+ "    'QMgrId'  INTEGER NOT NULL PRIMARY KEY UNIQUE, "
        			+ "  'GroupId' INTEGER NOT NULL"
        			+ ");");
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "createQMgrsInGroupTable", e.getMessage());
        }
        finally {        	
        	try {
        		if (statement != null)
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "createQMgrsInGroupTable", "Error: " + e.getMessage());
			}
        }
    }
    
    /**
     * Creates the favorites table. ObjectType separates the two kinds of favorite: addFavorite and
     * saveAllFavorites write true for queues and false for topics, and getFavorites branches on
     * it. Queue rows fill the zOS flags, message range and QType columns, topic rows fill
     * TopicString instead, and the columns a row does not use stay null or at their defaults.
     */
    private void createFavoritesTable() {
 		DebugLog.log(INTERNAL_NAME, "createFavoritesTable", "");

        Statement statement = null;
        try {
        	statement = this.connection.createStatement();
        	statement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	statement.executeUpdate("CREATE TABLE 'Favorites' ("
        			+ "    'Id'               INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "
        			+ "  'ObjectName'       TEXT NOT NULL, "
        			+ "  'ObjectType'       BOOLEAN DEFAULT 1 CHECK (ObjectType IN (0,1)), "
        			+ "  'QMgrId'           INTEGER NOT NULL, "
           			+ "  'Context'          INTEGER, "
           			+ "  'ConvertOnGet'     BOOLEAN DEFAULT 0 CHECK (ConvertOnGet IN (0,1)), "
           			+ "  'ReadOnly'         BOOLEAN DEFAULT 0 CHECK (ReadOnly IN (0,1)), "
           			+ "  'TopicString'      TEXT, "
           			+ "  'zOSSharedQ'       BOOLEAN DEFAULT 0 CHECK (zOSSharedQ IN (0,1)), "
           			+ "  'zOSByMsgId'       BOOLEAN DEFAULT 0 CHECK (zOSByMsgId IN (0,1)), "
           			+ "  'StartMsgRange'    INTEGER, "
           			+ "  'EndMsgRange'      INTEGER, "
           			+ "  'QType'            INTEGER "
        			+ ");");
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "createFavoritesTable", e.getMessage());
        }
        finally {        	
        	try {
        		if (statement != null)
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "createFavoritesTable", "Error: " + e.getMessage());
			}
        }
    }
    
    /**
     * Returns the Id of the group named default, or 1 when no such row exists. Unlike most methods
     * here it lets a query SQLException propagate to the caller, after the finally block has
     * closed the result set and statement.
     */
    @SuppressWarnings("unused")
	private int getDefaultGroupId(Connection conn) throws SQLException {
 		DebugLog.log(INTERNAL_NAME, "getDefaultGroup", "");

 		int groupId = 1;
    	Statement statement = null;
        ResultSet resultSet = null;

        try {
        	statement = this.connection.createStatement();
        	statement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	resultSet = statement.executeQuery("select * from Groups where Name='default'");
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getDefaultGroup", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
         		groupId = resultSet.getInt("Id");
         	}
        }
        finally {
        	try {
        		if (resultSet != null)
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getDefaultGroup", "Error: " + e.getMessage());
			}
        	try {
        		if (statement != null)
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getDefaultGroup", "Error: " + e.getMessage());
			}
        }

        return groupId;
    }
    
    /**
     * Runs VACUUM, which rebuilds the whole database file to reclaim space freed by deletes and
     * schema changes. It follows deletes, updates, renames, moves and column additions, while the
     * inserts in addGroup, addQMgr and addFavorite do not call it; its own failure is only logged,
     * so the caller's result is unaffected.
     */
    private void optimizeDB() {
 		DebugLog.log(INTERNAL_NAME, "handleOptimizeDB", "");

        Statement statement = null;

        try {
			statement = connection.createStatement();
	 	    statement.setQueryTimeout(30);  // set timeout to 30 sec.
	 	    statement.executeUpdate("VACUUM");
 		}
 		catch(SQLException e) {
 	 		DebugLog.log(INTERNAL_NAME, "handleOptimizeDB", e.getMessage());
 		}
 		finally {
 	        try {
 	        	if (statement != null) 
 	        		statement.close();
			} 
 	        catch (SQLException e) {
 	        	DebugLog.log(INTERNAL_NAME, "handleOptimizeDB", "Error: " + e.getMessage());
			}
 		}
    }
    
    /**
     * Opens a new connection to the file named by jdbcUrl and stores it in the shared field;
     * SQLite creates the file if it does not exist. It returns true whenever getConnection
     * succeeds and otherwise lets the SQLException propagate, so callers learn of failure from the
     * exception, not from a false result.
     */
    public boolean openDB() throws SQLException {		
 		DebugLog.log(INTERNAL_NAME, "openDB", "");
 		boolean retval = true;
 		
        connection = DriverManager.getConnection(jdbcUrl);
 		
 		return retval;
    }
    
    /**
     * Closes the shared connection if one was ever opened, logging any error. The field keeps
     * pointing at the closed connection, so openDB must run again before any further query.
     */
    public void closeDB() {
 		DebugLog.log(INTERNAL_NAME, "closeDB", "");

 		try {
			if (connection != null)
				connection.close();
 		} 
 		catch (SQLException e) {
         		DebugLog.log(INTERNAL_NAME, "closeDB", "Error: " + e.getMessage());
 		}
    }

    /**
     * Brings an older database file up to the current QMgrs layout. It opens and closes its own
     * connection through the shared field, so a caller that had already opened a connection finds
     * the field holding a closed connection afterwards and must call openDB again.
     */
    public void checkForMissingColumns() {
 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumns", "");

    	try {
	    	// If openDB throws, none of the checks runs; otherwise each check catches its own
	    	// errors, so one failing does not stop the rest, and the finally closes the connection
	    	// in either case.
	    	openDB();
	    	
	    	// add any new column check calls to the method
	    	checkForMissingColumnAMSKeystore();
	       	checkForMissingColumnVersion();
	       	checkForMissingColumnPlatform();
	    	checkForMissingColumnQMgrType();
    	}
    	catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "checkForMissingColumns", e.getMessage());
    	}
    	finally {
    		closeDB();
    	}
    }
    
    /**
     * Asks the JDBC metadata for a column named AMSKeystore in table QMgrs; any row in the answer
     * means it exists. Otherwise it adds the column as TEXT, leaving the value null in every
     * existing row, and vacuums the file. getColumns takes name patterns, so the test is exact
     * only while the names contain no underscore or percent sign.
     */
    private void checkForMissingColumnAMSKeystore() {
 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", "");

        Statement statement = null;
        ResultSet resultSet = null;
        
        try {
        	DatabaseMetaData dbmd = connection.getMetaData(); // get MetaData
        	resultSet = dbmd.getColumns(null, null, "QMgrs", "AMSKeystore");
      
        	if (resultSet.next()) {
        		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", "Column name of 'AMSKeystore' does exist.");
     		}
        	else {
         		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", "Column name of 'AMSKeystore' does not exist.");
         		
         		statement = connection.createStatement();
               	statement.setQueryTimeout(30);  // set timeout to 30 sec.

               	statement.executeUpdate("ALTER TABLE 'QMgrs' ADD 'AMSKeystore' TEXT; ");
               	
         		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", "Added missing column 'AMSKeystore'.");
         		
        		optimizeDB();
        	}	
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", "Error: " + e.getMessage());
			}
        	try {
        		if (statement != null) 
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_AMSKeystore", "Error: " + e.getMessage());
			}
        }
    }
    
    /**
     * Same check and repair as for AMSKeystore, here for the TEXT column Version, which the
     * readers copy into QueueSettings.subscription; rows that existed before the column was added
     * hold null and are read back as a null string.
     */
    private void checkForMissingColumnVersion() {
 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", "");

        Statement statement = null;
        ResultSet resultSet = null;
        
        try {
        	DatabaseMetaData dbmd = connection.getMetaData(); // get MetaData
        	resultSet = dbmd.getColumns(null, null, "QMgrs", "Version");
      
        	if (resultSet.next()) {
        		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", "Column name of 'Version' does exist.");
     		}
        	else {
         		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", "Column name of 'Version' does not exist.");
         		
         		statement = connection.createStatement();
               	statement.setQueryTimeout(30);  // set timeout to 30 sec.

               	statement.executeUpdate("ALTER TABLE 'QMgrs' ADD 'Version' TEXT; ");
               	
         		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", "Added missing column 'Version'.");
         		
        		optimizeDB();
        	}	
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", "Error: " + e.getMessage());
			}
        	try {
        		if (statement != null) 
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Version", "Error: " + e.getMessage());
			}
        }
    }
    
    /**
     * Same check and repair for the INTEGER column Platform, read into QueueSettings.retryCount;
     * rows that existed before the column was added hold null, which getInt returns as 0.
     */
    private void checkForMissingColumnPlatform() {
 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", "");

        Statement statement = null;
        ResultSet resultSet = null;
        
        try {
        	DatabaseMetaData dbmd = connection.getMetaData(); // get MetaData
        	resultSet = dbmd.getColumns(null, null, "QMgrs", "Platform");
      
        	if (resultSet.next()) {
        		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", "Column name of 'Platform' does exist.");
     		}
        	else {
         		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", "Column name of 'Platform' does not exist.");
         		
         		statement = connection.createStatement();
               	statement.setQueryTimeout(30);  // set timeout to 30 sec.

               	statement.executeUpdate("ALTER TABLE 'QMgrs' ADD 'Platform' INTEGER; ");
               	
         		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", "Added missing column 'Platform'.");
         		
        		optimizeDB();
        	}	
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", "Error: " + e.getMessage());
			}
        	try {
        		if (statement != null) 
					statement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_Platform", "Error: " + e.getMessage());
			}
        }
    }
    
    /**
     * Converts a QMgrType column declared BOOLEAN into an INTEGER column holding the type codes:
     * rename the old column, add a fresh INTEGER QMgrType, copy each row's flag across as a code,
     * then drop the old column, and those four steps must stay in that order. Only a column whose
     * metadata type is BOOLEAN is rebuilt; an INTEGER column or no matching metadata row leaves
     * the table untouched, and no VACUUM follows.
     */
    private void checkForMissingColumnQMgrType() {
 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "");

        Statement statement = null;
        ResultSet resultSet = null;
        
        PreparedStatement getPrepStmt = null;
        PreparedStatement setPrepStmt = null;
        
        try {
        	DatabaseMetaData dbmd = connection.getMetaData(); // get MetaData
        	resultSet = dbmd.getColumns(null, null, "QMgrs", "QMgrType");
      
        	while (resultSet.next()) {
     		   // get stuff from column metadata result set.
     		   String columnName = resultSet.getString("COLUMN_NAME");
     		   String columnType = resultSet.getString("TYPE_NAME");
     		   int columnSize    = resultSet.getInt("COLUMN_SIZE");
     		   DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", ">>> " + columnName + " - " + columnType + "(" + columnSize + ")");		 		   
     	       // Both comparisons ignore case, so a column or type name reported in another letter
     	       // case still matches.
     	       if ("QMgrType".equalsIgnoreCase(columnName)) { 
     	    	   if ("BOOLEAN".equalsIgnoreCase(columnType)) {
     	    		   DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Rename QMgrType column to QMgrType_old");
	               		statement = connection.createStatement();
	  	               	statement.setQueryTimeout(30);  // set timeout to 30 sec.
	
	  	               	// Renaming first, instead of dropping, keeps the old flag values available
	  	               	// for the copy step further down.
	  	               	statement.executeUpdate("ALTER TABLE QMgrs RENAME COLUMN QMgrType TO QMgrType_old;");
	               	
	               		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Renamed column QMgrType TO QMgrType_old.");
	               		
	               		// The statement and metadata result set are closed and nulled here so the
	               		// variables can be reused below and the finally block does not close the
	               		// same objects a second time.
	               		try{
	             	        if(statement != null) {
	             	        	statement.close();
	             	        	statement = null;
	             	        }
	             	        if(resultSet != null) {
	             	        	resultSet.close();
	             	        	resultSet = null;
	             	        }
	            		} 
	             		catch(SQLException e) {
	             	 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
	             		}
	             		
	             		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Adding new QMgrType column");

	             		statement = connection.createStatement();
	  	               	statement.setQueryTimeout(30);  // set timeout to 30 sec.

	  	               	// The new column starts out null in every row until the copy loop below
	  	               	// fills it.
	  	               	statement.executeUpdate("ALTER TABLE 'QMgrs' ADD 'QMgrType' INTEGER; ");
	               	
	               		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Added column 'QMgrType'.");

	               		try{
	             	        if(statement != null) {
	             	        	statement.close();
	             	        	statement = null;
	             	        }
	             	        if(resultSet != null) {
	             	        	resultSet.close();
	             	        	resultSet = null;
	             	        }
	            		} 
	             		catch(SQLException e) {
	             	 		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
	             		}
	             		
	             		// Reads every profile's Id and old flag; the update statement is prepared
	             		// once and re-bound for each row.
	             		getPrepStmt = this.connection.prepareStatement("select Id, QMgrType_old from QMgrs; ");
	  	               	getPrepStmt.setQueryTimeout(30);  // set timeout to 30 sec.
	               		
	             		setPrepStmt = this.connection.prepareStatement("update QMgrs set QMgrType=? where Id=?; ");
	  	               	getPrepStmt.setQueryTimeout(30);  // set timeout to 30 sec.
	               		
	             	    int i = 0;
	             	    int qmgrType = 0;
	             		// This reassigns resultSet, so once the copy loop has consumed these rows
	             		// the outer metadata loop resumes on this same object rather than on the
	             		// column metadata.
	             		resultSet = getPrepStmt.executeQuery();
	                    while (resultSet.next()) {
	                  	   i = resultSet.getInt("Id");
	                  	   boolean b = resultSet.getBoolean("QMgrType_old");
	                	   DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Id = " + i + " : QMgrType_old = " + b);
	                  	   
	                  	   // A true flag becomes code 2, read back as access mode 'D', and a false
	                  	   // or null flag becomes code 4, read back as 'M'; no migrated row gets
	                  	   // code 1. Example: Id 3 with true and Id 5 with false end up with
	                  	   // QMgrType 2 and 4.
	                  	   if (b) {
	                  		   qmgrType = QMGR_TYPE_D;
	                  	   }
	                  	   else {
	                  		   qmgrType = QMGR_TYPE_M;
	                  	   }
	                  	   
	                  	   setPrepStmt.setInt(1, qmgrType);
	                  	   setPrepStmt.setInt(2, i);
	                  	   setPrepStmt.executeUpdate();
	                    }
	                    
	                    // Both prepared statements are closed before the DROP, which also closes
	                    // the result set produced by the select, and nulled so the finally block
	                    // skips them.
	                    try{
		             	    if (getPrepStmt!= null) {
		             	    	getPrepStmt.close();
		             	    	getPrepStmt = null;
		             	    }
		             	    if (setPrepStmt!= null) {
		             	    	setPrepStmt.close();
		             	    	setPrepStmt = null;
		             	    }
		            	} 
		            	catch(SQLException e) {
		             	 	DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
		            	}
		            	
	               	    // Now finally drop the column we are rebuilding
	               	    DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Deleting QMgrType_old column");

	             		statement = connection.createStatement();
	  	               	statement.setQueryTimeout(30);  // set timeout to 30 sec.

	  	               	// Dropping the renamed column completes the rebuild. Until this succeeds
	  	               	// the table holds both QMgrType_old and the new QMgrType, and a failure
	  	               	// here leaves it that way because each earlier statement has already taken
	  	               	// effect.
	  	               	statement.executeUpdate("ALTER TABLE 'QMgrs' DROP COLUMN 'QMgrType_old'; ");
	               	
	               		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Deleted column 'QMgrType_old'.");
     	    	   }
     	       }	 		   
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", e.getMessage());
        }
        finally {
        	// Each object is closed in its own try so one failing close does not prevent the
        	// others; objects nulled in the main path are skipped here.
        	try {
        		if (getPrepStmt != null) { 
        			getPrepStmt.close();
        			getPrepStmt = null;
        		}
			} 
	       	catch (SQLException e) {
	       		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
			}
	       	try {
        		if (setPrepStmt != null) { 
        			setPrepStmt.close();
        			setPrepStmt = null;
        		}
			} 
	       	catch (SQLException e) {
	       		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
			}
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
			}
			try {
				if (statement != null) 
					statement.close();
			}
			catch (SQLException e) {
				DebugLog.log(INTERNAL_NAME, "checkForMissingColumn_QMgrType", "Error: " + e.getMessage());
			}
        } 
    }
        
    /**
     * Returns every group as a LabelledCode pairing the name with its Id, sorted by name
     * ascending; with no rows, or after a logged query error, the result is a zero-length array
     * rather than null.
     */
    public LabelledCode[] getGroups() {
 		DebugLog.log(INTERNAL_NAME, "getGroups", "");

        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
       	LabelledCode[] groupArray = new LabelledCode[0];
       	ArrayList<LabelledCode> groups = new ArrayList<LabelledCode>();
        
        try {
        	preparedStatement = this.connection.prepareStatement("select * from Groups ORDER BY Name ASC; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getGroups", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
        		groups.add(new LabelledCode(resultSet.getString("Name"), resultSet.getInt("Id")));
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getGroups", e.getMessage());
        }
        finally {
	        try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "getGroups", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getGroups", "Error: " + e.getMessage());
			}
        }
        
        // Copies the collected rows into an array of exactly that size, keeping the name order
        // from the query.
        if (groups.size() > 0) {
        	groupArray = new LabelledCode[groups.size()];
        	for (int i = 0; i < groups.size(); i++) {
        		groupArray[i] = groups.get(i);
        	}
        }

        return groupArray;
    }
    
    /**
     * Looks a group up by exact name, using SQLite's default case-sensitive comparison, and
     * returns its Id, or -1 when no group has that name or the query fails; because Name is UNIQUE
     * the loop sees at most one row.
     */
    public int getGroupId(String groupName) {
 		DebugLog.log(INTERNAL_NAME, "getGroupId", "");

        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        int groupId = -1;
    	
        try {
			preparedStatement = this.connection.prepareStatement("select * from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, groupName);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getGroupId", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
 				groupId = resultSet.getInt("Id");
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getGroupId", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getGroupId", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getGroupId", "Error: " + e.getMessage());
			}
        }

        return groupId;
    }
    
    /**
     * Inserts a group and reads it back by name to learn the generated Id, returning a
     * LabelledCode of name and Id. If the insert fails, for instance because the name is taken,
     * the exception skips the read-back and null is returned; no VACUUM follows the insert.
     */
    public LabelledCode addGroup(String name) {
 		DebugLog.log(INTERNAL_NAME, "addGroup", "");

        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        LabelledCode row = null;
    	
        try {
	        preparedStatement = connection.prepareStatement("insert into Groups (Name) values (?); ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	preparedStatement.setString(1, name);
            
	        preparedStatement.executeUpdate();

	        // The insert statement is closed before the variable is reused for the select, because
	        // the finally block can only close the statement last assigned to it.
	        try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addGroup", "Error: " + e.getMessage());
			}
	        
	        preparedStatement = connection.prepareStatement("select * from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	preparedStatement.setString(1, name);

	        resultSet = preparedStatement.executeQuery();
	        while (resultSet.next()) {
		 		DebugLog.log(INTERNAL_NAME, "addGroup", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
				row = new LabelledCode(resultSet.getString("Name"), resultSet.getInt("Id"));
	        }
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "addGroup", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addGroup", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addGroup", "Error: " + e.getMessage());
			}
        }

        return row;
    }
    
    /**
     * Deletes the group row with that name and vacuums, returning true whenever the delete ran,
     * even if no group matched. QMgrsInGroup rows carrying the removed group's Id stay in place;
     * callers that want those profiles kept in another group can move them first with
     * moveQMgrsToNewGroup.
     */
    public boolean deleteGroup(String groupName) {
 		DebugLog.log(INTERNAL_NAME, "deleteGroup", "");

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        boolean retval = false;
        
        try {
	        preparedStatement = connection.prepareStatement("delete from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	preparedStatement.setString(1, groupName);
            
	        preparedStatement.executeUpdate();
	        retval = true;
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "deleteGroup", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
        		DebugLog.log(INTERNAL_NAME, "deleteGroup", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "deleteGroup", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
    
    /**
     * Renames a group in place, so its Id and every membership row pointing at it stay valid. It
     * returns true once the update has run, even if no group had oldName, while a newName already
     * in use breaks the UNIQUE constraint and returns false; the follow-up select only logs the
     * renamed row.
     */
    public boolean renameGroup(String oldName, String newName) {
 		DebugLog.log(INTERNAL_NAME, "renameGroup", "");

        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        boolean retval = false;

        try {
	        preparedStatement = connection.prepareStatement("update Groups set Name=? where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, newName);
	        preparedStatement.setString(2, oldName);
		            
	        preparedStatement.executeUpdate();
	        retval = true;

	        try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "renameGroup", "Error: " + e.getMessage());
			}

	        preparedStatement = connection.prepareStatement("select * from Groups where Name=?; ");
	        preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.

	        preparedStatement.setString(1, newName);

	        resultSet = preparedStatement.executeQuery();
	        while (resultSet.next()) {
	 	       	DebugLog.log(INTERNAL_NAME, "renameGroup", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
	        }
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "renameGroup", e.getMessage());
        }
        finally {
	        try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "renameGroup", "Error: " + e.getMessage());
			}
	        try {
	        	if (preparedStatement != null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "renameGroup", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Returns the full profiles of one group as QueueSettings objects in two steps: resolve the
     * group name to an Id, then join QMgrs with QMgrsInGroup on that Id. For an unknown name the
     * Id stays -1, so the join returns any profiles whose membership row holds -1, which addQMgr
     * writes when its group name is not found, and otherwise an empty list.
     */
    public ArrayList getQMgrsInGroup(String groupName) {
 		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "");
 		
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        int groupId = -1;
        ArrayList<QueueSettings> qmgrs = new ArrayList<QueueSettings>(); 
        String clearTextPasswd = "";
        char cType = 'A';
        int qMgrType = 1;
    	
        try {
			preparedStatement = this.connection.prepareStatement("select * from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, groupName);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
        		groupId = resultSet.getInt("Id");
        	}

        	// The lookup's result set and statement are closed here because both variables are
        	// reassigned for the join, and the finally block only sees whatever they hold last.
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "Error: " + e.getMessage());
			}

        	// select * over the join returns the QMgrs and membership columns together; the
        	// getters below read them by column name.
        	preparedStatement = this.connection.prepareStatement("select * from QMgrs JOIN QMgrsInGroup ON QMgrs.Id=QMgrsInGroup.QMgrId where QMgrsInGroup.GroupId=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setInt(1, groupId);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "QMgrProfileName = " + resultSet.getString("QMgrProfileName"));
        		QueueSettings row = new QueueSettings();
        		// Columns land in QueueSettings fields named differently from them: Id goes to
        		// count, the profile name to name, QMgrName to description, ChannelName to userId,
        		// HostName to password and PortNumber to maxMessageLength. getQMgr, getQMgrs,
        		// addQMgr and updateQMgr use the same mapping, so a change here has to be made in
        		// all of them.
        		row.count              = resultSet.getInt("Id");
        		row.name               = resultSet.getString("QMgrProfileName");
        		row.description        = resultSet.getString("QMgrName");
        		row.userId             = resultSet.getString("ChannelName");
        		row.password           = resultSet.getString("HostName");
        		row.maxMessageLength   = resultSet.getInt("PortNumber");
        		row.userId             = resultSet.getString("ChannelName");
        		
        		// Converts the stored code to the access-mode character: 2 gives 'D', 4 gives 'M',
        		// anything else gives 'A'; both variables are reassigned for every row.
        		qMgrType = resultSet.getInt("QMgrType");
        		if (QMGR_TYPE_D == qMgrType) {
        			cType = 'D';
        		}
        		else if (QMGR_TYPE_M == qMgrType) {
        			cType = 'M';
        		}
        		else {
        			cType = 'A';
        		}
        		row.accessMode = cType;
        		
        		// CmdLevel is kept in port, TimeZone in host and UserID in channelName;
        		// updateQMgrsCmdLevel writes CmdLevel back from port.
        		row.port               = resultSet.getInt("CmdLevel");
        		row.host               = resultSet.getString("TimeZone");
        		row.iconName           = resultSet.getString("IconName");
        		row.channelName        = resultSet.getString("UserID");
        		
        		// The stored Password is decrypted into channelDefinition only when it is
        		// non-blank, so a null or all-space value leaves that field as QueueSettings
        		// initialised it. addQMgr and updateQMgr encrypt from the same field, so the round
        		// trip runs from channelDefinition to Password and back.
        		String passwd = resultSet.getString("Password");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.channelDefinition  = clearTextPasswd;
        		}
        		
        		// The option, exit and model-queue columns are copied into QueueSettings fields
        		// named differently from them, for example SecurityExitName into
        		// dynamicQueuePrefix and ReceiveExitPath into clusterQueue; addQMgr and updateQMgr
        		// bind the same fields in the same order, which keeps the round trip consistent.
        		row.useSsl             = resultSet.getBoolean("PromptForPassword");
        		row.autoConnect        = resultSet.getBoolean("CompatibilityMode");
        		row.modelQueueName     = resultSet.getString("ModelQueueName");
        		row.dynamicQueuePrefix = resultSet.getString("SecurityExitName");
        		row.alias              = resultSet.getString("SecurityExitData");
        		row.transmissionQueue  = resultSet.getString("SecurityExitPath");
        		row.remoteQueueManager = resultSet.getString("SendExitName");
        		row.remoteQueue        = resultSet.getString("SendExitData");
        		row.replyToQueue       = resultSet.getString("SendExitPath");
        		row.xmitQueue          = resultSet.getString("ReceiveExitName");
        		row.clusterName        = resultSet.getString("ReceiveExitData");
        		row.clusterQueue       = resultSet.getString("ReceiveExitPath");
        		
        		row.sslCipherSpec      = resultSet.getString("CipherSpec");
        		row.sslPeerName        = resultSet.getString("PeerName");
        		
        		// Trust-store and key-store passwords follow the same rule as Password: decrypted
        		// only when the stored value is non-blank.
        		row.trustStorePath     = resultSet.getString("TrustedStore");
        		passwd = resultSet.getString("TrustedStorePasswd");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.trustStorePassword = clearTextPasswd;
        		}
        		
        		row.keyStorePath       = resultSet.getString("KeyStore");
        		passwd = resultSet.getString("KeyStorePasswd");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.keyStorePassword = clearTextPasswd;
        		}
        		
        		// LDAPServer goes to label, LDAPServerPort to timeout and fipsRequired to sslFips.
        		row.label              = resultSet.getString("LDAPServer");
        		row.timeout            = resultSet.getInt("LDAPServerPort");
        		row.sslFips            = resultSet.getBoolean("fipsRequired");
        		
        		// These three columns are read without their own try here, so on a file that lacks
        		// them getString throws, the catch below logs it and the list returned holds only
        		// the rows completed before the failure.
        		row.messageSelector    = resultSet.getString("AMSKeystore");
        		row.subscription       = resultSet.getString("Version");
        		row.retryCount         = resultSet.getInt("Platform"); 
        		
        		// Applied before the row is added, so no profile returned from this method carries
        		// the icon name that fixIconName replaces.
        		fixIconName(row);

        		qmgrs.add(row);
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrsInGroup", "Error: " + e.getMessage());
			}
        }

        return qmgrs;
    }
    
    /**
     * Maps one icon file name to another on the in-memory object only; any other value, including
     * null, is left as is, and the database keeps the stored name until the profile is saved again
     * through updateQMgr.
     */
    private void fixIconName(QueueSettings qmgr) {
		if ("a1_solaris_16x16.png".equals(qmgr.iconName)) {
			qmgr.iconName = "a1_solaris_2.png";
		}
    }
    
    /**
     * Counts the profiles in a group with the same two-step lookup as getQMgrsInGroup, so an
     * unknown name counts the profiles whose membership holds -1. count(*) always yields a single
     * row, so the loop runs once; on error the count stays 0.
     */
    public int getCountOfQMgrsInGroup(String groupName) {
 		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "");
 		
        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        int qmgrCount = 0;
        int groupId = -1;
    	
        try {
			preparedStatement = this.connection.prepareStatement("select * from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, groupName);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "Id = " + resultSet.getInt("Id") + " : Name = " + resultSet.getString("Name"));
        		groupId = resultSet.getInt("Id");
        	}

        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "Error: " + e.getMessage());
			}
        	
        	preparedStatement = this.connection.prepareStatement("select count(*) from QMgrs JOIN QMgrsInGroup ON QMgrs.Id=QMgrsInGroup.QMgrId where QMgrsInGroup.GroupId=?");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setInt(1, groupId);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "{1} Count = " + resultSet.getInt(1));
        		qmgrCount = resultSet.getInt(1);
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", e.getMessage());
        }
        finally {
	        try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
        		DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "Error: " + e.getMessage());
			}
	        try {
	        	if (preparedStatement != null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "getCountOfQMgrsInGroup", "Error: " + e.getMessage());
			}
        }

        return qmgrCount;
    }
    
    /**
     * Returns true when a profile with exactly this name exists; false covers both no match and a
     * logged query error, so false alone does not prove the profile is absent.
     */
    public boolean doesQMgrExist(String profileName) {
 		DebugLog.log(INTERNAL_NAME, "doesQMgrExist", "");

 		PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        boolean retval = false;
    	
        try {
	        preparedStatement = connection.prepareStatement("select * from QMgrs where QMgrProfileName=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, profileName);

	        resultSet = preparedStatement.executeQuery();
	        while (resultSet.next()) {
		 		DebugLog.log(INTERNAL_NAME, "doesQMgrExist", "QMgrProfileName = " + resultSet.getString("QMgrProfileName"));
				retval = true;
	        }
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "doesQMgrExist", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "doesQMgrExist", "Error: " + e.getMessage());
			}
        	try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
        		DebugLog.log(INTERNAL_NAME, "doesQMgrExist", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Loads one profile by its unique profile name into a new QueueSettings with the same
     * column-to-field mapping as getQMgrsInGroup, returning null when no profile has the name. It
     * reads AMSKeystore, Version and Platform directly, so on a file missing those columns the
     * exception is logged and the partly filled row built so far is returned rather than null.
     */
    public QueueSettings getQMgr(String profileName) {
 		DebugLog.log(INTERNAL_NAME, "getQMgr", "");

 		PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        QueueSettings row = null;
        String clearTextPasswd = "";
        char cType = 'A';
        int qMgrType = 1;
    	
        try {
	        preparedStatement = connection.prepareStatement("select * from QMgrs where QMgrProfileName=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, profileName);

	        resultSet = preparedStatement.executeQuery();
	        while (resultSet.next()) {
		 		DebugLog.log(INTERNAL_NAME, "getQMgr", "QMgrProfileName = " + resultSet.getString("QMgrProfileName"));
				row = new QueueSettings();
        		row.count              = resultSet.getInt("Id");
        		row.name               = resultSet.getString("QMgrProfileName");
        		row.description        = resultSet.getString("QMgrName");
        		row.userId             = resultSet.getString("ChannelName");
        		row.password           = resultSet.getString("HostName");
        		row.maxMessageLength   = resultSet.getInt("PortNumber");
        		qMgrType = resultSet.getInt("QMgrType");
        		
        		if (QMGR_TYPE_D == qMgrType) {
        			cType = 'D';
        		}
        		else if (QMGR_TYPE_M == qMgrType) {
        			cType = 'M';
        		}
        		else {
        			cType = 'A';
        		}
        		
        		row.accessMode         = cType;
        		row.port               = resultSet.getInt("CmdLevel");
        		row.host               = resultSet.getString("TimeZone");
        		row.iconName           = resultSet.getString("IconName");
        		row.channelName        = resultSet.getString("UserID");
        		
        		String passwd = resultSet.getString("Password");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.channelDefinition  = clearTextPasswd;
        		}
        		
        		row.useSsl             = resultSet.getBoolean("PromptForPassword");
        		row.autoConnect        = resultSet.getBoolean("CompatibilityMode");
        		row.modelQueueName     = resultSet.getString("ModelQueueName");
        		row.dynamicQueuePrefix = resultSet.getString("SecurityExitName");
        		row.alias              = resultSet.getString("SecurityExitData");
        		row.transmissionQueue  = resultSet.getString("SecurityExitPath");
        		row.remoteQueueManager = resultSet.getString("SendExitName");
        		row.remoteQueue        = resultSet.getString("SendExitData");
        		row.replyToQueue       = resultSet.getString("SendExitPath");
        		row.xmitQueue          = resultSet.getString("ReceiveExitName");
        		row.clusterName        = resultSet.getString("ReceiveExitData");
        		row.clusterQueue       = resultSet.getString("ReceiveExitPath");
        		
        		row.sslCipherSpec      = resultSet.getString("CipherSpec");
        		row.sslPeerName        = resultSet.getString("PeerName");
        		
        		row.trustStorePath     = resultSet.getString("TrustedStore");
        		passwd = resultSet.getString("TrustedStorePasswd");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.trustStorePassword = clearTextPasswd;
        		}
        		
        		row.keyStorePath       = resultSet.getString("KeyStore");
        		passwd = resultSet.getString("KeyStorePasswd");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.keyStorePassword = clearTextPasswd;
        		}
        		
        		row.label              = resultSet.getString("LDAPServer");
        		row.timeout            = resultSet.getInt("LDAPServerPort");
        		row.sslFips            = resultSet.getBoolean("fipsRequired");
        		
        		row.messageSelector    = resultSet.getString("AMSKeystore");
        		row.subscription       = resultSet.getString("Version");
        		row.retryCount         = resultSet.getInt("Platform");
        		
        		fixIconName(row);
	        }
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getQMgr", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgr", "Error: " + e.getMessage());
			}
        	try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
        		DebugLog.log(INTERNAL_NAME, "getQMgr", "Error: " + e.getMessage());
			}
        }

        return row;
    }
    
    /**
     * Maps a profile name to its Id, or -1 when the name is unknown or the query fails; the
     * argument is compared with QMgrProfileName, not with the QMgrName column.
     */
    public int getQMgrId(String qMgrName) {
 		DebugLog.log(INTERNAL_NAME, "getQMgrId", "");

        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        int qMgrId = -1;
    	
        try {
	        preparedStatement = connection.prepareStatement("select Id from QMgrs where QMgrProfileName=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	preparedStatement.setString(1, qMgrName);

        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getQMgrId", "qMgrName='" + qMgrName + "' : Id='" + resultSet.getString("Id") + "'");
				qMgrId = resultSet.getInt("Id");
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getQMgrId", e.getMessage());
        }
        finally {
	        try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrId", "Error: " + e.getMessage());
			}
	        try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrId", "Error: " + e.getMessage());
			}
        }

        return qMgrId;
    }
    
    /**
     * Loads every profile, in whatever order SQLite returns them since the query has no ORDER BY.
     * Unlike getQMgr and getQMgrsInGroup it wraps the reads of QMgrType, AMSKeystore, Version and
     * Platform in their own try blocks, so a file not yet upgraded still yields complete rows,
     * with access mode 'A', empty strings and 0 for those fields.
     */
    public ArrayList getQMgrs() {
 		DebugLog.log(INTERNAL_NAME, "getQMgrs", "");

 		ArrayList<QueueSettings> qmgrs = new ArrayList<QueueSettings>(); 
        PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        String clearTextPasswd = "";
        char cType = 'A';
        int qMgrType = 1;
    	
        try {
	        preparedStatement = this.connection.prepareStatement("select * from QMgrs; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        resultSet = preparedStatement.executeQuery();
	        while (resultSet.next()) {
		 		DebugLog.log(INTERNAL_NAME, "getQMgrs", "QMgrProfileName = " + resultSet.getString("QMgrProfileName"));
        		QueueSettings row = new QueueSettings();
        		row.count              = resultSet.getInt("Id");
        		row.name               = resultSet.getString("QMgrProfileName");
        		row.description        = resultSet.getString("QMgrName");
        		row.userId             = resultSet.getString("ChannelName");
        		row.password           = resultSet.getString("HostName");
        		row.maxMessageLength   = resultSet.getInt("PortNumber");
        		
        		// getInt on a column missing from the result throws SQLException; catching it here
        		// keeps the row and falls back to access mode 'A' instead of abandoning the whole
        		// list.
        		try {
	        		qMgrType = resultSet.getInt("QMgrType");
	            		
	        		if (QMGR_TYPE_D == qMgrType) {
	            		cType = 'D';
	            	}
	            	else if (QMGR_TYPE_M == qMgrType) {
	            		cType = 'M';
	            	}
        			else {
        				cType = 'A';
        			}
	        		
	            	row.accessMode         = cType;
        		}
        		catch (SQLException e1) {
	        		row.accessMode         = 'A';
        		}

        		row.port               = resultSet.getInt("CmdLevel");
        		row.host               = resultSet.getString("TimeZone");
        		row.iconName           = resultSet.getString("IconName");
        		row.channelName        = resultSet.getString("UserID");
        		
        		// Same decrypt-only-when-non-blank rule as in getQMgrsInGroup; a blank stored
        		// value leaves channelDefinition untouched.
        		String passwd = resultSet.getString("Password");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.channelDefinition  = clearTextPasswd;
        		}
        		
        		row.useSsl             = resultSet.getBoolean("PromptForPassword");
        		row.autoConnect        = resultSet.getBoolean("CompatibilityMode");
        		row.modelQueueName     = resultSet.getString("ModelQueueName");
        		row.dynamicQueuePrefix = resultSet.getString("SecurityExitName");
        		row.alias              = resultSet.getString("SecurityExitData");
        		row.transmissionQueue  = resultSet.getString("SecurityExitPath");
        		row.remoteQueueManager = resultSet.getString("SendExitName");
        		row.remoteQueue        = resultSet.getString("SendExitData");
        		row.replyToQueue       = resultSet.getString("SendExitPath");
        		row.xmitQueue          = resultSet.getString("ReceiveExitName");
        		row.clusterName        = resultSet.getString("ReceiveExitData");
        		row.clusterQueue       = resultSet.getString("ReceiveExitPath");
        		row.sslCipherSpec      = resultSet.getString("CipherSpec");
        		row.sslPeerName        = resultSet.getString("PeerName");
        		
        		row.trustStorePath     = resultSet.getString("TrustedStore");
        		passwd = resultSet.getString("TrustedStorePasswd");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.trustStorePassword = clearTextPasswd;
        		}
        		
        		row.keyStorePath       = resultSet.getString("KeyStore");
        		passwd = resultSet.getString("KeyStorePasswd");
        		if (passwd != null && !"".equals(passwd.trim())) {
        			clearTextPasswd = decryptPassword(passwd);
        			row.keyStorePassword = clearTextPasswd;
        		}
        		
        		row.label              = resultSet.getString("LDAPServer");
        		row.timeout            = resultSet.getInt("LDAPServerPort");
        		row.sslFips            = resultSet.getBoolean("fipsRequired");
        		
        		// Each of the three late-added columns gets its own try, so one missing column
        		// does not reset the others read successfully.
        		try {
        			row.messageSelector    = resultSet.getString("AMSKeystore");
        		}
        		catch (SQLException e1) {
        			row.messageSelector    = "";
        		}
        		
        		try {
        			row.subscription       = resultSet.getString("Version");
        		}
        		catch (SQLException e1) {
        			row.subscription  = "";
        		}
        		
        		try {
        			row.retryCount         = resultSet.getInt("Platform");
        		}
        		catch (SQLException e1) {
            		row.retryCount = 0;
        		}
        		fixIconName(row);
        		qmgrs.add(row);
	        }
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getQMgrs", "Error: " + e.getMessage());
        }
        finally {
	        try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrs", "Error: " + e.getMessage());
			}
	        try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getQMgrs", "Error: " + e.getMessage());
			}
        }

        return qmgrs;
    }
    
    /**
     * Stores a new profile and puts it in the named group: encrypt the three passwords, resolve
     * the group Id, insert the QMgrs row, read its generated Id back into qmgr.count, then insert
     * the membership row. The caller's object is changed, since count receives the new Id, and
     * true is returned once the QMgrs insert has succeeded, even if the membership insert
     * afterwards fails.
     */
    public boolean addQMgr(QueueSettings qmgr, String groupName) {
 		DebugLog.log(INTERNAL_NAME, "addQMgr", "");

 		PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        boolean retval = false;
    	int groupId = -1;
    	int newQmgrId = -1;
    	String password = "";
    	String trustStorePassword = "";
    	String keyStorePassword = "";
    	// Overwritten from accessMode before it is bound, so this initial value never reaches the
    	// database.
    	int qMgrType = 4;

    	
    	// Blank or null passwords are stored as an empty string rather than encrypted; non-blank
    	// ones are trimmed first, so surrounding spaces are not kept. Encryption happens before
    	// the try, so an exception from it is not handled by the SQLException catch below.
    	if (qmgr.channelDefinition != null && !"".equals(qmgr.channelDefinition.trim())) {
    		password = encryptPassword(qmgr.channelDefinition.trim());
    	}
    	
    	if (qmgr.trustStorePassword != null && !"".equals(qmgr.trustStorePassword.trim())) {
    		trustStorePassword = encryptPassword(qmgr.trustStorePassword.trim());
    	}
    	
    	if (qmgr.keyStorePassword != null && !"".equals(qmgr.keyStorePassword.trim())) {
    		keyStorePassword = encryptPassword(qmgr.keyStorePassword.trim());
    	}
    	
        try {	        
			// An unknown group name leaves groupId at -1, and that -1 is written into QMgrsInGroup
			// further down; unlike moveQMgrToNewGroup, no group is created here.
			preparedStatement = this.connection.prepareStatement("select Id from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, groupName);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "addQMgr", "Group Id = " + resultSet.getInt("Id"));
        		groupId = resultSet.getInt("Id");
        	}

        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
        	
        	// Parameter indexes 1 to 35 follow this column list, which matches the table
        	// definition; a column added to the table needs a placeholder, index and setter here
        	// and in updateQMgr.
        	preparedStatement = this.connection.prepareStatement("insert into QMgrs (QMgrProfileName, QMgrName, ChannelName, HostName, PortNumber, QMgrType, "
        			+ "CmdLevel, TimeZone, IconName, UserID, Password, PromptForPassword, "
        			+ "CompatibilityMode, ModelQueueName, SecurityExitName, SecurityExitData, SecurityExitPath, "
        			+ "SendExitName, SendExitData, SendExitPath, ReceiveExitName, ReceiveExitData, "
        			+ "ReceiveExitPath, CipherSpec, PeerName, TrustedStore, TrustedStorePasswd, "
        			+ "KeyStore, KeyStorePasswd, LDAPServer, LDAPServerPort, fipsRequired, AMSKeystore, "
        			+ "Version, Platform) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
	        preparedStatement.setString(1, qmgr.name);
	        preparedStatement.setString(2, qmgr.description);
	        preparedStatement.setString(3, qmgr.userId);
	        preparedStatement.setString(4, qmgr.password);
	        preparedStatement.setInt(5, qmgr.maxMessageLength);
	        // Access mode becomes the stored code: 'D' gives 2, 'M' gives 4, anything else gives
	        // 1. Example: accessMode 'X' is stored as 1 and read back as 'A'.
	        if ('D' == qmgr.accessMode) {
	        	qMgrType = QMGR_TYPE_D;
	        }
	        else if ('M' == qmgr.accessMode) {
	        	qMgrType = QMGR_TYPE_M;
	        }
	        else {
	        	qMgrType = QMGR_TYPE_A;
	        }
	        preparedStatement.setInt(6, qMgrType);
	        preparedStatement.setInt(7, qmgr.port);
	        preparedStatement.setString(8, qmgr.host);
	        preparedStatement.setString(9, qmgr.iconName);
	        preparedStatement.setString(10, qmgr.channelName);
	        preparedStatement.setString(11, password);
	        preparedStatement.setBoolean(12, qmgr.useSsl);
	        preparedStatement.setBoolean(13, qmgr.autoConnect);
	        preparedStatement.setString(14, qmgr.modelQueueName);
	        preparedStatement.setString(15, qmgr.dynamicQueuePrefix);
	        preparedStatement.setString(16, qmgr.alias);
	        preparedStatement.setString(17, qmgr.transmissionQueue);
	        preparedStatement.setString(18, qmgr.remoteQueueManager);
	        preparedStatement.setString(19, qmgr.remoteQueue);
	        preparedStatement.setString(20, qmgr.replyToQueue);
	        preparedStatement.setString(21, qmgr.xmitQueue);
	        preparedStatement.setString(22, qmgr.clusterName);
	        preparedStatement.setString(23, qmgr.clusterQueue); 
	        preparedStatement.setString(24, qmgr.sslCipherSpec);
	        preparedStatement.setString(25, qmgr.sslPeerName);
	        preparedStatement.setString(26, qmgr.trustStorePath);
	        preparedStatement.setString(27, trustStorePassword);
	        preparedStatement.setString(28, qmgr.keyStorePath);
	        preparedStatement.setString(29, keyStorePassword); 
	        preparedStatement.setString(30, qmgr.label);
	        preparedStatement.setInt(31, qmgr.timeout);
	        preparedStatement.setBoolean(32, qmgr.sslFips);
	        preparedStatement.setString(33, qmgr.messageSelector);
	        preparedStatement.setString(34, qmgr.subscription);
	        preparedStatement.setInt(35, qmgr.retryCount);
	            
	        // A repeated profile name violates the UNIQUE constraint here; the exception skips
	        // everything below, so retval stays false and no membership row is written.
	        preparedStatement.executeUpdate();
	        retval = true;
	        
	        try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
	        try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
	        
	        // Reads the new row back by its unique profile name to learn the Id SQLite generated.
	        preparedStatement = this.connection.prepareStatement("select QMgrProfileName, Id from QMgrs where QMgrProfileName=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, qmgr.name);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
        		DebugLog.log(INTERNAL_NAME, "addQMgr", "Id = " + resultSet.getInt("Id") + " : QMgrProfileName = " + resultSet.getString("QMgrProfileName"));
        		newQmgrId = resultSet.getInt("Id");
        		qmgr.count = newQmgrId;
        	}

        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
        	try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
	        
	        // qmgr.count now holds the new Id. QMgrId is the membership table's primary key, so
	        // this insert fails if a membership row for that Id already exists; the failure is
	        // logged, but retval was already set to true.
	        preparedStatement = this.connection.prepareStatement("insert into QMgrsInGroup (QMgrId, GroupId) values (?,?); ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setInt(1, qmgr.count);
        	preparedStatement.setInt(2, groupId);
        	
        	preparedStatement.executeUpdate();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "addQMgr", e.getMessage());
        }
        finally {
        	try {
	        	if (resultSet != null) 
					resultSet.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
	        try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "addQMgr", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Overwrites all 35 data columns, including the profile name, of the row whose Id equals
     * qmgr.count, then vacuums. It returns true once the statement runs even when no row has that
     * Id, and leaves group membership alone; moveQMgrToNewGroup changes that.
     */
    public boolean updateQMgr(QueueSettings qmgr) {
 		DebugLog.log(INTERNAL_NAME, "updateQMgr", "");

        PreparedStatement preparedStatement = null;
        boolean retval = false;
    	int qMgrType = 4;
    	String password = "";
    	String trustStorePassword = "";
    	String keyStorePassword = "";

    	// Every update rewrites all three password columns, so a blank field in qmgr replaces
    	// whatever was stored with an empty string.
    	if (qmgr.channelDefinition != null && !"".equals(qmgr.channelDefinition.trim())) {
    		password = encryptPassword(qmgr.channelDefinition.trim());
    	}
    	
    	if (qmgr.trustStorePassword != null && !"".equals(qmgr.trustStorePassword.trim())) {
    		trustStorePassword = encryptPassword(qmgr.trustStorePassword.trim());
    	}
    	
    	if (qmgr.keyStorePassword != null && !"".equals(qmgr.keyStorePassword.trim())) {
    		keyStorePassword = encryptPassword(qmgr.keyStorePassword.trim());
    	}
    	
        try {
	        preparedStatement = connection.prepareStatement("update QMgrs set "
	        		+ "QMgrProfileName=?, "
	        		+ "   QMgrName=?, "
	        		+ "   ChannelName=?, "
	        		+ "   HostName=?, "
	        		+ "   PortNumber=?, "
	        		+ "   QMgrType=?, "
	        		+ "   CmdLevel=?, "
	        		+ "   TimeZone=?, "
	        		+ "   IconName=?, "
	        		+ "   UserID=?, "
	        		+ "   Password=?, "
	        		+ "   PromptForPassword=?, "
	        		+ "   CompatibilityMode=?, "
	        		+ "   ModelQueueName=?, "
	        		+ "   SecurityExitName=?, "
	        		+ "   SecurityExitData=?, "
	        		+ "   SecurityExitPath=?, "
	        		+ "   SendExitName=?, "
	        		+ "   SendExitData=?, "
	        		+ "   SendExitPath=?, "
	        		+ "   ReceiveExitName=?, "
	        		+ "   ReceiveExitData=?, "
	        		+ "   ReceiveExitPath=?, "
	        		+ "   CipherSpec=?, "
	        		+ "   PeerName=?, "
	        		+ "   TrustedStore=?, "
	        		+ "   TrustedStorePasswd=?, "
	        		+ "   KeyStore=?, "
	        		+ "   KeyStorePasswd=?, "
	        		+ "   LDAPServer=?, "
	        		+ "   LDAPServerPort=?, "
	        		+ "   fipsRequired=?, "
	        		+ "   AMSKeystore=?, "
	        		+ "   Version=?, "
               		+ "    Platform=? where Id=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, qmgr.name);
	        preparedStatement.setString(2, qmgr.description);
	        preparedStatement.setString(3, qmgr.userId);
	        preparedStatement.setString(4, qmgr.password);
	        preparedStatement.setInt(5, qmgr.maxMessageLength);
	        // Same access-mode-to-code conversion as in addQMgr: 'D' to 2, 'M' to 4, anything else
	        // to 1.
	        if ('D' == qmgr.accessMode) {
	        	qMgrType = QMGR_TYPE_D;
	        }
	        else if ('M' == qmgr.accessMode) {
	        	qMgrType = QMGR_TYPE_M;
	        }
	        else {
	        	qMgrType = QMGR_TYPE_A;
	        }
	        preparedStatement.setInt(6, qMgrType);
	        preparedStatement.setInt(7, qmgr.port);
	        preparedStatement.setString(8, qmgr.host);
	        preparedStatement.setString(9, qmgr.iconName);
	        preparedStatement.setString(10, qmgr.channelName);
	        preparedStatement.setString(11, password);
	        preparedStatement.setBoolean(12, qmgr.useSsl);
	        preparedStatement.setBoolean(13, qmgr.autoConnect);
	        preparedStatement.setString(14, qmgr.modelQueueName);
	        preparedStatement.setString(15, qmgr.dynamicQueuePrefix);
	        preparedStatement.setString(16, qmgr.alias);
	        preparedStatement.setString(17, qmgr.transmissionQueue);
	        preparedStatement.setString(18, qmgr.remoteQueueManager);
	        preparedStatement.setString(19, qmgr.remoteQueue);
	        preparedStatement.setString(20, qmgr.replyToQueue);
	        preparedStatement.setString(21, qmgr.xmitQueue);
	        preparedStatement.setString(22, qmgr.clusterName);
	        preparedStatement.setString(23, qmgr.clusterQueue); 
	        preparedStatement.setString(24, qmgr.sslCipherSpec);
	        preparedStatement.setString(25, qmgr.sslPeerName);
	        preparedStatement.setString(26, qmgr.trustStorePath);
	        preparedStatement.setString(27, trustStorePassword);
	        preparedStatement.setString(28, qmgr.keyStorePath);
	        preparedStatement.setString(29, keyStorePassword); 
	        preparedStatement.setString(30, qmgr.label);
	        preparedStatement.setInt(31, qmgr.timeout);
	        preparedStatement.setBoolean(32, qmgr.sslFips);
	        preparedStatement.setString(33, qmgr.messageSelector);
	        preparedStatement.setString(34, qmgr.subscription);
	        preparedStatement.setInt(35, qmgr.retryCount);
	        
	        // The Id placeholder is the 36th, after the 35 column values; it comes from count,
	        // which the readers fill from the Id column.
	        preparedStatement.setInt(36, qmgr.count);
	            
	        preparedStatement.executeUpdate();
	        retval = true;
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "updateQMgr", e.getMessage());
        }
        finally {
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "updateQMgr", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
    
    /**
     * Writes only the CmdLevel column, taking the value from qmgr.port and the row from qmgr.count
     * in line with the readers' mapping, then vacuums; it returns true once the update runs,
     * whether or not a row matched.
     */
    public boolean updateQMgrsCmdLevel(QueueSettings qmgr) {
 		DebugLog.log(INTERNAL_NAME, "updateQMgrsCmdLevel", "");

        PreparedStatement preparedStatement = null;
        boolean retval = false;
    	
        try {
	        preparedStatement = connection.prepareStatement("update QMgrs set CmdLevel=? where Id=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setInt(1, qmgr.port);
	        preparedStatement.setInt(2, qmgr.count);
	            
	        preparedStatement.executeUpdate();
	        retval = true;
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "updateQMgrsCmdLevel", e.getMessage());
        }
        finally {
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "updateQMgrsCmdLevel", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
    
    /**
     * Writes only the Version column from qmgr.subscription for the row whose Id is qmgr.count,
     * then vacuums; true does not mean a row matched.
     */
    public boolean updateQMgrsVersion(QueueSettings qmgr) {
 		DebugLog.log(INTERNAL_NAME, "updateQMgrsVersion", "");

        PreparedStatement preparedStatement = null;
        boolean retval = false;
    	
        try {
	        preparedStatement = connection.prepareStatement("update QMgrs set Version=? where Id=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, qmgr.subscription);
	        preparedStatement.setInt(2, qmgr.count);
	            
	        preparedStatement.executeUpdate();
	        retval = true;
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "updateQMgrsVersion", e.getMessage());
        }
        finally {
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "updateQMgrsVersion", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
    
    /**
     * Writes only the Platform column from qmgr.retryCount for the row whose Id is qmgr.count,
     * then vacuums; true does not mean a row matched.
     */
    public boolean updateQMgrsPlatform(QueueSettings qmgr) {
 		DebugLog.log(INTERNAL_NAME, "updateQMgrsPlatform", "");

        PreparedStatement preparedStatement = null;
        boolean retval = false;
    	
        try {
	        preparedStatement = connection.prepareStatement("update QMgrs set Platform=? where Id=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setInt(1, qmgr.retryCount);
	        preparedStatement.setInt(2, qmgr.count);
	            
	        preparedStatement.executeUpdate();
	        retval = true;
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "updateQMgrsPlatform", e.getMessage());
        }
        finally {
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "updateQMgrsPlatform", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
      
    /**
     * Removes a profile by Id in three statements: its membership row, its favorites, then the
     * profile row. No foreign keys cascade, so this method is what clears QMgrsInGroup and
     * Favorites of the Id. JDBC connections start in auto-commit mode and openDB leaves that
     * unchanged, so if a later delete fails the earlier ones have already taken effect and false
     * is returned.
     */
    public boolean deleteQMgr(QueueSettings qmgr) {
 		DebugLog.log(INTERNAL_NAME, "deleteQMgr", "");

    	PreparedStatement preparedStatement = null;
        boolean retval = false;
        
        try {
	        preparedStatement = connection.prepareStatement("delete from QMgrsInGroup where QMgrId=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setInt(1, qmgr.count);	    
	        preparedStatement.executeUpdate();
	        
	        try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "deleteQMgr", "Error: " + e.getMessage());
			}
        	
	        // Favorites are matched on their QMgrId column, the same column getFavorites joins on,
	        // so favorites left behind for a missing profile would just drop out of its result.
	        preparedStatement = connection.prepareStatement("delete from Favorites where QMgrId=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setInt(1, qmgr.count);	    
	        preparedStatement.executeUpdate();
	        
	        try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "deleteQMgr", "Error: " + e.getMessage());
			}
        	
	        preparedStatement = connection.prepareStatement("delete from QMgrs where Id=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setInt(1, qmgr.count);	    
	        preparedStatement.executeUpdate();
	        retval = true;
	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "deleteQMgr", e.getMessage());
        }
        finally {
        	try {
				if (preparedStatement != null)
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "deleteQMgr", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Changes only the profile name of the row whose Id is qmgr.count to qmgr.name, then vacuums;
     * a name already used by another profile breaks the UNIQUE constraint and returns false.
     */
    public boolean renameQMgr(String oldName, QueueSettings qmgr) {
 		DebugLog.log(INTERNAL_NAME, "renameQMgr", "");

        PreparedStatement preparedStatement = null;
        boolean retval = false;
        
        try {
	        preparedStatement = connection.prepareStatement("update QMgrs  set QMgrProfileName=? where Id=?; ");
	        preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
	        	
	        preparedStatement.setString(1, qmgr.name);
	        preparedStatement.setInt(2, qmgr.count);
	            
	        preparedStatement.executeUpdate();
	        retval = true;	
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "renameQMgr", e.getMessage());
        }
        finally {
        	try {
	        	if (preparedStatement != null) 
					preparedStatement.close();
			} 
	       	catch (SQLException e) {
	       		DebugLog.log(INTERNAL_NAME, "renameQMgr", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Moves one profile to the group named newName, creating that group first when it does not
     * exist. The profile is found by qmgr.count in QMgrsInGroup; if it has no membership row the
     * update changes nothing but true is still returned.
     */
    public boolean moveQMgrToNewGroup(QueueSettings qmgr, String oldName, String newName) {
 		DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "");

        PreparedStatement preparedStatement = null;
        PreparedStatement qmgrPS = null;
        PreparedStatement moveQmgrPS = null;
        ResultSet resultSet = null;
        boolean retval = false;
    	int newGroupId = -1;
    	
        try {
        	preparedStatement = this.connection.prepareStatement("select Id from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, newName);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "New Group Id = " + resultSet.getInt("Id"));
        		newGroupId = resultSet.getInt("Id");
        	}

    		// When the lookup found nothing, the group is inserted and the same prepared select is
    		// run again to obtain its new Id. Example: newName 'test' is missing, the insert gives
    		// it Id 7, the second query returns 7 and 7 is written into the membership row.
    		if (newGroupId == -1) {
    			try {
            		if (resultSet != null) 
    					resultSet.close();
    			} 
            	catch (SQLException e) {
               		DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "Error: " + e.getMessage());
    			}

    			qmgrPS = this.connection.prepareStatement("insert into Groups (Name) values (?); ");
    			qmgrPS.setQueryTimeout(30);  // set timeout to 30 sec.
    			qmgrPS.setString(1, newName);
	            
    			qmgrPS.executeUpdate();
	        
	
				// The parameter is bound again with the same name and the existing prepared select
				// is reused rather than prepared anew.
				preparedStatement.setString(1, newName);
	        	resultSet = preparedStatement.executeQuery();
	        	while (resultSet.next()) {
	        		DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "New Id = " + resultSet.getInt("Id"));
	        		newGroupId = resultSet.getInt("Id");
	        	}
    		}
        	    
    		// If even the second lookup found no group, newGroupId is still -1 and that value is
    		// written into the membership row.
    		moveQmgrPS = this.connection.prepareStatement("update QMgrsInGroup set GroupId=? where QMgrId=?; ");
    		moveQmgrPS.setQueryTimeout(30);  // set timeout to 30 sec.
    		moveQmgrPS.setInt(1, newGroupId);
    		moveQmgrPS.setInt(2, qmgr.count);
            
    		moveQmgrPS.executeUpdate();
    		retval = true;
        
    		optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
       		catch (SQLException e) {
       			DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "Error: " + e.getMessage());
			}
       		try {
	        	if (qmgrPS != null) 
					qmgrPS.close();
			} 
	       	catch (SQLException e) {
	       		DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "Error: " + e.getMessage());
			}
            try {
        		if (moveQmgrPS != null) 
					moveQmgrPS.close();
			} 
            catch (SQLException e) {
            	DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "Error: " + e.getMessage());
			}
            try {
	        	if (preparedStatement != null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
		       	DebugLog.log(INTERNAL_NAME, "moveQMgrToNewGroup", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Moves every profile from group oldName to newName, creating newName when it is missing, with
     * one update that rewrites the GroupId of all matching membership rows. The old group's row
     * itself is kept; only memberships change.
     */
    public boolean moveQMgrsToNewGroup(String oldName, String newName) {
 		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "");

        PreparedStatement preparedStatement = null;
        PreparedStatement qmgrPS = null;
        PreparedStatement moveQmgrPS = null;
        ResultSet resultSet = null;
        boolean retval = false;
        int oldGroupId = -1;
    	int newGroupId = -1;
    	
        try {
        	preparedStatement = this.connection.prepareStatement("select Id from Groups where Name=?; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	preparedStatement.setString(1, oldName);
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Old Id = " + resultSet.getInt("Id"));
        		oldGroupId = resultSet.getInt("Id");
        	}

        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Error: " + e.getMessage());
			}

			// The same prepared select is reused for the second name; running it again gives a
			// fresh result set, the earlier one having been closed just above.
			preparedStatement.setString(1, newName);
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
        		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "New Id = " + resultSet.getInt("Id"));
        		newGroupId = resultSet.getInt("Id");
        	}

    		// A missing target group is created and looked up again exactly as in
    		// moveQMgrToNewGroup.
    		if (newGroupId == -1) {
    			try {
            		if (resultSet != null) 
    					resultSet.close();
    			} 
            	catch (SQLException e) {
               		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Error: " + e.getMessage());
    			}

    			qmgrPS = this.connection.prepareStatement("insert into Groups (Name) values (?); ");
    			qmgrPS.setQueryTimeout(30);  // set timeout to 30 sec.
    			qmgrPS.setString(1, newName);
	            
    			qmgrPS.executeUpdate();
	        
	
				preparedStatement.setString(1, newName);
	        	resultSet = preparedStatement.executeQuery();
	        	while (resultSet.next()) {
	        		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "New Id = " + resultSet.getInt("Id"));
	        		newGroupId = resultSet.getInt("Id");
	        	}
    		}
        	    
    		moveQmgrPS = this.connection.prepareStatement("update QMgrsInGroup set GroupId=? where GroupId=?; ");
    		moveQmgrPS.setQueryTimeout(30);  // set timeout to 30 sec.
    		moveQmgrPS.setInt(1, newGroupId);
    		// An unknown oldName leaves oldGroupId at -1, so this moves the profiles whose
    		// membership holds -1, such as those added by addQMgr with an unknown group name.
    		moveQmgrPS.setInt(2, oldGroupId);
            
    		moveQmgrPS.executeUpdate();
    		retval = true;
        
    		optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
       		catch (SQLException e) {
       			DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Error: " + e.getMessage());
			}
       		try {
	        	if (qmgrPS != null) 
					qmgrPS.close();
			} 
	       	catch (SQLException e) {
	       	 	DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Error: " + e.getMessage());
			}
            try {
        		if (moveQmgrPS != null) 
					moveQmgrPS.close();
			} 
            catch (SQLException e) {
            	 DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Error: " + e.getMessage());
			}
            try {
	        	if (preparedStatement != null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
	        	 DebugLog.log(INTERNAL_NAME, "moveQMgrsToNewGroup", "Error: " + e.getMessage());
			}
        }

        return retval;
    }
    
    /**
     * Scans every profile name and returns the greatest length, or 0 when there are no profiles or
     * the query fails. Example: names QM1 and PRODQM give 6. QMgrProfileName is NOT NULL, so s is
     * never null here.
     */
    public int getLongestQMgrNameLength() {
 		DebugLog.log(INTERNAL_NAME, "getLongestQMgrNameLength", "");
 		int len = 0;
 		
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String s = "";

        try {
        	preparedStatement = this.connection.prepareStatement("select QMgrProfileName from QMgrs; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
        		s = resultSet.getString("QMgrProfileName");
        		if (s.length() > len) {
        			len = s.length(); 
        		}
       	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getLongestQMgrNameLength", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
        		DebugLog.log(INTERNAL_NAME, "getLongestQMgrNameLength", "Error: " + e.getMessage());
			}

        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
		       	DebugLog.log(INTERNAL_NAME, "getLongestQMgrNameLength", "Error: " + e.getMessage());
			}
        }
 		
 		DebugLog.log(INTERNAL_NAME, "getLongestQMgrNameLength", "getLongestQMgrNameLength() : len=" + len);
 		
 		return len;
   }

    /**
     * Builds rows for a favorites table: each entry is an Object[3] holding an icon, the
     * open-attribute object for a queue or topic, and the profile name. The inner join drops
     * favorites whose QMgrId matches no profile, and ordering by the favorite Id returns rows in
     * insertion order, which is the order saveAllFavorites last wrote them in.
     */
    public Object[][] getFavorites() {
 		DebugLog.log(INTERNAL_NAME, "getFavorites", "");

 		ArrayList<Object[]> retval = new ArrayList<Object[]>();
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
        	// The subquery renames Favorites.Id to FavId and the outer query orders by it;
        	// QMgrProfileName is the only column taken from QMgrs.
        	preparedStatement = this.connection.prepareStatement("select * from ("
        				+ "  select Favorites.Id as FavId, QMgrId, ObjectName, ObjectType, Context, ConvertOnGet, ReadOnly, TopicString, zOSSharedQ, zOSByMsgId, StartMsgRange, EndMsgRange, QType, QMgrProfileName from Favorites "
        				+ " JOIN QMgrs ON Favorites.QMgrId=QMgrs.Id ) order by FavId; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.

        	OpenQueueAttributes oqAttrs = null;
        	OpenTopicAttributes otAttrs = null;
        	Object[] fav = null;
        	URL url = null;
        	ImageIcon icon = null;
	            
        	resultSet = preparedStatement.executeQuery();
	        while (resultSet.next()) {
        		fav =new Object[3];
        		
         		DebugLog.log(INTERNAL_NAME, "getFavorites", "QMgrId = " + resultSet.getInt("QMgrId") + " : QMgrProfileName=" + resultSet.getString("QMgrProfileName"));

         		// A true ObjectType marks a queue favorite; the queue branch also reads the zOS
         		// flags, message range and QType, while the topic branch reads TopicString
         		// instead.
         		if (resultSet.getBoolean("ObjectType")) {
		        	oqAttrs = new OpenQueueAttributes(resultSet.getInt("QMgrId"), resultSet.getString("ObjectName"), resultSet.getString("QMgrProfileName"), 
		        			resultSet.getBoolean("ConvertOnGet"), resultSet.getBoolean("ReadOnly"), resultSet.getInt("Context"), 
		        			resultSet.getBoolean("zOSSharedQ"), resultSet.getBoolean("zOSByMsgId"), resultSet.getInt("StartMsgRange"), 
		        			resultSet.getInt("EndMsgRange"), resultSet.getInt("QType"));
		        	fav[1] =oqAttrs;
		        	
		        	// Chooses the icon from getMsgLimit, the value addFavorite and
		        	// saveAllFavorites store in QType: 1 uses ql.gif, 3 qa.gif, 7 qc.gif, 6
		        	// qr.gif, and any other value falls back to ql.gif.
		        	if (oqAttrs.getMsgLimit() == 1) {
		        		url = AppResources.class.getResource("images/16/ql.gif");
		        	}
		        	else if (oqAttrs.getMsgLimit() == 3) {
		        		url = AppResources.class.getResource("images/16/qa.gif");
		        	}
		        	else if (oqAttrs.getMsgLimit() == 7) {
		        		url = AppResources.class.getResource("images/16/qc.gif");
		        	}
		        	else if (oqAttrs.getMsgLimit() == 6) {
		        		url = AppResources.class.getResource("images/16/qr.gif");
		        	}
		        	else {
		        		url = AppResources.class.getResource("images/16/ql.gif");
		        	}
		        	icon = new ImageIcon(url);
		        	fav[0] =icon;
		        }
		        else {
		        	// The topic attributes receive QMgrId, TopicString and ObjectName in that
		        	// order, then the profile name and the ConvertOnGet, ReadOnly and Context
		        	// columns.
		        	otAttrs = new OpenTopicAttributes(resultSet.getInt("QMgrId"), resultSet.getString("TopicString"), 
		        			resultSet.getString("ObjectName"), resultSet.getString("QMgrProfileName"), 
		        			resultSet.getBoolean("ConvertOnGet"), resultSet.getBoolean("ReadOnly"), resultSet.getInt("Context"));
		        	fav[1] =otAttrs;
		        	
		        	url = AppResources.class.getResource("images/16/topic.png");
	        		icon = new ImageIcon(url);
	        		fav[0] =icon;
		        }
		        // Slot 2 holds the profile name; slot 0 is the icon and slot 1 the attributes
		        // object that saveAllFavorites reads back.
		        fav[2] =resultSet.getString("QMgrProfileName");
		        
		        retval.add(fav);
	        }
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getFavorites", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
 				DebugLog.log(INTERNAL_NAME, "getFavorites", "Error: " + e.getMessage());
			}
	        try {
	        	if (preparedStatement != null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
 				DebugLog.log(INTERNAL_NAME, "getFavorites", "Error: " + e.getMessage());
			}
        }

        // Copies the list into a two-dimensional array; each preallocated inner array is replaced
        // by a row built above. A query error part-way returns only the rows built before it.
        Object[][] favs = new Object[retval.size()][3];
        for (int i = 0; i < retval.size(); i++) {
        	favs[i] = retval.get(i);
        }
        return favs;
    }
    
    /**
     * Counts every row in Favorites, including any whose profile no longer exists and which
     * getFavorites would therefore leave out; 0 on error.
     */
    public int getFavoritesCount() {
 		DebugLog.log(INTERNAL_NAME, "getFavoritesCount", "");
 		
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        int favRetval = 0;

        try {
			preparedStatement = this.connection.prepareStatement("select count(*) from Favorites; ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	resultSet = preparedStatement.executeQuery();
        	while (resultSet.next()) {
         		DebugLog.log(INTERNAL_NAME, "getFavoritesCount", "{1} Count = " + resultSet.getInt(1));
        		favRetval = resultSet.getInt(1);
        	}
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "getFavoritesCount", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getFavoritesCount", "Error: " + e.getMessage());
			}
        	try {
        		if (preparedStatement != null) 
					preparedStatement.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "getFavoritesCount", "Error: " + e.getMessage());
			}
        }

        return favRetval;
    }
    
    /**
     * Inserts one queue favorite with ObjectType true, taking values from getters named
     * differently from the columns: the queue name goes to ObjectName, getOpenOptions to qMgrId,
     * getEnabled to ConvertOnGet, getSelected to ReadOnly, getBlockSize to Context, getReadOnly to
     * zOSSharedQ, getConvertOnGet to zOSByMsgId and getMsgLimit to QType. saveAllFavorites binds
     * the same getters in the same order, so a change here belongs there too.
     */
    public boolean addFavorite(OpenQueueAttributes qAttrs) {
 		DebugLog.log(INTERNAL_NAME, "addFavorite", "OpenQueueAttributes");

 		PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        boolean retval = false;
    	
        try {
	        // The lower-case qMgrId still names the QMgrId column because SQLite compares
	        // identifiers without regard to case.
	        preparedStatement = connection.prepareStatement("insert into Favorites (ObjectName, ObjectType, qMgrId, ConvertOnGet, ReadOnly, "
	        		+ "Context, zOSSharedQ, zOSByMsgId, StartMsgRange, EndMsgRange, QType) values (?,?,?,?,?,?,?,?,?,?,?); ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, qAttrs.getQueueName());
	        preparedStatement.setBoolean(2, true);
	        preparedStatement.setInt(3, qAttrs.getOpenOptions());
	        preparedStatement.setBoolean(4, qAttrs.getEnabled());
	        preparedStatement.setBoolean(5, qAttrs.getSelected());
	        preparedStatement.setInt(6, qAttrs.getBlockSize());
	        preparedStatement.setBoolean(7, qAttrs.getReadOnly());
	        preparedStatement.setBoolean(8, qAttrs.getConvertOnGet());
	        preparedStatement.setInt(9, qAttrs.getStartMsgNumber());
	        preparedStatement.setInt(10, qAttrs.getEndMsgNumber());
	        preparedStatement.setInt(11, qAttrs.getMsgLimit());
		            
	        // No duplicate check is made and no VACUUM follows; with no unique constraint beyond
	        // Id, adding the same queue twice stores two rows.
	        preparedStatement.executeUpdate();
	        retval = true;
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "addFavorite", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addFavorite", "Error: " + e.getMessage());
			}
	        try {
			 	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addFavorite", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
    
    /**
     * Inserts one topic favorite with ObjectType false, leaving the queue-only columns at their
     * defaults. getTopicString is stored in ObjectName and getTopicName in TopicString, while
     * getOpenOptions, getEnabled, getSelected and getBlockSize fill QMgrId, ConvertOnGet, ReadOnly
     * and Context; saveAllFavorites uses the same bindings.
     */
    public boolean addFavorite(OpenTopicAttributes tAttrs) {
 		DebugLog.log(INTERNAL_NAME, "addFavorite", "OpenTopicAttributes");

 		PreparedStatement preparedStatement = null;
        ResultSet  resultSet = null;
        boolean retval = false;
    	
        try {
	        preparedStatement = connection.prepareStatement("insert into Favorites (ObjectName, ObjectType, QMgrId, ConvertOnGet, ReadOnly, "
	        		+ "Context, TopicString) values (?,?,?,?,?,?,?); ");
        	preparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        preparedStatement.setString(1, tAttrs.getTopicString());
	        preparedStatement.setBoolean(2, false);
	        preparedStatement.setInt(3, tAttrs.getOpenOptions());
	        preparedStatement.setBoolean(4, tAttrs.getEnabled());
	        preparedStatement.setBoolean(5, tAttrs.getSelected());
	        preparedStatement.setInt(6, tAttrs.getBlockSize());
	        preparedStatement.setString(7, tAttrs.getTopicName());
		            
	        preparedStatement.executeUpdate();
	        retval = true;
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "addFavorite", e.getMessage());
        }
        finally {
        	try {
        		if (resultSet != null) 
					resultSet.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "addFavorite", "Error: " + e.getMessage());
			}
	        try {
	        	if (preparedStatement!= null) 
					preparedStatement.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "addFavorite", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }
    
    /**
     * Replaces the whole favorites table with the rows of favs, in array order, reading only
     * element 1 of each row. It deletes everything first, then inserts each entry through one of
     * two prepared statements re-bound per row. Because Id is AUTOINCREMENT the new rows get Ids
     * above any used before, so getFavorites, which orders by Id, returns them in this array's
     * order.
     */
    public boolean saveAllFavorites(Object[][] favs) {
 		DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "");

    	int i = 0;
    	OpenQueueAttributes qAttrs = null;
    	OpenTopicAttributes tAttrs = null;
    	PreparedStatement clearPS = null;
    	PreparedStatement qPS = null;
    	PreparedStatement tPS = null;
    	PreparedStatement rvPS = null;
        ResultSet  rs = null;
        boolean retval = false;
    	
        try {
        	// The delete takes effect on its own under auto-commit, so if an insert later fails
        	// the table keeps only the favorites inserted before the failure, and false is
        	// returned.
        	clearPS = this.connection.prepareStatement("delete from Favorites; ");
        	clearPS.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	clearPS.executeUpdate();
        	
        	qPS = this.connection.prepareStatement("insert into Favorites (ObjectName, ObjectType, qMgrId, ConvertOnGet, ReadOnly, "
	        		+ "Context, zOSSharedQ, zOSByMsgId, StartMsgRange, EndMsgRange, QType) values (?,?,?,?,?,?,?,?,?,?,?); ");
        	qPS.setQueryTimeout(30);  // set timeout to 30 sec.        	
        	
        	tPS = this.connection.prepareStatement("insert into Favorites (ObjectName, ObjectType, QMgrId, ConvertOnGet, ReadOnly, "
	        		+ "Context, TopicString) values (?,?,?,?,?,?,?); ");
        	tPS.setQueryTimeout(30);  // set timeout to 30 sec.
        	
	        for (i = 0; i < favs.length; i++) {
	        	// Anything that is not an OpenQueueAttributes is cast to OpenTopicAttributes; a
	        	// null or other type makes the cast or a getter call throw an unchecked exception,
	        	// which the SQLException handler does not catch.
	        	if (favs[i][1] instanceof OpenQueueAttributes) { 
	        		qAttrs = (OpenQueueAttributes) favs[i][1];
	        		qPS.setString(1, qAttrs.getQueueName());
	        		qPS.setBoolean(2, true);
	        		qPS.setInt(3, qAttrs.getOpenOptions());
	        		qPS.setBoolean(4, qAttrs.getEnabled());
	        		qPS.setBoolean(5, qAttrs.getSelected());
	        		qPS.setInt(6, qAttrs.getBlockSize());
	        		qPS.setBoolean(7, qAttrs.getReadOnly());
	        		qPS.setBoolean(8, qAttrs.getConvertOnGet());
	        		qPS.setInt(9, qAttrs.getStartMsgNumber());
	        		qPS.setInt(10, qAttrs.getEndMsgNumber());
	        		qPS.setInt(11, qAttrs.getMsgLimit());
		            
	        		qPS.executeUpdate();
	        	}
	        	else {
	        		tAttrs = (OpenTopicAttributes) favs[i][1];
	        		tPS.setString(1, tAttrs.getTopicString());
	        		tPS.setBoolean(2, false);
	        		tPS.setInt(3, tAttrs.getOpenOptions());
	        		tPS.setBoolean(4, tAttrs.getEnabled());
	        		tPS.setBoolean(5, tAttrs.getSelected());
	        		tPS.setInt(6, tAttrs.getBlockSize());
	        		tPS.setString(7, tAttrs.getTopicName());
		            
	        		tPS.executeUpdate();
	        	}
	        }
	        retval = true;
	        
	        // start of debug code
	        rvPS = this.connection.prepareStatement("select * from Favorites order by Id; ");
	        rvPS.setQueryTimeout(30);  // set timeout to 30 sec.
        	
        	// The read-back only logs each row; retval is already true, so a failure here is
        	// logged without changing the result.
        	rs = rvPS.executeQuery();
        	while (rs.next()) {
         		DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "QMgrId = " + rs.getInt("QMgrId") + " : Id = " + rs.getInt("Id") + " : ObjectName = " + rs.getString("ObjectName"));
        	}
	        // end of debug code
	        
	        optimizeDB();
        }
        catch(SQLException e) {
     		DebugLog.log(INTERNAL_NAME, "saveAllFavorites", e.getMessage());
        }
        finally {
	        try {
	        	if (rs != null) 
					rs.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "Error: " + e.getMessage());
			}
        	
	        try {
	        	if (qPS != null)
	        		qPS.close();
			} 
	        catch (SQLException e) {
	        	DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "Error: " + e.getMessage());
			}
        	
	        try {
        		if (tPS != null) 
	         		tPS.close();
			} 
        	catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "Error: " + e.getMessage());
			}
        	
	        try {
        		if (rvPS != null) 
					rvPS.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "Error: " + e.getMessage());
			}
        	
	        try {
			 	if (clearPS!= null) 
			 		clearPS.close();
			} 
	        catch (SQLException e) {
           		DebugLog.log(INTERNAL_NAME, "saveAllFavorites", "Error: " + e.getMessage());
			}
        }
        
        return retval;
    }

    /**
     * Turns a stored Base64 password back into text. A 44-character input is the two-block form,
     * since 32 bytes encode to 44 Base64 characters, and goes to decryptPassword32. Anything else
     * is treated as the eight-block form written by encryptPassword, whose 128 bytes encode to 172
     * characters; fewer than 128 decoded bytes make the block copy throw
     * ArrayIndexOutOfBoundsException, which no method in this class catches.
     */
    private String decryptPassword(String encryptedBase64String) {
 		DebugLog.log(INTERNAL_NAME, "decryptPassword", "");

        String key = "";
        String retval = "";

        if (encryptedBase64String.length() == 44) {
        	retval = decryptPassword32(encryptedBase64String);
        }
        else {
	        // The loop copies decoded bytes 0 to 15, 16 to 31 and so on up to 112 to 127 into the
	        // eight input blocks, each of which is then decrypted on its own with the same key.
	        byte[] begin = Base64Encoder.decode(encryptedBase64String);
	        byte inBlock1[] = new byte[16];
	        byte inBlock2[] = new byte[16];
	        byte inBlock3[] = new byte[16];
	        byte inBlock4[] = new byte[16];
	        byte inBlock5[] = new byte[16];
	        byte inBlock6[] = new byte[16];
	        byte inBlock7[] = new byte[16];
	        byte inBlock8[] = new byte[16];
	        byte outBlock1[] = new byte[16];
	        byte outBlock2[] = new byte[16];
	        byte outBlock3[] = new byte[16];
	        byte outBlock4[] = new byte[16];
	        byte outBlock5[] = new byte[16];
	        byte outBlock6[] = new byte[16];
	        byte outBlock7[] = new byte[16];
	        byte outBlock8[] = new byte[16];
	        int i = 0;
	
	        for (i = 0; i < 16; i++) {
	        	inBlock1[i] = begin[i];
	        	inBlock2[i] =begin[i + 16];
	        	inBlock3[i] =begin[i + 32];
	        	inBlock4[i] = begin[i + 48];
	        	inBlock5[i] = begin[i + 64];
	        	inBlock6[i] = begin[i + 80];
	        	inBlock7[i] = begin[i + 96];
	        	inBlock8[i] = begin[i + 112];
	        }
	
	        BlockCipher bc = new BlockCipher();
	        // The key is the current user name followed by cipherKey, cut to 32 characters; it
	        // therefore differs between user names, and text stored under one user name does not
	        // decrypt to the same bytes under another. substring throws if the combined string is
	        // shorter than 32 characters.
	        key = SystemInfo.getUserName() + cipherKey;
	        // The same key and key length as encryptPassword; the third argument is 2 here and 1
	        // there.
	        bc.init(key.substring(0, 32).getBytes(), 256, 2);
	        bc.decryptBlock(inBlock1, outBlock1);
	        bc.decryptBlock(inBlock2, outBlock2);
	        bc.decryptBlock(inBlock3, outBlock3);
	        bc.decryptBlock(inBlock4, outBlock4);
	        bc.decryptBlock(inBlock5, outBlock5);
	        bc.decryptBlock(inBlock6, outBlock6);
	        bc.decryptBlock(inBlock7, outBlock7);
	        bc.decryptBlock(inBlock8, outBlock8);
	
	        // Each block becomes a String through the platform default charset; trim then removes
	        // the space padding added by encryptPassword along with any other leading or trailing
	        // whitespace. Example: a 5-character password padded to 128 comes back as those 5
	        // characters.
	        String returnStr = new String(outBlock1) + new String(outBlock2) + new String(outBlock3) + new String(outBlock4) +
	        						new String(outBlock5) + new String(outBlock6) + new String(outBlock7) + new String(outBlock8);
	        retval = returnStr.trim();
        }

		return retval;
    }
    
    /**
     * Decodes the 44-character form into two 16-byte blocks, decrypts each with the same
     * user-name-based key as decryptPassword, then joins and trims them, so the result holds at
     * most 32 bytes of text.
     */
    private String decryptPassword32(String encryptedBase64String)
    {
 		DebugLog.log(INTERNAL_NAME, "decryptPassword32", "");

        String retval = "";
		String key = "";
		
        byte[] begin = Base64Encoder.decode(encryptedBase64String);
        byte inBlock1[] = new byte[16];
        byte outBlock1[] = new byte[16];
        byte inBlock2[] = new byte[16];
        byte outBlock2[] = new byte[16];
        int i = 0;

        for (i = 0; i < 16; i++)
        {
        	inBlock1[i] = begin[i];
        	inBlock2[i] = begin[i + 16];
        }

        BlockCipher bc = new BlockCipher();
        key = SystemInfo.getUserName() + cipherKey;
        bc.init(key.substring(0,32).getBytes(), 256, 2);
        bc.decryptBlock(inBlock1, outBlock1);
        bc.decryptBlock(inBlock2, outBlock2);

        String returnStr = new String(outBlock1) + new String(outBlock2);
        retval = returnStr.trim();

		return retval;
    }
    
    /**
     * Encrypts a password for storage: the trimmed text is padded with spaces by padRight to width
     * 128, its bytes are taken in the platform default charset and split into eight 16-byte
     * blocks, each is encrypted on its own with the user-name-based key, and the 128 resulting
     * bytes are Base64-encoded into 172 characters, the form decryptPassword's eight-block branch
     * expects.
     */
    private String encryptPassword(String inputStr) {
 		DebugLog.log(INTERNAL_NAME, "encryptPassword", "");

        String key = "";
        String inputBytes = inputStr.trim();
        inputBytes = StringUtils.padRight(inputBytes, " ", 128);
        
        String retval = "";
        // Only the first 128 bytes are used, so text longer than that, or multi-byte characters
        // that push the byte count past 128, is cut off before encryption and does not come back
        // on decryption; the padding is what keeps the copy below from running past the end of the
        // array.
        byte[] bytes = inputBytes.getBytes();
        byte[] encryptedBytes;
        byte inBlock1[] = new byte[16];
        byte outBlock1[] = new byte[16];
        byte inBlock2[] = new byte[16];
        byte outBlock2[] = new byte[16];
        byte inBlock3[] = new byte[16];
        byte outBlock3[] = new byte[16];
        byte inBlock4[] = new byte[16];
        byte outBlock4[] = new byte[16];
        byte inBlock5[] = new byte[16];
        byte outBlock5[] = new byte[16];
        byte inBlock6[] = new byte[16];
        byte outBlock6[] = new byte[16];
        byte inBlock7[] = new byte[16];
        byte outBlock7[] = new byte[16];
        byte inBlock8[] = new byte[16];
        byte outBlock8[] = new byte[16];
        int i = 0;

        for (i = 0; i < 16; i++) {
        	inBlock1[i] = bytes[i];
        	inBlock2[i] = bytes[i + 16];
        	inBlock3[i] = bytes[i + 32];
        	inBlock4[i] = bytes[i + 48];
        	inBlock5[i] = bytes[i + 64];
        	inBlock6[i] = bytes[i + 80];
        	inBlock7[i] = bytes[i + 96];
        	inBlock8[i] = bytes[i + 112];
        }

        BlockCipher bc = new BlockCipher();
        key = SystemInfo.getUserName() + cipherKey;
        // Third argument 1 here and 2 in the decrypt methods; the key string is built exactly as
        // there, and both sides must keep doing so for stored values to stay readable.
        bc.init(key.substring(0, 32).getBytes(), 256, 1);
        bc.encryptBlock(inBlock1, outBlock1);
        bc.encryptBlock(inBlock2, outBlock2);
        bc.encryptBlock(inBlock3, outBlock3);
        bc.encryptBlock(inBlock4, outBlock4);
        bc.encryptBlock(inBlock5, outBlock5);
        bc.encryptBlock(inBlock6, outBlock6);
        bc.encryptBlock(inBlock7, outBlock7);
        bc.encryptBlock(inBlock8, outBlock8);

        // Reassembles the eight encrypted blocks in their original order, so block n of the output
        // covers bytes 16n to 16n+15 of the padded input, which is how decryptPassword splits it
        // again.
        encryptedBytes = new byte[128];
        for (i = 0; i < 16; i++) {
         	encryptedBytes[i] = outBlock1[i];
         	encryptedBytes[i + 16] = outBlock2[i];
         	encryptedBytes[i + 32] = outBlock3[i];
         	encryptedBytes[i + 48] = outBlock4[i];
         	encryptedBytes[i + 64] = outBlock5[i];
         	encryptedBytes[i + 80] = outBlock6[i];
         	encryptedBytes[i + 96] = outBlock7[i];
         	encryptedBytes[i + 112] = outBlock8[i];
        }
        // Base64 turns the binary cipher output into text that fits the TEXT password columns.
        char[] base64 = Base64Encoder.encode(encryptedBytes);
        String returnStr = new String(base64);
        retval = returnStr;

		return retval;
    }
}
