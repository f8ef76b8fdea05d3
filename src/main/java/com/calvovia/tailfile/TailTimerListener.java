/*
 * Reads new bytes from the text area's open stream on each timer tick and appends the decoded
 * text. decodeChunk keeps undecoded trailing bytes in pending between calls, so a multi-byte
 * character split across two reads is completed on the next one. The area's constructor uses the
 * same decoder for the first load, so both share that carry-over. Once area.stopped is set, the
 * next tick stops the timer. Otherwise the tick appends, restores the caret or highlights the new
 * text depending on followFile, and refreshes the status line while the area is showing.
 */
package com.calvovia.tailfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

class TailTimerListener implements ActionListener
{
	final TailFileTextArea          area;
	/**
	 * Caret to restore when not following; it is 0 when following.
	 */
	int 							savedCaret;
	/**
	 * Text length before this tick's reads, used to detect added text.
	 */
	int								oldLength;
	int								newLength;
	
	/**
	 * Malformed or unmappable bytes become replacement characters instead of raising an exception.
	 */
	final CharsetDecoder			decoder = Charset.defaultCharset().newDecoder()
											.onMalformedInput( CodingErrorAction.REPLACE )
											.onUnmappableCharacter( CodingErrorAction.REPLACE );
	/**
	 * Bytes left over from the last call that did not yet form a whole character; it starts empty.
	 */
	ByteBuffer						pending = ByteBuffer.allocate( 0 );
	
	TailTimerListener ( final TailFileTextArea area )
	{
		this.area = area;
		
		savedCaret = 0;
		oldLength  = 0;
		newLength  = 0;
	}
	
	String decodeChunk( int n )
	{
		// Example: 1 leftover byte plus n = 10240 new bytes gives an input buffer of 10241 bytes.
		ByteBuffer in = ByteBuffer.allocate( pending.remaining() + n );
		in.put( pending ).put( area.buffer, 0, n ).flip();
		// Sized for the decoder's worst-case chars per byte, plus one, so decoding never overflows
		// the output.
		CharBuffer out = CharBuffer.allocate( (int) ( in.remaining() * decoder.maxCharsPerByte() ) + 1 );
		// endOfInput is false, so an incomplete trailing sequence stays unread in the input
		// buffer.
		decoder.decode( in, out, false );
		// The buffer's remaining bytes become the leftovers for the next call.
		pending = in;
		out.flip();
		return out.toString();
	}
	
	public void actionPerformed( ActionEvent ae )
    {
    	if ( area.stopped )
    	{
    		area.refreshTimer.stop();
    	}
    	else
    	{	
    		try
    		{	
    			savedCaret = 0;
    			oldLength = area.getText().length();
    			
    			if ( area.followFile == false )
    			{
    				savedCaret = area.getCaretPosition();
    			}
        		        			
    			while ( area.input.available() > 0 )
				{
					// 10240 matches the area's buffer size of 10 * 1024.
					int n = area.input.read( area.buffer, 0, 10240 );
					final String tail = decodeChunk( n );
					
					area.append(tail);
				}
    			
    			if ( area.followFile == false )
        		{
    				// Only after text was added; otherwise every tick would drop the user's
    				// selection.
    				if ( oldLength != area.getText().length() )
    				{
    					area.setCaretPosition( savedCaret );
    				}
        		}
    			else
    			{
					newLength = area.getText().length();  
					
					if ( oldLength != newLength )
					{
						// Example: old length 100 and new length 150 select 100 to 150, marking
						// only the new text.
						area.moveCaretPosition( oldLength );
						area.select( oldLength, newLength );
						area.requestFocus();
					}	
    			}
    			
    			if ( area.nowShowing == true )
    			{
    				area.caretUpdate( null );
    			}
			} 
    		catch (Exception e) 
    		{
    			// Any failure stops tailing, and the next tick then stops the timer.
    			e.printStackTrace();
    			area.stopped = true;
			}
    	}
    }
}
