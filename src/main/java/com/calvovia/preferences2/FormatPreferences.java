/*
 * Stores and reads import-format settings for two record formats in a java.util.prefs node chosen
 * by the Class passed to the constructor. Each format has a field delimiter byte, a record
 * separator byte and a first-row flag. The generic get, put and remove methods pass straight to
 * that node. The named getters supply fixed defaults when a key is absent. Delimiters are saved as
 * one-byte arrays and read back by taking the first byte.
 */
package com.calvovia.preferences2;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.util.prefs.Preferences;

public class FormatPreferences
{
    /**
     * Tag passed to DebugLog when the constructor and removePreferences log their entry.
     */
    private final String  prefsName = "FormatPreferences";
    
    /**
     * Backing node for every read and write; it is assigned once in the constructor.
     */
    private Preferences   prefs;
    
    /**
     * The Constructor method.
     *
     * @param ref - the package and class name in the class reference.
     */
	public FormatPreferences(Class ref)
	{
	    DebugLog.entry(prefsName, "<init>", "");

		// Turns the qualified class name into an absolute node path, e.g. com.example.Foo becomes
		// /com/example/Foo, so instances built from the same Class share one set of keys.
		String pathName = "/" + StringUtils.replaceAll(ref.getName(), ".", "/");
		
		// node() creates the path under the current user's root if it does not exist yet.
		prefs = Preferences.userRoot().node(pathName);
	}

    public String get(String name, String def)
    {
        return prefs.get(name, def);
    }
    
    public long getLong(String name, long def)
    {
        return prefs.getLong(name, def);
    }
    
    public int getInt(String name, int def)
    {
        return prefs.getInt(name, def);
    }
    
    public void put(String name, String value)
    {
        prefs.put(name, value);
    }
    
    public void putLong(String name, long value)
    {
        prefs.putLong(name, value);
    }
    
    public void putInt(String name, int value)
    {
        prefs.putInt(name, value);
    }

    public void remove(String name)
    {
        prefs.remove(name);
    }
    
    public void removePreferences()
    {
        DebugLog.entry(prefsName, "removePreferences", "");
    }

    public byte getCsvFieldDelimiter()
    {
        // The one-byte default is both handed to the store and returned as the fallback.
        byte[] defValue = new byte [1];
        
        defValue[0] = (byte)',';
        
        // getByteArray gives the default when the key is absent or its stored value cannot be
        // decoded.
        byte[] fieldDelimiter = prefs.getByteArray("CSVFieldDelimiter", defValue);

        if (fieldDelimiter != null)
        {
            // A zero-length stored array makes an empty String, so the comma is returned instead
            // of indexing element 0; a stored {';'} returns ';'.
            if ("".equals(new String(fieldDelimiter)) == false)
            {
                return fieldDelimiter[0];
            }
        }
        
        return defValue[0];
    }
    
    public void setCsvFieldDelimiter(byte delimiter)
    {
        byte[] sep = new byte[1];
        
        sep[0] = delimiter;
        
        // Stores exactly one byte, which is the only byte the getter reads.
        prefs.putByteArray("CSVFieldDelimiter", sep);
    }

    public byte getCsvRecordSeparator()
    {
        byte[] defValue = new byte [1];
        
        defValue[0] = (byte)'\n';
        
        byte[] recordSeparator = prefs.getByteArray("CSVRecordSeparator", defValue);

        if (recordSeparator != null)
        {
            if ("".equals(new String(recordSeparator)) == false)
            {
                return recordSeparator[0];
            }
        }
        
        return defValue[0];
    }
    
    public void setCsvRecordSeparator(byte separator)
    {
        byte[] sep = new byte[1];
        
        sep[0] = separator;
        
        prefs.putByteArray("CSVRecordSeparator", sep);
    }

    public boolean getCsvUseFirstRow()
    {
        // Absent or unparseable values read as false.
        return prefs.getBoolean("CSVUseFirstRow", false);
    }
    
    public void setCsvUseFirstRow(boolean use1stRow)
    {
        prefs.putBoolean("CSVUseFirstRow", use1stRow);
    }

    public byte getFixFieldDelimiter()
    {
        byte[] defValue = new byte [1];
        
        // Same one-byte default-and-fallback scheme as the CSV getter, under its own key and
        // default byte.
        defValue[0] = (byte)0x01;
        
        byte[] fieldDelimiter = prefs.getByteArray("FIXFieldDelimiter", defValue);

        if (fieldDelimiter != null)
        {
            // An empty stored array falls back to the default byte rather than indexing element 0.
            if ("".equals(new String(fieldDelimiter)) == false)
            {
                return fieldDelimiter[0];
            }
        }

        return defValue[0];
    }
    
    public void setFixFieldDelimiter(byte delimiter)
    {
        byte[] sep = new byte[1];
        
        sep[0] = delimiter;
        
        prefs.putByteArray("FIXFieldDelimiter", sep);
    }

    public byte getFixRecordSeparator()
    {
        byte[] defValue = new byte [1];
        
        defValue[0] = (byte)'\n';
        
        byte[] recordSeparator = prefs.getByteArray("FIXRecordSeparator", defValue);

        if (recordSeparator != null)
        {
            if ("".equals(new String(recordSeparator)) == false)
            {
                return recordSeparator[0];
            }
        }
        
        return defValue[0];
    }
    
    public void setFixRecordSeparator(byte separator)
    {
        byte[] sep = new byte[1];
        
        sep[0] = separator;
        
        prefs.putByteArray("FIXRecordSeparator", sep);
    }

    public boolean getFixUseFirstRow()
    {
        return prefs.getBoolean("FIXUseFirstRow", false);
    }
    
    public void setFixUseFirstRow(boolean use1stRow)
    {
        prefs.putBoolean("FIXUseFirstRow", use1stRow);
    }

}
