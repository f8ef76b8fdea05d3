/*
 * Static file helpers that rebuild a directory by deleting its tree and creating it again, check
 * that a path is a readable or writable regular file, read a whole file as text, bytes or lines,
 * and write bytes, optionally followed by text, either replacing the file or appending to it. Each
 * method that opens a file closes it in a finally block, so the handle is released even when
 * reading or writing throws.
 */
package com.calvovia.diff;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

//*****************************************************************************
// This class provides various file related utility methods.
//*****************************************************************************
public class FileUtils {
	
	/**
	 * Private, so the class is only used through its static methods.
	 */
	private FileUtils() {}
	
	//*******************************************************************
	// recreateDirectory
	//*******************************************************************
	public static String recreateDirectory(String cacheDir)
	{	    
		// The delete result is ignored; mkdirs then creates the directory and any missing parents.
		deleteRecursively(new File(cacheDir));
		
	    new File(cacheDir).mkdirs();
		
		return cacheDir;
	}
	
	//*******************************************************************
	// deleteRecursively
	//*******************************************************************
	public static boolean deleteRecursively(File file)
	{        
		// Children are removed first because File.delete fails on a directory that is not empty;
		// the first failure stops the walk and returns false, leaving the remaining entries in
		// place.
		if(file.isDirectory()) {
			String[] files = file.list();
			// list returns null on an I/O error; the children are then skipped and the final
			// delete decides the result.
			if(files != null) {
				for(int i = 0; i < files.length; i++) {
					File next = new File(file, files[i]);
					if(!deleteRecursively(next)) {
						return false;
					}
				}
			}
		}
		
		return file.delete();
	}

	//*******************************************************************
	// isReadableFile
	// Determine if this is a readable file.
	//*******************************************************************
	public static boolean isReadableFile(String fileName)
	{
		File		f = new File(fileName);
		boolean rc = false;
		
		// isFile is false for directories and for missing paths, so both give false.
		if (f.isFile() && f.canRead()) {
			rc = true;
		}
		
		return rc;
	}
	
	//*******************************************************************
	// isWritableFile
	// Determine if this is a writable file.
	//*******************************************************************
	public static boolean isWritableFile(String fileName)
	{
		File		f = new File(fileName);
		boolean rc = false;
		
		if (f.isFile() && f.canWrite()) {
			rc = true;
		}
		
		return rc;
	}
	
	//*******************************************************************
	// readTextFile
	//*******************************************************************
	public static String readTextFile(String fileName)
		throws IOException
	{
		String line = "";
		StringBuilder buf = new StringBuilder(250000);
		
		RandomAccessFile file = new RandomAccessFile(fileName, "r");
		try {
			// RandomAccessFile.readLine maps each byte to one char and strips line terminators;
			// appending \n turns \r\n endings into \n and also gives an unterminated last line a
			// newline.
			while((line = file.readLine()) != null) {
				buf.append(line + "\n");
			}
		} finally {
			file.close();
		}
		
		return buf.toString();
	}
	
	//*******************************************************************
	// readBytes
	//*******************************************************************
	public static byte[] readBytes(String fileName)
		throws IOException
	{

		RandomAccessFile file = null;
	    byte[] data = null;
	    
	    try {
		    file = new RandomAccessFile(fileName, "r");
		    // The length is cast to int, so the whole file must fit in one array.
		    data = new byte[(int)file.length()];
		    file.read(data);
	    }
	    finally {
	    	if (file != null) {
	    		file.close();
	    	}
	    }
	    
	    return data;
	}
	
	public static String[] readLines(String fileName) throws IOException
	{
		Vector v = new Vector();
		BufferedReader reader = null;
		
		try {
		    // FileReader decodes with the platform default charset, unlike readTextFile, which
		    // maps bytes straight to chars.
		    reader = new BufferedReader(new FileReader(fileName));
		    String line;
		    while ((line = reader.readLine()) != null) {
		    	v.addElement(line);
		    }
		} finally {
		    if (reader != null) {
		    	reader.close();
		    }
		}
		// An empty file yields an empty array.
		String strings[] = new String[v.size()];
		v.copyInto(strings);
		
		return strings;
	}

	
	//*******************************************************************
	// writeBytesWithText
	//*******************************************************************
	public static void writeBytesWithText(String fileName, byte[] data, String text, boolean append)
		throws IOException
	{
	    // "rw" creates a missing file. Without append, the old content is dropped first.
	    RandomAccessFile file = new RandomAccessFile(fileName, "rw");
	    try {
	    	if (append) {
	    		file.seek(file.length());
	    	} else {
	    		// Truncating first means a shorter write leaves none of the old content behind.
	    		file.setLength(0);
	    	}
	    	
	    	file.write(data);
	    	// getBytes encodes with the platform default charset, and the text follows the data
	    	// directly.
	    	file.write(text.getBytes());
	    } finally {
	    	file.close();
	    }
	}
	
	//*******************************************************************
	// writeBytes
	//*******************************************************************
	public static void writeBytes(String fileName, byte[] data, boolean append)
		throws IOException
	{
	    RandomAccessFile file = new RandomAccessFile(fileName, "rw");
	    try {
	    	if (append) {
	    		file.seek(file.length());
	    	} else {
	    		file.setLength(0);
	    	}
	    	
	    	file.write(data);
	    } finally {
	    	file.close();
	    }
	}

	
}
