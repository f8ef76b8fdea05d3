package com.calvovia.tailfile;

import com.calvovia.diff.StringUtils;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The JTextArea derivative that is used to show the tail of a file
 * 
 *
 */
public class TailFileTextArea extends JTextArea implements CaretListener
{
	private final String areaName 	= "TailFileTextArea";
	/**
	 * 10 * 1024 = 10240 bytes per read. TailTimerListener passes 10240 as a literal, so the two
	 * must change together.
	 */
	private static final int BUFFER_SIZE = 10 * 1024;
	
	JFrame                  frame;
	private JLabel 			statusLabel;
	/**
	 * Start of the last match, or -1 after a failed search. searchText(false) resumes at findIndex
	 * + 1.
	 */
	int						findIndex = 0;
	String					findText = "";
	FindDialog				finder;
	private String			fileName;
	private String			displayName;
	/**
	 * Set by closeFile or by a read error. The running timer sees it on its next tick and stops
	 * itself.
	 */
	boolean					stopped   = false;
	boolean					followFile = true;
	Timer					refreshTimer;
	/**
	 * Shared with TailTimerListener, which reads into the same array.
	 */
	byte[]					buffer = new byte[ BUFFER_SIZE ];
	/**
	 * Decodes for the constructor and the timer alike, so a character split between two reads
	 * stays whole.
	 */
	final TailTimerListener	reader = new TailTimerListener( this );
	/**
	 * Left open after the constructor, so the timer carries on reading from where the constructor
	 * stopped. If opening fails, it stays null.
	 */
	InputStream				input;
	/**
	 * The timer refreshes the status line only while this is true.
	 */
	boolean					nowShowing = false;
	ResourceBundle			bundle;
	
	/**
	 * Creates a new instance of TailFileTextArea
	 * 
	 * @param fileName  complete file name
	 * @param file_name file name to be displayed
	 * @param lbl 		JLabel that is used to display caret changes
	 * @param messages  ResourceBundle of strings
	 * @param frame		JFrame
	 */
	public TailFileTextArea( final String fileName, final String file_name, final JLabel lbl, final ResourceBundle messages, final JFrame frame )
	{
		statusLabel = lbl;
		bundle = messages;
		this.frame = frame;
		this.fileName = fileName;
		this.displayName = file_name;
		
		DebugLog.log( areaName, "<init>", "" );
		
		// Replaces the messages bundle passed in with one loaded for the default locale.
		loadBundle( Locale.getDefault() );
		
		setEditable( false );
		
		try
		{
			input = new FileInputStream( fileName );
			
			// available() counts the bytes readable without blocking. Reading stops when it
			// reaches 0, and later growth is picked up by the timer.
			while ( input.available() > 0 )
			{
				int n = input.read( buffer, 0, BUFFER_SIZE );
				// Bytes are decoded with the platform's default charset.
				final String tail = reader.decodeChunk( n );
				append( tail );
			}			
			
		} catch (IOException e) {
			DebugLog.log( areaName, "<init>", "Error reading file: " + fileName + "\nException: " + e );
			// On error, the text read so far stays in the area.
			new MessageDialog( this, "Error reading file: " + fileName + "\nException: " + e, bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null );        	
		}
	}

	/**
	 * With follow on, selects the last character so the view jumps to the end. It then polls every
	 * 500 ms until stopped is set.
	 */
	public void startTailing()
	{
		DebugLog.log( areaName, "doWork", "" );
			
		if( followFile )
		{
			final int len = getText().length();
        	
			if ( len > 0 )
			{
				// With 200 characters, 199..200 is selected.
				moveCaretPosition( len-1 );
				select( len-1, len );
				requestFocus();
			}
		}
		
		stopped = false;
		refreshTimer = new Timer( 500, reader );
		refreshTimer.start();
	}
	
	/**
	 * Get the complete name of the file being shown in the JTextArea.
	 * 
	 * @return String of complete file name
	 */
	public String getCompleteFileName()
	{
		return fileName;
	}
	
	/**
	 * Overrides Component.getName to return the display name rather than any name set through
	 * setName.
	 */
	public String getName()
	{
		return displayName;
	}
	
	/**
	 * Set the complete name of the file being shown in the JTextArea.
	 * 
	 * @param fn File name (complete file name) to used.
	 */
	public void setCompleteFileName( final String fn )
	{
		DebugLog.log( areaName, "setCompleteFileName", "" );

		fileName = fn;
		// With separator "/", "/var/log/app.log" gives "app.log". With no separator, lastIndexOf
		// gives -1, so the whole name is kept.
		displayName = fileName.substring( fileName.lastIndexOf(System.getProperty("file.separator"))+1 );
	}

	/**
	 * Search the text of the JTextArea for a given string 
	 * 
	 * @param firstTime if true, then find string from the caret position
	 * 				    if false, then find string from the previous find location
	 */
	public void searchText( boolean firstTime )
	{
		DebugLog.log( areaName, "findText", "" );

		// A fresh dialog is built on every call; only findText and findIndex carry over.
		finder = new FindDialog( frame, null );

		finder.setSearchString( findText );
		
		// Start searching at the caret, or just after the previous match.
		int nextLoc = getCaretPosition();
	    
	    if ( firstTime == false )
	    {
	    	// A previous match at 40 makes the search begin at 41.
	    	nextLoc = findIndex + 1;
	    }
	    
	    finder.setCurrentPtrLocation( new Dimension( nextLoc, 0 ) );

		finder.setCallBackListener ( new FindOkAction( this ) );
	    finder.setCancelCallBackListener ( new ClearFindAction( this ) );
	    
	    finder.showDialog();
	}
	
	/**
	 * Highlight all of the text in the JTextArea
	 */
	public void selectEntireText()
	{
		DebugLog.log( areaName, "selectAllText", "" );

		selectAll();
		requestFocus();
	}
	
	/**
	 * Deselect all of the text in the JTextArea that may 
	 * be currently highlighted
	 */
	public void deselectText()
	{
		DebugLog.log( areaName, "unSelectText", "" );

	    int x = getSelectionStart();
	    
	    // Collapses the selection to its start without moving the text.
	    select( x, x );
	    requestFocus();
	}
	
	/**
	 * Stop tailing and close the file.
	 */
	public void closeFile()
	{
		DebugLog.log( areaName, "closeFile", "" );

		// The flag is set before the stream is closed, so the timer stops on its next tick.
		stopped = true;
	    try
        {
			if ( input != null )
			{
				input.close();
			}
        } 
		catch (IOException e)
        {      	
	        e.printStackTrace();
        }
	}

	/**
	 * If true, then simulates the Unix tail -f command.
	 * 
	 * @return boolean value
	 */
	public boolean isFollowFile()
    {
		DebugLog.log( areaName, "getFollowFile", "" );

    	return followFile;
    }
	
	/**
	 * If true, then simulates the Unix tail -f command.
	 * By default this is set to true.
	 *  
	 * @param b Boolean value
	 */
	public void setFollowFile( final boolean b )
	{
		DebugLog.log( areaName, "setFollowFile", "" );

		followFile = b;
	}
	
	private void loadBundle( final Locale l )
	{
		bundle = ResourceBundle.getBundle( "com.calvovia.tools.lang/Lang", l );
	}
	
	/**
	 * Ignores its event argument, which lets TailTimerListener call it with null.
	 */
	public void caretUpdate( CaretEvent e )
	{
		DebugLog.log( areaName, "caretUpdate", "" );

		StringBuffer sbuff = new StringBuffer();
		
		int totalRows = getLineCount();
		boolean bwt = getLineWrap();
		
		sbuff.append( " " + bundle.getString("sl.totalrows") + "=" + StringUtils.padRight(Integer.toString(totalRows)," ",8) );
    	sbuff.append( " " + bundle.getString("menu.wraptext") + "=" + (bwt ? bundle.getString("jframe.on") : bundle.getString("jframe.off")) );
    	sbuff.append( "      " + bundle.getString("menu.followfile") + "=" + (followFile ? bundle.getString("jframe.on") : bundle.getString("jframe.off")) );
		
		// The label may be null, in which case the status line is built but not shown.
		if ( statusLabel != null )
		{
			statusLabel.setText( sbuff.toString() );
		}
	}
	
	public void setNowShowing( boolean b )
	{
		DebugLog.log( areaName, "setNowShowing", "" );

		nowShowing = b;
	}
}
