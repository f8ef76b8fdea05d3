/*
 * Keeps user-defined record formats in a single SQLite file, with one format table and one column
 * table for each of three kinds (fixed-width, CSV and FIX), where column rows are tied to their
 * format only by FormatId. The constructor only prepares the JDBC URL and the labelled type codes;
 * createDatabase builds the six tables on a new file, and upgradeSchema adds columns that an older
 * file lacks, each opening and closing the connection itself. Every other public method works on
 * the one shared connection field, so callers must call openDatabase first and closeDatabase when
 * done. Apart from the constructor and openDatabase, SQL errors are logged rather than thrown:
 * reads return what they got before failing, counts return 0 and writes return false. Updates,
 * deletes and column saves end with VACUUM, and the CSV and FIX column saves wrap their delete and
 * inserts in one transaction.
 */
package com.calvovia.userformats;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.common.LabelledCode;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

// Supports SQLite Database
//
public class UserFormatsDatabase
{
	// Tag used in trace output
    private final String databaseName = "UserFormatsDB";
    /**
     * The file name is joined to directory with the platform separator both in jdbcUrl and in
     * getDatabasePath, so the two always name the same file.
     */
    public  static final String DB_FILE_NAME = "UserFormats.db";
    
    /**
     * Folder holding the database file; createDatabase creates it, with any missing parents, if it
     * does not exist yet.
     */
    private String directory;

    // only has to be built once, so here are the column types
    private LabelledCode [] columnTypes;
    
    // JDBC connection URL
    private String   jdbcUrl; 
  
    // Database connection
    private Connection connection;
    
    /**
     * Prepares the instance without touching the file: it loads the message bundle for the default
     * locale, loads the SQLite JDBC driver class, builds jdbcUrl and fills columnTypes. A missing
     * driver class reaches the caller as ClassNotFoundException, and a missing bundle or key
     * throws MissingResourceException from ResourceBundle. No connection is opened here, so
     * callers still need openDatabase before any query.
     */
    public UserFormatsDatabase(String directory) 
    	throws ClassNotFoundException
    {
    	super();
    	
    	columnTypes = null;
    	connection  = null;
    	this.directory = directory;
    	DebugLog.log(databaseName, "<init>", "");

    	// Must run before the columnTypes block below, which reads bundle; if bundle were still
    	// null, those getString calls would throw NullPointerException.
    	loadBundle(Locale.getDefault());

    	// Loading the driver class by name registers it with DriverManager, which openDatabase
    	// relies on to resolve the jdbc:sqlite: URL.
    	Class.forName("org.sqlite.JDBC");
    	
    	// For a directory of /data on a system whose separator is '/', this yields
    	// jdbc:sqlite:/data/UserFormats.db.
    	jdbcUrl = "jdbc:sqlite:" + directory + System.getProperty("file.separator") + DB_FILE_NAME;
    	DebugLog.log(databaseName, "<init>", jdbcUrl);
    	
        // Six localized labels paired with the codes 3 to 8 in order. Code 8 is the one given the
        // cb.string label, and 8 is also the default of every DisplayType column defined below.
        columnTypes = new LabelledCode[6];
        columnTypes[0] = new LabelledCode(bundle.getString("cb.double" ), 3);
        columnTypes[1] = new LabelledCode(bundle.getString("cb.float"  ), 4);
        columnTypes[2] = new LabelledCode(bundle.getString("cb.int"    ), 5);
        columnTypes[3] = new LabelledCode(bundle.getString("cb.long"   ), 6);
        columnTypes[4] = new LabelledCode(bundle.getString("cb.short"  ), 7);
        columnTypes[5] = new LabelledCode(bundle.getString("cb.string" ), 8);
    }
    
    /**
     * Rebuilds the path from directory on each call rather than stripping the prefix off jdbcUrl;
     * both use the same separator and file name.
     */
    public String getDatabasePath()
    {
    	return this.directory + System.getProperty("file.separator") + DB_FILE_NAME;
    }
    
    /**
     * Returns the array held by this instance, not a copy, so a caller that changes its elements
     * changes what later callers see.
     */
    public LabelledCode [] getColumnTypes()
    {
    	return (columnTypes);
    }
    
    // Create a new SQLite database to hold user-defined data formats
	public void createDatabase() 
	{
		// Makes sure the folder exists, opens a connection, creates the three pairs of tables and
		// closes the connection again in finally, even when a step fails. Each create helper
		// catches its own SQLException, so a failure in one table pair is only logged and the next
		// pair is still attempted. The tables use plain CREATE TABLE, so on a file that already
		// holds them every statement throws and only log lines result; upgradeSchema is the path
		// that brings an existing file up to date.
		DebugLog.log(databaseName, "createNewDB", "");
		DebugLog.log(databaseName, "createNewDB", "Creating new DB: " + jdbcUrl);

        // mkdirs also creates missing parent folders; if the folder still cannot be made, the
        // failure surfaces when DriverManager opens the URL inside openDatabase.
        if (!(new File(directory).exists()))
        {
        	(new File(directory)).mkdirs();
        }

		try 
		{
			// openDatabase either returns true or throws; a thrown SQLException skips all three
			// creates and lands in the catch below.
			if (openDatabase())
			{
				createFixedWidthTable();
				createFIXTable();				
				createCSVTable();				
			}
			else
			{
				DebugLog.log(databaseName, "createNewDB", "Error: Failed to open database");
			}
		} 
		catch (SQLException e) 
		{
			DebugLog.log(databaseName, "createNewDB", e.getMessage());
		} 
		finally 
		{
			// Runs on every path, so the connection opened above is always closed before
			// returning; callers must reopen it before using any other method.
			closeDatabase();
		}
	}
	
	/**
	 * Creates the fixed-width format table and its column table on the already open connection.
	 * Both statements share one Statement, so if the first CREATE fails the second is not
	 * attempted, because the exception jumps straight to the catch. The Statement is closed in
	 * finally whether or not the CREATEs succeed.
	 */
	private void createFixedWidthTable()
	{
		DebugLog.log(databaseName, "createFixedWidthTable", "");

		Statement 	statement = null;
		
		try
		{
		    statement = connection.createStatement();
		    // The timeout applies to every executeUpdate run through this Statement, so both
		    // CREATE statements get the same limit.
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.

		    // FormatName is UNIQUE, which the add methods rely on when they read the new Id back
		    // by name; the CHECK clauses limit the two flags to 0 and 1, which setBoolean writes
		    // and getBoolean reads.
		    statement.executeUpdate("CREATE TABLE 'FixedWidth_Format'" +
		    		" ( " +
		    		"   'Id'               INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
		    		"   'FormatName'       TEXT NOT NULL UNIQUE," +
		    		"   'RecordSeparator'  BLOB," +
		    		"   'TargetObjects'    TEXT," +
		    		"   'Convert2ASCII'    BOOLEAN DEFAULT 0 CHECK (Convert2ASCII IN (0,1))," +
		    		"   'RemoveFirstRow'   BOOLEAN DEFAULT 0 CHECK (RemoveFirstRow IN (0,1))" +
		    		");");

		    // Rows point at their format only through FormatId, with no foreign key, so the delete
		    // methods remove these rows themselves before removing the format. Unlike the CSV and
		    // FIX column tables, FieldName carries no uniqueness rule here, so one format may hold
		    // two columns of the same name.
		    statement.executeUpdate("CREATE TABLE 'FixedWidth_Column'" +
		    		" ( " +
		    		"   'Id'             INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
		    		"   'FormatId'       INTEGER NOT NULL," +
		    		"   'FieldName'      TEXT NOT NULL," +
		    		"   'Type'           INTEGER NOT NULL," +
		    		"   'Endianness'     INTEGER NOT NULL," +
		    		"   'Start'          INTEGER," +
		    		"   'Length'         INTEGER," +
		    		"   'DisplayType'    INTEGER DEFAULT 8" +
		    		");");
		}
		catch (SQLException e)
		{
			// A thrown CREATE, for example when the table already exists, is logged here and not
			// passed up, so createDatabase carries on with the next helper.
			DebugLog.log(databaseName, "createFixedWidthTable", e.getMessage());
		}
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "createFixedWidthTable", "Error: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Same pattern as createFixedWidthTable for the CSV pair: the format table adds a Delimiter
	 * BLOB, and the column table keeps only a name and a display type per column.
	 */
	private void createCSVTable()
	{
		DebugLog.log(databaseName, "createCSVTable", "");

		Statement 	statement = null;
		
		try
		{
		    statement = connection.createStatement();
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.

		    statement.executeUpdate("CREATE TABLE 'CSV_Format'" +
		    		" ( " +
		    		"   'Id'               INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
		    		"   'FormatName'       TEXT NOT NULL UNIQUE," +
		    		"   'RecordSeparator'  BLOB," +
		    		"   'Delimiter'        BLOB," +
		    		"   'TargetObjects'    TEXT," +
		    		"   'Convert2ASCII'    BOOLEAN DEFAULT 0 CHECK (Convert2ASCII IN (0,1))," +
		    		"   'RemoveFirstRow'   BOOLEAN DEFAULT 0 CHECK (RemoveFirstRow IN (0,1))" +
		    		");");
	
		    // ColumnName is UNIQUE per FormatId, so two formats can both hold a column with the
		    // same name.
		    statement.executeUpdate("CREATE TABLE 'CSV_Column'" +
		    		" ( " +
		    		"   'Id'             INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
		    		"   'FormatId'       INTEGER NOT NULL," +
		    		"   'ColumnName'     TEXT NOT NULL," +
		    		"   'DisplayType'    INTEGER DEFAULT 8," +
		    		"   UNIQUE (FormatId, ColumnName)" +
		    		");");
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "createCSVTable", e.getMessage());
		}
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "createCSVTable", "Error: " + e.getMessage());
			}
		}
	}

	/**
	 * Creates FIX_Format and FIX_Column with the same columns and constraints as the CSV pair;
	 * getFIXFormats and getFIXColumns read them into the same CsvFormat and GroupSettings classes
	 * that the CSV methods use.
	 */
	private void createFIXTable()
	{
		DebugLog.log(databaseName, "createFIXTable", "");

		Statement 	statement = null;
		
		try
		{
		    statement = connection.createStatement();
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.

		    statement.executeUpdate("CREATE TABLE 'FIX_Format'" +
		    		" ( " +
		    		"   'Id'               INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
		    		"   'FormatName'       TEXT NOT NULL UNIQUE," +
		    		"   'RecordSeparator'  BLOB," +
		    		"   'Delimiter'        BLOB," +
		    		"   'TargetObjects'    TEXT," +
		    		"   'Convert2ASCII'    BOOLEAN DEFAULT 0 CHECK (Convert2ASCII IN (0,1))," +
		    		"   'RemoveFirstRow'   BOOLEAN DEFAULT 0 CHECK (RemoveFirstRow IN (0,1))" +
		    		");");
	
		    // Same shape as CSV_Column, including ColumnName being UNIQUE within each format.
		    statement.executeUpdate("CREATE TABLE 'FIX_Column'" +
		    		" ( " +
		    		"   'Id'             INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
		    		"   'FormatId'       INTEGER NOT NULL," +
		    		"   'ColumnName'     TEXT NOT NULL," +
		    		"   'DisplayType'    INTEGER DEFAULT 8," +
		    		"   UNIQUE (FormatId, ColumnName)" +
		    		");");
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "createFIXTable", e.getMessage());
		}
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "createFIXTable", "Error: " + e.getMessage());
			}
		}
	}

	// *********************************************************************************************************
	public boolean openDatabase() throws SQLException 
	{
		// Opens a new connection and stores it in the shared field that every other method uses.
		// Pair each call with closeDatabase: a second call replaces the field, and only the latest
		// connection is then closed. It returns true on success; a failure throws SQLException
		// rather than returning false.
		DebugLog.log(databaseName, "openDB", "");
		int count = 0;
		
		// With the default open mode, SQLite creates the file on first connect when it is missing,
		// provided its folder exists.
		connection = DriverManager.getConnection(jdbcUrl);
		
		return true;
	}
	// *********************************************************************************************************
	public void closeDatabase() 
	{
		// Closes the shared connection if one was ever opened. The field keeps its reference
		// afterwards, so a later query on this instance runs against the closed connection and
		// fails until openDatabase is called again.
		DebugLog.log(databaseName, "closeDB", "closeDB()");

		try 
		{
			if (connection != null) 
			{
				connection.close();
			}
		} 
		catch (SQLException e) 
		{
			DebugLog.log(databaseName, "closeDB", "Error: " + e.getMessage());
		}
	}
	
	/**
	 * Brings a file made with an older schema up to date. It opens the connection, runs the three
	 * column checks in order and closes the connection in finally; if openDatabase throws, no
	 * check runs. Each check looks for one column, adds it to all three matching tables when it is
	 * absent and vacuums, so once all columns exist, repeated calls change nothing.
	 */
	public void upgradeSchema()
	{
		try 
		{
			openDatabase();

			ensureConvert2ASCIIColumn();
			ensureDisplayTypeColumn();
			ensureRemoveFirstRowColumn();
		} 
		catch (SQLException e) 
		{
			DebugLog.log(databaseName, "checkForMissingColumns", e.getMessage());
		} 
		finally 
		{
			closeDatabase();
		}
	}

	// *********************************************************************************************************
	private void ensureConvert2ASCIIColumn()
	{
		DebugLog.log(databaseName, "checkForMissingColumns_Convert2ASCII", "");

		int  count  = 0;
		PreparedStatement 	outputPreparedStatement = null;
		ResultSet 	resultSet = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("SELECT COUNT(*) FROM pragma_table_info('FixedWidth_Format') WHERE name='Convert2ASCII'; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	count = resultSet.getInt(1);	
		    	DebugLog.log(databaseName, "checkForMissingColumns_Convert2ASCII", "count=" + count);
		    }
		    
		    // Each ALTER catches its own error, so a table that already has the column only logs a
		    // failure while the other tables still receive it.
		    if (count == 0)
		    {
			    addConvert2ASCIIColumn("FixedWidth_Format");
				addConvert2ASCIIColumn("CSV_Format");
				addConvert2ASCIIColumn("FIX_Format");
			    // Vacuum runs only when columns were added, and it runs with autocommit on, which
			    // SQLite requires for VACUUM.
			    vacuumDatabase();
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "checkForMissingColumns_Convert2ASCII", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "checkForMissingColumns_Convert2ASCII", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "checkForMissingColumns_Convert2ASCII", "Error: " + e.getMessage());
			}
		}
	}
	
	// adds the column to the given table
	private void addConvert2ASCIIColumn(String tableName)
	{
		// The table name is concatenated into the SQL text because JDBC parameters cannot stand
		// for table names; the callers pass only the three fixed format table names. The new
		// column has DEFAULT 0, so rows that already exist read back as false.
		DebugLog.log(databaseName, "addMissingColumn_Convert2ASCII", "");

		PreparedStatement 	outputPreparedStatement = null;
		
		try
		{
			outputPreparedStatement = connection.prepareStatement("ALTER TABLE " + tableName + " ADD Convert2ASCII BOOLEAN DEFAULT 0 CHECK (Convert2ASCII IN (0,1));");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    outputPreparedStatement.executeUpdate();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "addMissingColumn_Convert2ASCII", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addMissingColumn_Convert2ASCII", "Error: " + e.getMessage());
			}
		}
	}

	// *********************************************************************************************************
	private void ensureDisplayTypeColumn()
	{
		// Checks CSV_Column for DisplayType. When the column is absent, it adds it (default 8) to
		// all three column tables, then remaps the fixed-width Type codes 0 to 3 onto 5 to 8
		// before vacuuming. The remap runs only in the same pass that adds the column, so a file
		// whose CSV_Column already has DisplayType never has its Type values shifted again.
		DebugLog.log(databaseName, "checkForMissingColumns_DisplayType", "");

		int  count  = 0;
		PreparedStatement 	outputPreparedStatement = null;
		ResultSet 	resultSet = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("SELECT COUNT(*) FROM pragma_table_info('CSV_Column') WHERE name='DisplayType'; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	count = resultSet.getInt(1);	
		    	DebugLog.log(databaseName, "checkForMissingColumns_DisplayType", "count=" + count);
		    }
		    
		    if (count == 0)
		    {
				addDisplayTypeColumn("FixedWidth_Column");
				addDisplayTypeColumn("CSV_Column");
				addDisplayTypeColumn("FIX_Column");				
				// Worked through: a row with Type 3 becomes 8, Type 2 becomes 7, Type 1 becomes 6
				// and Type 0 becomes 5, while Types 4 and above are untouched. The targets 5 to 8
				// lie outside the sources 0 to 3, so a row changed by one UPDATE cannot match a
				// later one.
				renumberFixedWidthTypes(3, 8);
				renumberFixedWidthTypes(2, 7);
				renumberFixedWidthTypes(1, 6);
				renumberFixedWidthTypes(0, 5);
			    vacuumDatabase();
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "checkForMissingColumns_DisplayType", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "checkForMissingColumns_DisplayType", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "checkForMissingColumns_DisplayType", "Error: " + e.getMessage());
			}
		}
	}
	
	// adds the column to the given table
	private void addDisplayTypeColumn(String tableName)
	{
		// Same ALTER pattern as addConvert2ASCIIColumn; rows that already exist receive the
		// default DisplayType of 8.
		DebugLog.log(databaseName, "addMissingColumn_DisplayType", "");

		PreparedStatement 	outputPreparedStatement = null;
		
		try
		{
			outputPreparedStatement = connection.prepareStatement("ALTER TABLE " + tableName + " ADD DisplayType INTEGER DEFAULT 8 ;");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    outputPreparedStatement.executeUpdate();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "addMissingColumn_DisplayType", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addMissingColumn_DisplayType", "Error: " + e.getMessage());
			}
		}
	}
	
	// only for the FixedWidth_Column
	// moves rows with the old Type value to the new one; callers go from the highest value down so no row is moved twice
	private void renumberFixedWidthTypes(int originalType, int updatedType)
	{
		// Rewrites, in one UPDATE, every FixedWidth_Column row whose Type equals originalType;
		// having no matching rows is not an error and changes nothing.
		DebugLog.log(databaseName, "fixTypeNumbering", "");

		PreparedStatement 	outputPreparedStatement = null;
		
		try
		{
			outputPreparedStatement = connection.prepareStatement("UPDATE FixedWidth_Column SET Type=? WHERE Type=? ;");
			outputPreparedStatement.setInt(1, updatedType);
			outputPreparedStatement.setInt(2, originalType);
		    outputPreparedStatement.executeUpdate();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "fixTypeNumbering", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "fixTypeNumbering", "Error: " + e.getMessage());
			}
		}
	}
	
	// *********************************************************************************************************
	private void ensureRemoveFirstRowColumn()
	{
		// Same check-then-add flow as the Convert2ASCII check, keyed on RemoveFirstRow in
		// FixedWidth_Format. Every format read, insert and update in this class names
		// RemoveFirstRow, so on an older file those calls fail until this check has added the
		// column.
		DebugLog.log(databaseName, "checkForMissingColumns_RemoveFirstRow", "");

		int  count  = 0;
		PreparedStatement 	outputPreparedStatement = null;
		ResultSet 	resultSet = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("SELECT COUNT(*) FROM pragma_table_info('FixedWidth_Format') WHERE name='RemoveFirstRow'; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	count = resultSet.getInt(1);	
		    	DebugLog.log(databaseName, "checkForMissingColumns_RemoveFirstRow", "count=" + count);
		    }
		    
		    if (count == 0)
		    {
				addRemoveFirstRowColumn("FixedWidth_Format");
				addRemoveFirstRowColumn("CSV_Format");
				addRemoveFirstRowColumn("FIX_Format");
			    vacuumDatabase();
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "checkForMissingColumns_RemoveFirstRow", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "checkForMissingColumns_RemoveFirstRow", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "checkForMissingColumns_RemoveFirstRow", "Error: " + e.getMessage());
			}
		}
	}
	
	// adds the column to the given table
	private void addRemoveFirstRowColumn(String tableName)
	{
		// Rows that already exist get RemoveFirstRow 0, which getBoolean reads back as false.
		DebugLog.log(databaseName, "addMissingColumn_RemoveFirstRow", "");

		PreparedStatement 	outputPreparedStatement = null;
		
		try
		{
			outputPreparedStatement = connection.prepareStatement("ALTER TABLE " + tableName + " ADD RemoveFirstRow BOOLEAN DEFAULT 0 CHECK (RemoveFirstRow IN (0,1)) ;");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    outputPreparedStatement.executeUpdate();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "addMissingColumn_RemoveFirstRow", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addMissingColumn_RemoveFirstRow", "Error: " + e.getMessage());
			}
		}
	}
	
	// *********************************************************************************************************
	private void vacuumDatabase()
	{
		// Runs VACUUM, which rebuilds the database file to drop space freed by deletes and
		// updates. SQLite refuses VACUUM inside an open transaction, so callers reach it with
		// autocommit on; the CSV and FIX column saves commit and restore autocommit first. A
		// failure here is only logged, so it never changes a caller's result.
		DebugLog.log(databaseName, "handleOptimizeDB", "");

		Statement	outputStatement = null;
		try
		{
		    outputStatement = connection.createStatement();
		    outputStatement.setQueryTimeout(30);  // set timeout to 30 sec.

		    outputStatement.executeUpdate("VACUUM");
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "handleOptimizeDB", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputStatement != null)
				{
					outputStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "handleOptimizeDB", "Error: " + e.getMessage());
			}
		}
	}
	
	// *********************************************************************************************************
	public int  getFixedWidthFormatCount()
	{
		// Counts the rows of FixedWidth_Format on the open connection. COUNT(*) yields exactly one
		// row, so the loop body runs once. On any SQLException the method returns 0, which callers
		// cannot tell apart from an empty table. The nested finally closes the Statement even when
		// closing the ResultSet throws.
		DebugLog.log(databaseName, "getFixedWidthFormatCount", "");
		
		int  count  = 0;
		
		Statement	statement   = null;
		ResultSet	resultSet   = null;
		try
		{
			// statement queries
		    statement = connection.createStatement();
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    resultSet = statement.executeQuery("select count(*) from FixedWidth_Format");
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "getFixedWidthFormatCount", "{1} Count = " + resultSet.getInt(1));
		    	count = resultSet.getInt(1);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "getFixedWidthFormatCount", e.getMessage());
		}
	    finally
	    {
		    try 
		    { 
		    	if (resultSet != null) 
		    	{ 
		    		resultSet.close(); 
		    	}
		    } 
		    catch (SQLException e) 
		    {
		    	DebugLog.log(databaseName, "getFixedWidthFormatCount", "Error: " + e.getMessage());
		    }
		    finally
		    {
			    try 
			    { 
			    	if (statement != null) 
			    	{ 
			    		statement.close();   
			    	}
			    } 
			    catch (SQLException e) 
			    {
			    	DebugLog.log(databaseName, "getFixedWidthFormatCount", "Error: " + e.getMessage());
			    }
		    }
	    }
	    
	    return (count);
	}
	
	public ArrayList getFixedWidthFormats()
	{
		// Reads every fixed-width format, sorted by FormatName ascending, into a raw ArrayList of
		// LineFormat. If reading fails partway, the formats built before the failure are still
		// returned, so an empty or short list can mean either no data or an error that was only
		// logged.
		DebugLog.log(databaseName, "FixedWidthFormatObject", "");
		
		ArrayList 	list = new ArrayList();
		
		LineFormat 	lineFormat = null;
		PreparedStatement 	statement = null;
		ResultSet 	resultSet = null;

		try
		{
		    statement = connection.prepareStatement("select * from FixedWidth_Format ORDER BY FormatName ASC; ");
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.

		    resultSet = statement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "FixedWidthFormatObject", "Id = " + resultSet.getInt("Id") + " : FormatName = " + resultSet.getString("FormatName"));
		    	// Values are taken by column name in this constructor order: Id, FormatName, the
		    	// RecordSeparator byte, TargetObjects and RemoveFirstRow; Convert2ASCII is not
		    	// read.
		    	lineFormat = new LineFormat(
                        resultSet.getInt("Id"),
                        resultSet.getString("FormatName"),
                        resultSet.getByte("RecordSeparator"),
                        resultSet.getString("TargetObjects"),
                        resultSet.getBoolean("RemoveFirstRow"));
		    	
		    	list.add(lineFormat);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "FixedWidthFormatObject", e.getMessage());
		}
		finally
		{

			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "FixedWidthFormatObject", "Error: " + e.getMessage());
			}
			
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "FixedWidthFormatObject", "Error: " + e.getMessage());
			}
		}
		
		return (list);

	}
	
	public boolean addFixedWidthFormat(LineFormat lineFormat)
	{
		// Inserts a format row, then reads it back by name to learn the Id that SQLite assigned,
		// and stores it with setIndex so later update, delete and column calls can address the
		// row. The read-back works because FormatName is UNIQUE, so at most one row can match. A
		// duplicate name makes the insert throw; the catch logs it, the index keeps its earlier
		// value and false is returned.
		DebugLog.log(databaseName, "addFixedWidthFormat", "");

		boolean					result = false;
		PreparedStatement 		outputPreparedStatement = null;
		ResultSet				resultSet = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("insert into FixedWidth_Format (FormatName, RecordSeparator, TargetObjects, RemoveFirstRow) values (?,?,?,?); ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, lineFormat.getName());
	        // Mapping used by both insert and update: getName to FormatName, getLineEnd to
	        // RecordSeparator, getPrefix to TargetObjects and isEnabled to RemoveFirstRow.
	        outputPreparedStatement.setByte   (2, lineFormat.getLineEnd());
		    outputPreparedStatement.setString (3, lineFormat.getPrefix());
		    outputPreparedStatement.setBoolean(4, lineFormat.isEnabled());
		    outputPreparedStatement.executeUpdate();
		    
		    try
		    {
				// The insert statement is closed here before the variable is reused for the
				// select, because the finally block can close only the statement the variable
				// holds last.
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addFixedWidthFormat", "Error: " + e.getMessage());
			}

		    outputPreparedStatement = connection.prepareStatement("select * from FixedWidth_Format where FormatName=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, lineFormat.getName());

		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "addFixedWidthFormat", "Id = " + resultSet.getInt("Id") + " : FormatName = " + resultSet.getString("FormatName") + " : RecordSeparator = " + resultSet.getString("RecordSeparator") + " : TargetObjects = " + resultSet.getString("TargetObjects"));
		    	// With FormatName unique, setIndex runs at most once per call.
		    	lineFormat.setIndex(resultSet.getInt("Id"));
		    }
		    result = true;
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "addFixedWidthFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addFixedWidthFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addFixedWidthFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public boolean updateFixedWidthFormat(LineFormat lineFormat)
	{
		// Rewrites every stored field of the row whose Id equals getIndex, then vacuums. result
		// becomes true once executeUpdate returns, whatever number of rows changed, so an index
		// with no matching row still reports true. Renaming to a name that another format already
		// has breaks the UNIQUE rule on FormatName and returns false with the row unchanged.
		DebugLog.log(databaseName, "updateFixedWidthFormat", "");

		boolean					result = false;
		PreparedStatement 		outputPreparedStatement = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("update FixedWidth_Format set FormatName=?, RecordSeparator=?, TargetObjects=?, RemoveFirstRow=? where Id=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, lineFormat.getName());
	        outputPreparedStatement.setByte   (2, lineFormat.getLineEnd());
		    outputPreparedStatement.setString (3, lineFormat.getPrefix());
		    outputPreparedStatement.setBoolean(4, lineFormat.isEnabled());
		    outputPreparedStatement.setInt    (5, lineFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    result = true;
		    
		    // compact database file to reclaim unused space
		    vacuumDatabase();		    
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "updateFixedWidthFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "updateFixedWidthFormat", "Error: " + e.getMessage());
			}
		}
			
		return (result);
	}
	
	public boolean deleteFixedWidthFormat(LineFormat lineFormat)
	{
		// Deletes the format's column rows first and the format row second, both keyed by
		// getIndex, then vacuums. No transaction is opened, so autocommit commits each delete as
		// it runs; if the second delete fails, the columns are already gone while false is
		// returned.
		DebugLog.log(databaseName, "deleteFixedWidthFormat", "");

		boolean					result = false;
		PreparedStatement 		outputPreparedStatement = null;
		
		try
		{
		    // delete any columns for this format
		    outputPreparedStatement = connection.prepareStatement("delete from FixedWidth_Column where FormatId=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, lineFormat.getIndex());
		    outputPreparedStatement.executeUpdate();

		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteFixedWidthFormat", "Error: " + e.getMessage());
			}
			
		    // delete the row/format
		    outputPreparedStatement = connection.prepareStatement("delete from FixedWidth_Format where Id=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, lineFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    // count has changed; compact database file to reclaim unused space
		    result = true;
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "deleteFixedWidthFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteFixedWidthFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public ArrayList getFixedWidthColumns(int id)
	{
		// Loads the columns of one format, ordered by the Start value ascending. The id argument
		// is passed into each ColumnLayout as its format id instead of being read from the row. An
		// unknown id gives an empty list, as does a failed query.
		DebugLog.log(databaseName, "deleteFixedWidthFormat", "");
		
		ArrayList 	list = new ArrayList();
		
		ColumnLayout 	columnLayout = null;
		PreparedStatement 	statement = null;
		ResultSet 	resultSet = null;

		try
		{
		    statement = connection.prepareStatement("select * from FixedWidth_Column where FormatId=? ORDER BY Start ASC; ");
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.
		    statement.setInt(1, id);

		    resultSet = statement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "deleteFixedWidthFormat", "Id = " + resultSet.getInt("Id") +": FieldName=" + resultSet.getString("FieldName") + 
		    			" : Type=" + resultSet.getInt("Type") + 
		    			" : Endianness=" + resultSet.getInt("Endianness") +
		    			" : Start=" + resultSet.getInt("Start") +
		    			" : Length=" + resultSet.getInt("Length"));
		    	// Constructor arguments in order: row Id, the format id argument, FieldName, Type,
		    	// Endianness, Start, Length and DisplayType.
		    	columnLayout = new ColumnLayout(
		    			resultSet.getInt("Id"),
                        id,
                        resultSet.getString("FieldName"),
                        resultSet.getInt("Type"),
                        resultSet.getInt("Endianness"),
                        resultSet.getInt("Start"), 
                        resultSet.getInt("Length"),
                        resultSet.getInt("DisplayType"));
		    	
		    	list.add(columnLayout);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "deleteFixedWidthFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteFixedWidthFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteFixedWidthFormat", "Error: " + e.getMessage());
			}
		}
		
		return (list);

	}
	
	public boolean saveFixedWidthColumns(int lineFormatId, ArrayList list)
	{
		// Replaces the whole column set of one format: it deletes every row with the given
		// FormatId, inserts one row per list entry in list order, logs the stored rows by Id and
		// vacuums. Statements run under autocommit, so an insert that fails partway leaves the
		// delete and any earlier inserts in place and returns false. An empty list simply clears
		// the format's columns and returns true.
		DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", "");

		boolean					result = false;
		PreparedStatement 		outputPreparedStatement = null;
		ColumnLayout			columnLayout            = null;
		ResultSet 	resultSet = null;
		
		try
		{
		    // delete any existing rows for this format
		    outputPreparedStatement = connection.prepareStatement("delete from FixedWidth_Column where FormatId=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, lineFormatId);
		    outputPreparedStatement.executeUpdate();

		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", "Error: " + e.getMessage());
			}

		    // add the new rows
		    outputPreparedStatement = connection.prepareStatement("insert into FixedWidth_Column (FormatId, FieldName, Type, Endianness, Start, Length, DisplayType) values (?,?,?,?,?,?,?); ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.

		    // The prepared insert is reused with fresh parameters for each entry, so the SQL is
		    // prepared once for the whole list.
		    for (int i = 0; i < list.size(); i++)
		    {
		    	// Every element must be a ColumnLayout; any other type throws ClassCastException,
		    	// which is not an SQLException and so escapes the catch below.
		    	columnLayout = (ColumnLayout) list.get(i);
		    	outputPreparedStatement.setInt   (1, lineFormatId);
			    // getTitle fills FieldName, getWidth fills Type, getPadding fills Endianness,
			    // getSpacing fills Start, getOffset fills Length and getHeight fills DisplayType;
			    // getFixedWidthColumns passes those columns back to ColumnLayout in that same
			    // column order.
			    outputPreparedStatement.setString(2, columnLayout.getTitle());
			    outputPreparedStatement.setInt   (3, columnLayout.getWidth());
			    outputPreparedStatement.setInt   (4, columnLayout.getPadding());
			    outputPreparedStatement.setInt   (5, columnLayout.getSpacing());
			    outputPreparedStatement.setInt   (6, columnLayout.getOffset());
   			    outputPreparedStatement.setInt   (7, columnLayout.getHeight());
			    outputPreparedStatement.executeUpdate();
		    }
		    
		    // result is set before the read-back and the vacuum, so a failure in those later steps
		    // is logged but true is still returned.
		    result = true;

		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", "Error: " + e.getMessage());
			}

		    // This read-back only writes log lines; nothing from it reaches the caller.
		    outputPreparedStatement = connection.prepareStatement("select * from FixedWidth_Column where FormatId=? order by Id; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, lineFormatId);

		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", "FormatId = " + resultSet.getInt("FormatId") + " : Id = " + resultSet.getInt("Id") + " : FieldName = " + resultSet.getString("FieldName"));
		    }
		    
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFixedWidthColumnsForAFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public int getCSVFormatCount()
	{
		// Same single-row COUNT(*) pattern as getFixedWidthFormatCount, on CSV_Format; 0 is
		// returned both for an empty table and for a failed query.
		DebugLog.log(databaseName, "getCSVFormatCount", "");
		
		int count = 0;

		Statement 	statement = null;
		ResultSet 	resultSet = null;
		
		try
		{
			// statement queries
		    statement = connection.createStatement();
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    resultSet = statement.executeQuery("select count(*) from CSV_Format");
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "getCSVFormatCount", "{1} Count = " + resultSet.getInt(1));
		    	count = resultSet.getInt(1);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "getCSVFormatCount", e.getMessage());
		}
	    finally
	    {
		    try 
		    { 
		    	if (resultSet != null) 
		    	{ 
		    		resultSet.close(); 
		    	}
		    } 
		    catch (SQLException e) 
		    {
		    	DebugLog.log(databaseName, "getCSVFormatCount", "Error: " + e.getMessage());
		    }
		    finally
		    {
			    try 
			    { 
			    	if (statement != null) 
			    	{ 
			    		statement.close();  
			    	}
			    } 
			    catch (SQLException e) 
			    {
			    	DebugLog.log(databaseName, "getCSVFormatCount", "Error: " + e.getMessage());
			    }
		    }
	    }
	    
		return (count);
	}
	
	public ArrayList getCSVFormats()
	{
		
		// Reads every CSV format, sorted by FormatName ascending, into CsvFormat objects; if
		// reading stops on an error, the list built so far is returned.
		DebugLog.log(databaseName, "CSVFIXFormatObject", "");
		
		ArrayList 		list = new ArrayList();
		
		CsvFormat 		csvFormat = null;
		PreparedStatement 	statement = null;
		ResultSet 	resultSet = null;

		try
		{
		    statement = connection.prepareStatement("select * from CSV_Format ORDER BY FormatName ASC; ");
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.

		    resultSet = statement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "CSVFIXFormatObject", "Id = " + resultSet.getInt("Id") + " : FormatName = " + resultSet.getString("FormatName"));
		    	// Constructor order: Id, FormatName, the RecordSeparator byte, the Delimiter byte,
		    	// TargetObjects and RemoveFirstRow.
		    	csvFormat = new CsvFormat(
                        resultSet.getInt("Id"),
                        resultSet.getString("FormatName"),
                        resultSet.getByte("RecordSeparator"),
                        resultSet.getByte("Delimiter"),
                        resultSet.getString("TargetObjects"),
                        resultSet.getBoolean("RemoveFirstRow"));
		    	
		    	list.add(csvFormat);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "CSVFIXFormatObject", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "CSVFIXFormatObject", "Error: " + e.getMessage());
			}

			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "CSVFIXFormatObject", "Error: " + e.getMessage());
			}
		}
		
		return (list);

	}
	
	public boolean addCSVFormat(CsvFormat csvFormat)
	{
		// Same insert-then-read-back flow as addFixedWidthFormat, with Delimiter taken from
		// getFieldSeparator and RemoveFirstRow from isQuoted. A name already present in CSV_Format
		// breaks the UNIQUE rule and returns false with the index unchanged; the same name may
		// still exist in FIX_Format, which is a separate table.
		DebugLog.log(databaseName, "addCSVFormat", "");

		boolean					result = false;
		PreparedStatement 		outputPreparedStatement = null;
		ResultSet 				resultSet = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("insert into CSV_Format (FormatName, RecordSeparator, Delimiter, TargetObjects, RemoveFirstRow) values (?,?,?,?,?); ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, csvFormat.getName());
	        outputPreparedStatement.setByte   (2, csvFormat.getLineEnd());
	        outputPreparedStatement.setByte   (3, csvFormat.getFieldSeparator());
		    outputPreparedStatement.setString (4, csvFormat.getPrefix());
	        outputPreparedStatement.setBoolean(5, csvFormat.isQuoted());
		    outputPreparedStatement.executeUpdate();
		    
		    try
		    {
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addCSVFormat", "Error: " + e.getMessage());
			}

		    outputPreparedStatement = connection.prepareStatement("select * from CSV_Format where FormatName=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, csvFormat.getName());

		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "addCSVFormat", "Id = " + resultSet.getInt("Id") + " : FormatName = " + resultSet.getString("FormatName") + " : RecordSeparator = " + resultSet.getByte("RecordSeparator") + " : Delimiter = " + resultSet.getByte("Delimiter") + " : TargetObjects = " + resultSet.getString("TargetObjects"));
		    	csvFormat.setIndex(resultSet.getInt("Id"));
		    }
		    result = true;
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "addCSVFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addCSVFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addCSVFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public boolean updateCSVFormat(CsvFormat csvFormat)
	{
		// Rewrites the CSV row whose Id equals getIndex with the same field mapping as
		// addCSVFormat, then vacuums; true means no SQLException was thrown, not that a row
		// matched.
		DebugLog.log(databaseName, "updateCSVFormat", "");

		boolean result = false;
		PreparedStatement 		outputPreparedStatement = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("update CSV_Format set FormatName=?, RecordSeparator=?, Delimiter=?, TargetObjects=?, RemoveFirstRow=? where Id=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, csvFormat.getName());
	        outputPreparedStatement.setByte   (2, csvFormat.getLineEnd());
	        outputPreparedStatement.setByte   (3, csvFormat.getFieldSeparator());
		    outputPreparedStatement.setString (4, csvFormat.getPrefix());
	        outputPreparedStatement.setBoolean(5, csvFormat.isQuoted());
		    outputPreparedStatement.setInt    (6, csvFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    result = true;
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "updateCSVFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "updateCSVFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public boolean deleteCSVFormat(CsvFormat csvFormat)
	{
		// Removes the CSV_Column rows before the CSV_Format row, each committed separately under
		// autocommit, then vacuums; for a format with no columns the first step deletes zero rows.
		DebugLog.log(databaseName, "deleteCSVFormat", "");

		boolean result = false;
		PreparedStatement 		outputPreparedStatement = null;
		
		try
		{
		    // Delete any columns that might exist for this format
		    outputPreparedStatement = connection.prepareStatement("delete from CSV_Column where FormatId=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, csvFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteCSVFormat", "Error: " + e.getMessage());
			}

		    // now delete the format row itself
		    outputPreparedStatement = connection.prepareStatement("delete from CSV_Format where Id=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, csvFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    // count has changed; compact database file to reclaim unused space
		    result = true;
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "deleteCSVFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteCSVFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public ArrayList getCSVColumns(int formatId)
	{
		
		// Builds one GroupSettings per CSV_Column row of the format from Id, the formatId
		// argument, ColumnName and DisplayType. There is no ORDER BY, so the list follows whatever
		// order SQLite returns for the query.
		DebugLog.log(databaseName, "getCSVColumns", "");

		ArrayList 			list = new ArrayList();
		
		GroupSettings 		groupSettings = null;
		PreparedStatement 	statement = null;
		ResultSet 		resultSet = null;

		try
		{
		    statement = connection.prepareStatement("select * from CSV_Column where FormatId=?; ");
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.
		    statement.setInt(1, formatId);

		    resultSet = statement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "getCSVColumns", "Id = " + resultSet.getInt("Id") + " : ColumnName=" + resultSet.getString("ColumnName"));
		    	groupSettings = new GroupSettings(
		    			resultSet.getInt("Id"),
		    			formatId,
                        resultSet.getString("ColumnName"),
                        resultSet.getInt("DisplayType"));
		    	
		    	list.add(groupSettings);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "getCSVColumns", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "getCSVColumns", "Error: " + e.getMessage());
			}

			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "getCSVColumns", "Error: " + e.getMessage());
			}
		}
		
		return (list);

	}
	
	public boolean saveCSVColumns(int formatId, ArrayList list)
	{
		// Replaces the column set of one CSV format inside a single transaction: autocommit is
		// switched off, existing rows are deleted, the list is inserted, and the commit makes the
		// whole change visible at once. On an SQLException before the commit, the catch rolls
		// back, so the format keeps its previous columns and false is returned. Example: a list
		// with labels A, B, A fails on the third insert because of UNIQUE (FormatId, ColumnName),
		// and the rollback restores the old rows.
		DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "");

		boolean					result = false;
		PreparedStatement 			outputPreparedStatement = null;
		GroupSettings				groupSettings           = null;
		ResultSet 	resultSet = null;
		
		try
		{
		    // The delete and the inserts form one transaction, so a failed insert keeps the old rows.
		    connection.setAutoCommit(false);
		    // delete any existing rows for this format
		    outputPreparedStatement = connection.prepareStatement("delete from CSV_Column where FormatId=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, formatId);
		    outputPreparedStatement.executeUpdate();

		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "Error: " + e.getMessage());
			}

		    // add the new rows
		    outputPreparedStatement = connection.prepareStatement("insert into CSV_Column (FormatId, ColumnName, DisplayType) values (?,?,?); ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.

		    for (int i = 0; i < list.size(); i++)
		    {
		    	// Every element must be a GroupSettings; a failed cast is not an SQLException, so
		    	// neither the catch nor its rollback runs for it.
		    	groupSettings = (GroupSettings) list.get(i);
		    	outputPreparedStatement.setInt   (1, formatId);
			    // getLabel goes to ColumnName and getType goes to DisplayType; getCSVColumns
			    // reads them back into the same GroupSettings positions.
			    outputPreparedStatement.setString(2, groupSettings.getLabel());
			    outputPreparedStatement.setInt   (3, groupSettings.getType());
			    outputPreparedStatement.executeUpdate();
		    }
		    
		    connection.commit();
		    // Autocommit goes back on right after the commit, because the other methods on the
		    // shared connection expect each statement to commit by itself, and vacuumDatabase
		    // below cannot run inside a transaction.
		    connection.setAutoCommit(true);
		    // From here on result stays true: a failure in the read-back or the vacuum is logged,
		    // and the catch finds autocommit already on and does not roll back.
		    result = true;

		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "Error: " + e.getMessage());
			}

		    outputPreparedStatement = connection.prepareStatement("select * from CSV_Column where FormatId=? order by Id; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, formatId);

		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "FormatId = " + resultSet.getInt("FormatId") + " : Id = " + resultSet.getInt("Id") + " : ColumnName = " + resultSet.getString("ColumnName"));
		    }
		    
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "saveCSVColumnsForAFormat", e.getMessage());
			try
			{
				// Rolls back only while the transaction is still open; after a successful commit,
				// autocommit is already true and there is nothing to undo.
				if (!connection.getAutoCommit())
				{
					connection.rollback();
					connection.setAutoCommit(true);
				}
			}
			catch (SQLException e2)
			{
				DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "Error: " + e2.getMessage());
			}
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveCSVColumnsForAFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}

	public int getFIXFormatCount()
	{
		// Same COUNT(*) pattern on FIX_Format; returns 0 when the table is empty or the query
		// fails.
		DebugLog.log(databaseName, "getFIXFormatCount", "");
		
		int count = 0;

		Statement 	statement = null;
		ResultSet 	resultSet = null;
		
		try
		{
			// statement queries
		    statement = connection.createStatement();
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.
		    
		    resultSet = statement.executeQuery("select count(*) from FIX_Format");
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "getFIXFormatCount", "{1} Count = " + resultSet.getInt(1));
		    	count = resultSet.getInt(1);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "getFIXFormatCount", e.getMessage());
		}
	    finally
	    {
		    try 
		    { 
		    	if (resultSet != null) 
		    	{ 
		    		resultSet.close(); 
		    	}
		    } 
		    catch (SQLException e) 
		    {
		    	DebugLog.log(databaseName, "getFIXFormatCount", "Error: " + e.getMessage());
		    }
		    finally
		    {
			    try 
			    { 
			    	if (statement != null) 
			    	{ 
			    		statement.close();  
			    	}
			    } 
			    catch (SQLException e) 
			    {
			    	DebugLog.log(databaseName, "getFIXFormatCount", "Error: " + e.getMessage());
			    }
		    }
	    }
	    
		return (count);
	}
	
	public ArrayList getFIXFormats()
	{
		// FIX rows have the same columns as CSV rows, so they are read into CsvFormat in the
		// identical constructor order, sorted by FormatName ascending.
		DebugLog.log(databaseName, "getFIXFormats", "");
		
		ArrayList 			list = new ArrayList();
		
		CsvFormat 			csvFormat = null;
		PreparedStatement 	statement = null;
		ResultSet 			resultSet = null;

		try
		{
		    statement = connection.prepareStatement("select * from FIX_Format ORDER BY FormatName ASC; ");
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.

		    resultSet = statement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "getFIXFormats", "Id = " + resultSet.getInt("Id") + " : FormatName = " + resultSet.getString("FormatName"));
		    	csvFormat = new CsvFormat(
                        resultSet.getInt("Id"),
                        resultSet.getString("FormatName"),
                        resultSet.getByte("RecordSeparator"),
                        resultSet.getByte("Delimiter"),
                        resultSet.getString("TargetObjects"),
                        resultSet.getBoolean("RemoveFirstRow"));
		    	
		    	list.add(csvFormat);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "getFIXFormats", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "getFIXFormats", "Error: " + e.getMessage());
			}

			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "getFIXFormats", "Error: " + e.getMessage());
			}
		}
		
		return (list);
	}
	
	public boolean addFIXFormat(CsvFormat csvFormat)
	{
		// Mirror of addCSVFormat against FIX_Format: insert, close the statement, then look up the
		// new Id by the unique FormatName and store it with setIndex.
		DebugLog.log(databaseName, "addFIXFormat", "");

		boolean						result = false;
		PreparedStatement			outputPreparedStatement = null;
		ResultSet					resultSet               = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("insert into FIX_Format (FormatName, RecordSeparator, Delimiter, TargetObjects, RemoveFirstRow) values (?,?,?,?,?); ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, csvFormat.getName());
	        outputPreparedStatement.setByte   (2, csvFormat.getLineEnd());
	        outputPreparedStatement.setByte   (3, csvFormat.getFieldSeparator());
		    outputPreparedStatement.setString (4, csvFormat.getPrefix());
	        outputPreparedStatement.setBoolean(5, csvFormat.isQuoted());
		    outputPreparedStatement.executeUpdate();
		    
		    try
		    {
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addFIXFormat", "Error: " + e.getMessage());
			}

		    outputPreparedStatement = connection.prepareStatement("select * from FIX_Format where FormatName=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, csvFormat.getName());

		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "addFIXFormat", "Id = " + resultSet.getInt("Id") + " : FormatName = " + resultSet.getString("FormatName") + " : RecordSeparator = " + resultSet.getByte("RecordSeparator") + " : Delimiter = " + resultSet.getByte("Delimiter") + " : TargetObjects = " + resultSet.getString("TargetObjects"));
		    	csvFormat.setIndex(resultSet.getInt("Id"));
		    }
		    result = true;
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "addFIXFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addFIXFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "addFIXFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public boolean updateFIXFormat(CsvFormat csvFormat)
	{
		// Mirror of updateCSVFormat on FIX_Format, keyed by getIndex; it vacuums after the update,
		// and true reports only that no SQLException occurred.
		DebugLog.log(databaseName, "updateFIXFormat", "");

		boolean 					result = false;
		PreparedStatement 			outputPreparedStatement = null;
		
		try
		{
		    outputPreparedStatement = connection.prepareStatement("update FIX_Format set FormatName=?, RecordSeparator=?, Delimiter=?, TargetObjects=?, RemoveFirstRow=? where Id=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setString (1, csvFormat.getName());
	        outputPreparedStatement.setByte   (2, csvFormat.getLineEnd());
	        outputPreparedStatement.setByte   (3, csvFormat.getFieldSeparator());
		    outputPreparedStatement.setString (4, csvFormat.getPrefix());
	        outputPreparedStatement.setBoolean(5, csvFormat.isQuoted());
		    outputPreparedStatement.setInt    (6, csvFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    result = true;
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "updateFIXFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "updateFIXFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public boolean deleteFIXFormat(CsvFormat csvFormat)
	{
		// Deletes the format's FIX_Column rows, then its FIX_Format row, each committed under
		// autocommit, then vacuums.
		DebugLog.log(databaseName, "deleteFIXFormat", "");

		boolean						result = false;
		PreparedStatement 			outputPreparedStatement = null;
		
		try
		{
		    // Delete any columns that might exist for this format
		    outputPreparedStatement = connection.prepareStatement("delete from FIX_Column where FormatId=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, csvFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteFIXFormat", "Error: " + e.getMessage());
			}

		    // now delete the format row itself
		    outputPreparedStatement = connection.prepareStatement("delete from FIX_Format where Id=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, csvFormat.getIndex());
		    outputPreparedStatement.executeUpdate();
		    
		    // count has changed; compact database file to reclaim unused space
		    result = true;
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "deleteFIXFormat", e.getMessage());
		}
		finally
		{
			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "deleteFIXFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}
	
	public ArrayList getFIXColumns(int formatId)
	{
		// Reads one FIX format's columns into GroupSettings the same way getCSVColumns does, with
		// no ORDER BY; an empty list means either no rows or a logged failure.
		DebugLog.log(databaseName, "getFIXColumns", "");
		
		ArrayList 			list = new ArrayList();
		GroupSettings 		groupSettings = null;
		PreparedStatement 	statement = null;
		ResultSet 			resultSet = null;

		try
		{
		    statement = connection.prepareStatement("select * from FIX_Column where FormatId=?; ");
		    statement.setQueryTimeout(30);  // set timeout to 30 sec.
		    statement.setInt(1, formatId);

		    resultSet = statement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "getFIXColumns", "Id = " + resultSet.getInt("Id") + " : ColumnName=" + resultSet.getString("ColumnName"));
		    	groupSettings = new GroupSettings(
		    			resultSet.getInt("Id"),
		    			formatId,
                        resultSet.getString("ColumnName"),
                        resultSet.getInt("DisplayType"));
		    	
		    	list.add(groupSettings);
		    }
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "getFIXColumns", e.getMessage());
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "getFIXColumns", "Error: " + e.getMessage());
			}

			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "getFIXColumns", "Error: " + e.getMessage());
			}
		}
		
		return (list);
	}
	
	public boolean saveFIXColumns(int formatId, ArrayList list)
	{
		// Same transactional replace as saveCSVColumns, on FIX_Column: the delete and the inserts
		// commit together or roll back together, and the UNIQUE (FormatId, ColumnName) rule
		// rejects a list that repeats a label.
		DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "");

		boolean						result                  = false;
		PreparedStatement 			outputPreparedStatement = null;
		GroupSettings				groupSettings           = null;
		ResultSet 					resultSet = null;
		
		try
		{
		    // The delete and the inserts form one transaction, so a failed insert keeps the old rows.
		    connection.setAutoCommit(false);
		    // delete any existing rows for this format
		    outputPreparedStatement = connection.prepareStatement("delete from FIX_Column where FormatId=?; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, formatId);
		    outputPreparedStatement.executeUpdate();

		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "Error: " + e.getMessage());
			}

		    // add the new rows
		    outputPreparedStatement = connection.prepareStatement("insert into FIX_Column (FormatId, ColumnName, DisplayType) values (?,?,?); ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.

		    for (int i = 0; i < list.size(); i++)
		    {
		    	groupSettings = (GroupSettings) list.get(i);
		    	outputPreparedStatement.setInt   (1, formatId);
			    // getLabel fills ColumnName and getType fills DisplayType, matching what
			    // getFIXColumns reads back into GroupSettings.
			    outputPreparedStatement.setString(2, groupSettings.getLabel());
			    outputPreparedStatement.setInt   (3, groupSettings.getType());
			    outputPreparedStatement.executeUpdate();
		    }
		    
		    connection.commit();
		    connection.setAutoCommit(true);
		    result = true;
		    
		    try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "Error: " + e.getMessage());
			}

		    outputPreparedStatement = connection.prepareStatement("select * from FIX_Column where FormatId=? order by Id; ");
		    outputPreparedStatement.setQueryTimeout(30);  // set timeout to 30 sec.
		    outputPreparedStatement.setInt(1, formatId);

		    resultSet = outputPreparedStatement.executeQuery();
		    while (resultSet.next())
		    {
		    	DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "FormatId = " + resultSet.getInt("FormatId") + " : Id = " + resultSet.getInt("Id") + " : ColumnName = " + resultSet.getString("ColumnName"));
		    }
		    
		    vacuumDatabase();
		}
		catch (SQLException e)
		{
			DebugLog.log(databaseName, "saveFIXColumnsForAFormat", e.getMessage());
			try
			{
				if (!connection.getAutoCommit())
				{
					connection.rollback();
					connection.setAutoCommit(true);
				}
			}
			catch (SQLException e2)
			{
				DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "Error: " + e2.getMessage());
			}
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "Error: " + e.getMessage());
			}

			try
			{
				if (outputPreparedStatement != null)
				{
					outputPreparedStatement.close();
				}
			}
			catch (SQLException e)
			{
				DebugLog.log(databaseName, "saveFIXColumnsForAFormat", "Error: " + e.getMessage());
			}
		}
		
		return (result);
	}

	// *********************************************************************************************************
	private void loadBundle(Locale locale) 
	{
	    // Looks up the Lang bundle for the given locale, using ResourceBundle's usual fallback to
	    // parent locales; a missing base bundle throws MissingResourceException, which the
	    // constructor does not catch.
	    bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
    /**
     * Set by loadBundle in the constructor and read only there, to label the column type codes;
     * its place at the end of the class does not affect this, since field order does not decide
     * when the constructor assigns it.
     */
    private ResourceBundle bundle;
}
