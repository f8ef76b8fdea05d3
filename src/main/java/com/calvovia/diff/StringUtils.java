package com.calvovia.diff;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * This class provides a small collection of useful methods for manipulating strings.
 */
public class StringUtils
{
	// String to hold all hex digits
	public static final String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * The characters isDelimiter treats as word boundaries: whitespace, punctuation, brackets,
	 * slashes and quotes.
	 */
	public final static char[] DELIMITERS =
	{
	' ',
	'\t',
	'\n',
	'\r',
	'\f',
	'.',
	',',
	':',
	'-',
	'(',
	')',
	'[',
	']',
	'{',
	'}',
	'<',
	'>',
	'/',
	'|',
	'\\',
	'\'',
	'\"' };

	// Prevent instantiation
	private StringUtils()
	{
	}

	/*
	 * Look for occurrences of the second argument in the first argument
	 * and replace those occurrences with the third argument.
	 */
	public static String replaceAll(String textToChange, String textToReplace, String replacement)
	{
		// The search resumes after the inserted replacement, so text that the replacement itself
		// contains is never rescanned. replaceAll("aa", "a", "ab") gives "abab".
		String work = textToChange;
		String head;
		int pos = work.indexOf( textToReplace );
		while ( pos >= 0 )
		{
			head = work.substring( 0, pos ) + replacement;
			work = head + work.substring( pos + textToReplace.length() );
			pos = work.indexOf( textToReplace, head.length() );
		}
		return work;
	}

	
	/*
	 * Look for occurrences of the second argument in the first argument
	 * and replace those occurrences with the third argument.
	 */
	public static String replaceAllWithChar(String textToChange, String textToReplace, char replacement)
	{
		// Works the same as replaceAll, but the replacement is a single character.
		String work = textToChange;
		String head;
		int pos = work.indexOf( textToReplace );
		while ( pos >= 0 )
		{
			head = work.substring( 0, pos ) + replacement;
			work = head + work.substring( pos + textToReplace.length() );
			pos = work.indexOf( textToReplace, head.length() );
		}
		return work;
	}

	
	/*
	 * Pad string on the left with the padding of the width requested.
	 */
	public static String padLeft(String s, String padChar, int width)
	{
		// Returns s unchanged for null arguments, a width below 1, or a string already at least
		// width long. Only the first character of padChar is used. padLeft("7", "0", 3) gives
		// "007".
		if ( s == null || padChar == null || width < 1 || s.length() >= width )
		{
			return s;
		}

		// if padChar is a multi-character string, use the first char
		if ( padChar.length() > 1 )
		{
			padChar = padChar.substring( 0, 1 );
		}

		// number of 'padChar' pads required for right justify
		int pads = width - s.length();

		// build the pad prefix
		StringBuilder padded = new StringBuilder();
		for ( int length = 0; length < pads; length++ )
		{
			padded.append( padChar );
		}

		// append the right hand string
		padded.append( s );

		return padded.toString();
	}

	
	/*
	 * Pad string on the right with the padding of the width requested.
	 */
	public static String padRight(String s, String padChar, int width)
	{
		// Uses the same guards as padLeft. padRight("ab", "*", 4) gives "ab**".
		if ( s == null || padChar == null || width < 1 || s.length() >= width )
		{
			return s;
		}

		// if padChar is a multi-character string, use the first char
		if ( padChar.length() > 1 )
		{
			padChar = padChar.substring( 0, 1 );
		}

		StringBuilder padded = new StringBuilder();
		padded.append( s );

		while ( padded.length() < width )
		{
			padded.append( padChar );
		}

		return padded.toString();
	}

	/*
	 * Massage the string array to get rid of any elements that
	 * are null or zero length
	 */
	public static String[] removeEmptyStrings(String[] orig)
	{
		// A null array raises NullPointerException, which is caught, and null is returned. Order
		// is kept among the surviving elements.
		String[] result = null;
		String[] newResult = null;
		int check = 0;

		try
		{
			result = new String[orig.length];
			for ( int i = 0; i < orig.length; i++ )
			{
				if ( orig[i] != null )
				{
					// skip zero length elements
					if ( orig[i].length() > 0 )
					{
						result[check++] = orig[i];
					}
				}
			}
		}
		catch (NullPointerException e)
		{
			return null;
		}

		// When nothing was dropped, the caller gets back the same array instance rather than a
		// copy.
		if ( check == orig.length )
		{
			return orig;
		}
		else
		{
			newResult = new String[check];
			System.arraycopy( result, 0, newResult, 0, check );
		}
		return newResult;
	}

	/*
	* Method to extract digit string from within the string.
	*/
	public static String extractDigits(String text)
	{
		// Null and empty input are returned as they are. Text with no digits comes back trimmed
		// rather than empty: " a1b2 " gives "12", but " ab " gives "ab".
		if ( text == null )
		{
			return text;
		}

		if ( text.length() < 1 )
		{
			return text;
		}

		text = text.trim();
		
		// first count the number of digit chars in the string
		// no point processing the string if no digit chars at all
		int numDigitsCnt = 0;
		for ( int i = 0; i < text.length(); i++ )
		{
			if ( Character.isDigit( text.charAt( i ) ) )
			{
				numDigitsCnt++;
			}
		}
		if ( numDigitsCnt == 0 )
		{
			return text;
		}
		
		// create an array of digit chars to the exact size
		char[] digits = new char[numDigitsCnt];
		
		// copy the digits
		int j = 0;
		char ch = ' ';
		for ( int i = 0; i < text.length(); i++ )
		{
			ch = text.charAt(i);
			if ( Character.isDigit( ch ) )
            {
				digits[j++] = ch;
				if (j >= digits.length)
				{
					break;
				}
            }
		}
		
        String result = new String(digits);
        
		return result;
	}
	
	/*
	 * Pad the string with nulls to get it up to scratch_pad
	 */
	public static StringBuilder padWithNulls(String token, int scratch_pad)
	{
		// The result is always exactly scratch_pad long, and a longer token is cut off. ("ab", 4)
		// gives "ab" followed by two NUL characters.
		int padLen = token.length();
		StringBuilder scratch = new StringBuilder( scratch_pad);
		scratch.append( token );
		for ( int jj = padLen; jj < scratch_pad; jj++ )
			scratch.insert( jj, (char) 0 );
		scratch.setLength( scratch_pad );
		return scratch;
	}

	/*
	 * Split a string buffer into lines on \n.
	 */
	public static String[] splitLines(StringBuffer text) throws IOException
	{
		// The text is read as characters, so no charset is involved. BufferedReader.readLine
		// ends lines at \n, \r or \r\n, dropping the
		// terminators.
		BufferedReader dis = new BufferedReader( new StringReader( text.toString() ) );

		Vector v = new Vector();
		while ( true )
		{
			String l = dis.readLine();
			if ( l == null )
			{
				break;
			}
			v.addElement( l );
		}
		String[] lines = new String[v.size()];
		v.copyInto( lines );
		return lines;
	}

	/*
	 * Split a byte[] buffer into lines on \n.
	 */
	public static String[] splitLines(byte[] buf) throws IOException
	{
		DataInputStream dis = new DataInputStream( new ByteArrayInputStream( buf ) );

		Vector v = new Vector();
		while ( true )
		{
			String l = dis.readLine();
			if ( l == null )
			{
				break;
			}
			v.addElement( l );
		}
		String[] lines = new String[v.size()];
		v.copyInto( lines );
		return lines;
	}

	public static String hexDump(byte[] sbuff, int slen, int block_dump_offset, int bytesPerLine)
	{
		// The total width, extra spaces for the hex digits, squeeze the ascii to 16 bytes
		// That is, divide the total width by 4
		int nbytes = bytesPerLine / 4;
		// With bytesPerLine 16, nbytes is 4 and width1 is 36: 32 hex digits plus one space after
		// every 4 bytes. The guard below returns "" unless bytesPerLine / 4 is a multiple of 4 and
		// at least 4, so 16 and 32 are accepted.
		int width1 = 9 * nbytes;			// Includes space between each 4 bytes
		StringBuilder retHex = new StringBuilder();

		if ( sbuff == null || slen < 1 || slen > bytesPerLine || block_dump_offset < 0 || nbytes % 4 != 0 || width1 < 9 * 4 )
		{
			return "";
		}

		String hexString = Integer.toHexString( block_dump_offset );

		// The offset is shown with at least six hex digits: 0x1a0 becomes "0001a0: ".
		if ( hexString.length() <= 6 )
		{
			String padded = "000000";
			padded = padded.substring( 0, 6 - hexString.length() );
			hexString = padded + hexString + ": ";
			retHex.append( hexString );
		}
		else
		{
			hexString += ": ";
			retHex.append( hexString );
		}

		int i = 0;
		for ( i = 0; i < slen; i++ )
		{
			retHex.append( toHexByte( sbuff[i] ) );
			if ( (i + 1) % 4 == 0 )
			{
				retHex.append( " " );
			}
		}

		if ( slen < bytesPerLine )
		{
			// compute the width written, two char bytes plus spaces between
			int widthUsed = 2 * slen + (slen / 4);
			for ( i = 0; i < width1 - widthUsed; i++ )
			{
				retHex.append( " " );
			}
		}

		retHex.append( " " );

		for ( i = 0; i < slen; i++ )
		{
			// Control characters are shown as '.' so the dump stays on one line.
			if ( Character.isISOControl( (char) (sbuff[i] & 0xFF) ) )
			{
				retHex.append( "." );
			}
			else
			{
				retHex.append( (char) (sbuff[i] & 0xFF) );
			}
		}

		if ( slen < bytesPerLine )
		{
			for ( i = 0; i < bytesPerLine - slen; i++ )
			{
				retHex.append( " " );
			}
		}

		return retHex.toString();
	}

	/*
	 * Parse an integer from string. If error, return the default.
	 */
	public static int parseIntOrDefault(String s, int defaultValue)
	{
		// Any failure, including null or text that is not a number, returns defaultValue.
		int ret = defaultValue;

		try
		{
			ret = Integer.parseInt( s );
		}
		catch (Exception e)
		{
			// keep the default
		}

		return (ret);
	}


	/*
	* Copy the string's bytes into an array of exactly max_length bytes,
	* truncating or padding with zeros as needed.
	*/
	public static byte[] toBytesPadded(String s, int max_length)
	{
		// Uses the platform default charset. The result is always max_length bytes, and longer
		// input is cut off.
		byte[] data = new byte[max_length];
		byte[] b1 = s.getBytes();

		int iAnsiLen = b1.length;
		for ( int i = 0; i < iAnsiLen && i < max_length; i++ )
		{
			data[i] = b1[i];
		}

		// clear out end of string
		for ( int j = iAnsiLen; j < max_length; j++ )
		{
			data[j] = 0;
		}

		return data;
	}

	/*
	* Convert hex string to byte array.
	*/
	public static byte[] hexToBytesLimited(String hex, int max_length)
	{
		// Only the first max_length hex characters are read, and an odd last character is ignored.
		// ("0A1B2C", 4) gives {0x0A, 0x1B}. Text that is not hex throws NumberFormatException.
		byte[] bytes = new byte[max_length / 2];
		String hexString = hex;
		if ( hexString.length() > max_length )
		{
			hexString = hexString.substring( 0, max_length );
		}

		int i = 0;
		for ( i = 0; i < hexString.length() - 1; i += 2 )
		{
			String hexByte = hexString.substring( i, i + 2 );
			hexByte = hexByte.trim();
			int dByte = Integer.parseInt( hexByte, 16 );
			if ( dByte < 0 )
			{
				dByte = 256 + dByte;
			}
			bytes[i / 2] = (byte) dByte;
		}

		return bytes;
	}

	/*
	* Convert hex string to byte array.
	*/
	public static byte[] hexToBytes(String hex)
	{
		// An odd last character is ignored. "1f2" gives the single byte 0x1F.
		byte[] bytes = new byte[hex.length() / 2];

		int i = 0;
		for ( i = 0; i < hex.length() - 1; i += 2 )
		{
			String hexByte = hex.substring( i, i + 2 );
			hexByte = hexByte.trim();
			int dByte = Integer.parseInt( hexByte, 16 );
			if ( dByte < 0 )
			{
				dByte = 256 + dByte;
			}
			bytes[i / 2] = (byte) dByte;
		}

		return bytes;
	}

	/*
	 * Replace slashes and percent signs in the name with underscores.
	 */
	public static String sanitizeName(String s)
	{
		String name = StringUtils.replaceAll( s, "/", "_" );
		name = StringUtils.replaceAll( name, "%", "_" );
		return name;
	}
		
	/*
	 * Convert bytes to hex string.
	 */
	public static String toHex(byte[] buffer)
	{
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < buffer.length; ++i )
		{
			sb.append( toHexByte( buffer[i] ) );
		}
		return sb.toString();
	}

	/*
	 * Convert int to hex string.
	 */
	public static String toHex(int i)
	{
		// The >> shift keeps the sign, but toHexByteValue masks to the low byte, so -1 still gives
		// "FFFFFFFF". 0x12AB00FF gives "12AB00FF".
		int hh1 = (i & 0xFF000000) >> 24;
		int hh2 = (i & 0x00FF0000) >> 16;
		int hh3 = (i & 0x0000FF00) >> 8;
		int hh4 = (i & 0x000000FF);

		String jj1 = toHexByteValue( hh1 );
		String jj2 = toHexByteValue( hh2 );
		String jj3 = toHexByteValue( hh3 );
		String jj4 = toHexByteValue( hh4 );

		StringBuilder sb = new StringBuilder();

		sb.append( jj1 ).append( jj2 ).append( jj3 ).append( jj4 );

		return sb.toString();
	}

	public static String toHexByte(byte b)
	{
		// Masking removes the sign extension from the promotion to int, so (byte) 0xA5 gives "A5".
		return "" + HEX_DIGITS.charAt( (b & 0xF0) >> 4 ) + "" + HEX_DIGITS.charAt( b & 0x0F );
	}

	public static String toHexByteValue(int b)
	{
		return "" + HEX_DIGITS.charAt( (b & 0xF0) >> 4 ) + "" + HEX_DIGITS.charAt( b & 0x0F );
	}

	public static String toHexChar(char b)
	{
		return "" + HEX_DIGITS.charAt( (b & 0xF0) >> 4 ) + "" + HEX_DIGITS.charAt( b & 0x0F );
	}

	/**
	 * 0-9 map to '0'-'9' and 10-15 to 'A'-'F'. Any other index is counted on from 'A'.
	 */
	public static char hexDigit(int index)
	{
		char c = 0;

		if ( 0 <= index && index <= 9 )
		{
			c = (char) ('0' + index);
		}
		else
		{
			c = (char) ('A' + (index - 10));
		}

		return c;
	}

	public static int roundUp(int n, int multiple)
	{
		// roundUp(10, 4) is 12 and roundUp(12, 4) stays 12. A multiple of 0 throws
		// ArithmeticException.
		return ((n + (multiple - 1)) / multiple) * multiple;
	}

	// wrap a string that is too long in html so that it doesn't run outside of any window
	public static String wrapIfLong(String s, int len)
	{
		String ret = s;

		// Wrapped only when a space occurs at or after position len. A long run with no later
		// space is returned unchanged.
		if ( s.length() > len )
		{
			int i = s.indexOf( ' ', len );
			if ( i != -1 && i < s.length() )
			{
				ret = "<html>" + s + "</html>";
			}
		}

		return ret;
	}

	/**
	 * Like indexOf, but ignores case char by char, so the index fits the original text (upper-casing
	 * the whole text would turn "\u00df" into "SS").
	 */
	public static int indexOfIgnoreCase(String text, String search, int from)
	{
		for ( int i = Math.max( from, 0 ); i + search.length() <= text.length(); i++ )
		{
			if ( text.regionMatches( true, i, search, 0, search.length() ) )
			{
				return i;
			}
		}
		return -1;
	}

	public static boolean isDelimiter(char c)
	{
		for ( int i = 0; i < DELIMITERS.length; i++ )
		{
			if ( c == DELIMITERS[i] )
			{
				return true;
			}
		}

		return false;
	}

	public static boolean hasDigitAfterFirst(String s)
	{
		// Starts at index 1, so a leading digit is ignored: "A1" is true and "1A" is false.
		for ( int i = 1; i < s.length(); ++i )
		{
			if ( Character.isDigit( s.charAt( i ) ) )
			{
				return true;
			}
		}

		return false;
	}

	public static String capitalize(String s)
	{
		// An empty string throws StringIndexOutOfBoundsException.
		return Character.toUpperCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	/*
	 * Search for the attribute in the string and then grab the value from the ().
	 */
    public static String getAttributeValue(String attribute, String cmdMsg)
    {
        String retStr = "";
        if (attribute == null || "".equals(attribute.trim())) 
        {
            return retStr.trim();
        }
        
        if (cmdMsg == null || "".equals(cmdMsg.trim())) 
        {
            return retStr.trim();
        }

        int firstIndex = 0;
        int lastIndex = 0;
        // Skips the attribute name plus its '('. For "NAME" in "X NAME( v ) Y" the result is "v".
        // The first "NAME(" anywhere counts, even when it ends a longer word. Empty parentheses or
        // a missing ')' give "".
        int lenToAdd = attribute.trim().length() + 1;

        try
        {
	        // based on the parm name, get the value of that parm
	        firstIndex = cmdMsg.indexOf(attribute.trim() + "(");	// index to start of value
	        if (firstIndex != -1)
	        {
		        lastIndex = cmdMsg.indexOf(")", firstIndex + lenToAdd);		// index to end of value
		        if (lastIndex != -1 )
		        {
		        	if (lastIndex > (firstIndex + lenToAdd ))
		        	{
		        		retStr = cmdMsg.substring(firstIndex + lenToAdd, lastIndex);
		        	}
		        }
	        }
        }
        catch (Exception e1)
        {
			System.err.println( "getAttributeValue: " + e1.getMessage() );
			System.err.println( "getAttributeValue: " + "attribute='" + attribute.trim() + "' : cmdMsg=" + cmdMsg );
        }
        
        return retStr.trim();
    }

}
