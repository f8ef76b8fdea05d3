package com.calvovia.diff;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A series of bytes.
 */
public class RecordBytes {
	
	/**
	 * The array passed in is kept, not copied, and getBytes and asArray hand it out again, so
	 * changes made through any of them are shared. replaceInPlace swaps in a new array, after
	 * which earlier references no longer follow it.
	 */
	private byte[] bytes;
	private static final char[] HEX_DIGITS = 
		{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	/**
	 * Instantiates a RecordBytes object.
	 * 
	 * @param rawBytes a byte array
	 */
	public RecordBytes (byte[] rawBytes) {
		bytes = rawBytes;
	}
	
	/**
	 * Returns the byte value at the position specified by index.
	 * 
	 * @param index an integer representing the position in the byte sequence 
	 * @return a byte from the byte sequence
	 */
	public byte byteAt (int index) {
		// Only the upper bound is checked here; a negative index fails on the array access with
		// ArrayIndexOutOfBoundsException, a subclass of the same exception.
		if (index >= bytes.length) {
			throw new IndexOutOfBoundsException ("Index is larger than length of byte array.");
		}
		return bytes[index];
	}
	
	/**
	 * Returns the character value at the position specified by index.
	 * 
	 * @param index an integer representing the position in the byte sequence 
	 * @return a character from the byte sequence
	 */
	public char charAt (int index) {
		if (index >= bytes.length) {
			throw new IndexOutOfBoundsException ("Index is larger than length of byte array.");
		}
		return (char)bytes[index];
	}
	
	/**
	 * Concatenates two byte arrays and returns the result. 
	 * 
	 * @param toAppend the sequence of bytes to be appended 
	 * @return combination of the two byte arrays
	 */
	public byte[] concat (byte[] toAppend) {
		// Neither array is changed; the result is a new array with this sequence first.
		byte[] results = new byte[this.bytes.length + toAppend.length];
		
		for (int i = 0; i < bytes.length; i++) {
			results[i] = bytes[i];
		}
		
		int offset = bytes.length;
		for (int i = 0; i < toAppend.length; i++) {
			results[offset] = toAppend[i];
			offset++;
		}
		
		return results;
	}
	
	/**
	 * Obtain the internal byte array length.
	 * 
	 * @return an integer representing the number of bytes in the sequence 
	 */
	public int length() {
		return bytes.length;
	}
	
	/**
	 * Finds the index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the sequence of bytes being searched
	 * @return index of the subsection if found, -1 if not
	 */
	public int indexOf (byte[] toMatch) {
		return indexOf (toMatch, 0);
	}
	
	/**
	 * Finds the index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the sequence of bytes being searched
	 * @param fromIndex the index where the search will begin
	 * @return index of the subsection if found, -1 if not
	 */
	public int indexOf (byte[] toMatch, int fromIndex) {
	    int arrayBytes = bytes.length;
	    int subsetBytes = toMatch.length;
	    int subsetByteIndex;
	    int dataSearched;	

	    if (fromIndex < 0) {
	    	return (-1);
	    }
	    if (fromIndex >= arrayBytes) {
	    	return (-1);
	    }
	    if (subsetBytes > arrayBytes) {
	    	return (-1);
	    }

	    // search for the subset
	    for (dataSearched = fromIndex; dataSearched < ((arrayBytes-subsetBytes)+1); dataSearched++) {
	    	boolean matches = true;

	    	// iterate thru the subset array and check if all the bytes
	    	// in the specific order exist at this position in bytes
	    	for (subsetByteIndex = 0; subsetByteIndex < subsetBytes; subsetByteIndex++) {
	    		
	    		if (bytes[dataSearched+subsetByteIndex] != toMatch[subsetByteIndex]) {
	    			matches = false;
	    			break;
	    		}
	    	}
	    	if (matches) {
	    		return (dataSearched);
	    	}
	    }
	    return (-1);
	}
	
	/**
	 * Finds the index of a given byte in the internal byte sequence. 
	 * 
	 * @param toLookFor the byte to search for
	 * @return index of the byte if found, -1 if not
	 */
	public int indexOf (byte toLookFor) {
		return indexOf (toLookFor, 0);
	}
	
	/**
	 * Finds the index of a given byte in the internal byte sequence. 
	 * 
	 * @param toLookFor the byte to search for
	 * @param fromIndex the index where the search will begin
	 * @return index of the byte if found, -1 if not
	 */
	public int indexOf (byte toLookFor, int fromIndex) {
	    int bytesLen = bytes.length;
	    
	    if (fromIndex >= bytesLen) {
	    	return (-1);
	    }
	    for (int i = fromIndex; i < bytesLen; i++) {
	    	if (bytes[i] == toLookFor) {
	    		return (i);
	    	}
	    }
	    
	    return (-1);
	}
	
	/**
	 * Finds the index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the string being searched
	 * @return index of the subsection if found, -1 if not
	 */ 
	public int indexOf (String toMatch) {
		return indexOf (toMatch, 0);
	}
	
	/**
	 * Finds the index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the string being searched
	 * @param fromIndex the index where the search will begin
	 * @return index of the subsection if found, -1 if not
	 */
	public int indexOf (String toMatch, int fromIndex) {
	    int arrayBytes = bytes.length;
	    int subsetBytes = toMatch.length();
	    int subsetByteIndex;
	    int dataSearched;	

	    if (fromIndex < 0) {
	    	return (-1);
	    }
	    if (fromIndex >= arrayBytes) {
	    	return (-1);
	    }
	    if (subsetBytes > arrayBytes) {
	    	return (-1);
	    }

	    // search for the subset
	    for (dataSearched = fromIndex; dataSearched < ((arrayBytes-subsetBytes)+1); dataSearched++) {
	    	boolean matches = true;

	    	// iterate thru the subset array and check if all the bytes
	    	// in the specific order exist at this position in bytes
	    	for (subsetByteIndex = 0; subsetByteIndex < subsetBytes; subsetByteIndex++) {
	    		
	    		if (bytes[dataSearched+subsetByteIndex] != toMatch.charAt(subsetByteIndex)) {
	    			matches = false;
	    			break;
	    		}
	    	}
	    	if (matches) {
	    		return (dataSearched);
	    	}
	    }
	    return (-1);
	}
	
	/**
	 * Finds the index of a given character in the internal byte sequence. 
	 * 
	 * @param toLookFor the character to search for
	 * @return index of the character if found, -1 if not
	 */
	public int indexOf (char toLookFor) {
		return indexOf (toLookFor, 0);
	}
	
	/**
	 * Finds the index of a given character in the internal byte sequence. 
	 * 
	 * @param toLookFor the character to search for
	 * @param fromIndex the index where the search will begin
	 * @return index of the character if found, -1 if not
	 */
	public int indexOf (char toLookFor, int fromIndex) {
	    int bytesLen = bytes.length;
	    
	    if (fromIndex >= bytesLen) {
	    	return (-1);
	    }
	    
	    for (int i = fromIndex; i < bytesLen; i++) {
	    	// Same rule as the string search: bytes of 0x80 or above never equal a char.
	    	if (bytes[i] == toLookFor) {
	    		return (i);
	    	}
	    }
	    
	    return (-1);
	}
	
	/**
	 * Returns true if and only if bytes.length is :: equal to zero.
	 *
	 * @return true if bytes.length is :: 0 otherwise false
	 */
	public boolean isEmpty () {
		return (bytes.length == 0);
	}
	
	/**
	 * Finds the last index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the sequence of bytes being searched
	 * @return index of the subsection if found, -1 if not
	 */ 
	public int lastIndexOf (byte[] toMatch) {
		return lastIndexOf (toMatch, bytes.length-1);
	}
	
	/**
	 * Finds the last index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the sequence of bytes being searched
	 * @param fromIndex the index where the search will begin
	 * @return index of the subsection if found, -1 if not
	 */
	public int lastIndexOf (byte[] toMatch, int fromIndex) {
	    int arrayBytes = bytes.length;
	    int subsetBytes = toMatch.length;
	    int subsetByteIndex;
	    int dataSearched;	

	    // A negative fromIndex makes the loop below run zero times and return -1. On an empty
	    // sequence the default fromIndex is -1, which gives -1 the same way.
	    if (fromIndex >= arrayBytes) {
	    	return (-1);
	    }
	    if (subsetBytes > arrayBytes) {
	    	return (-1);
	    }

	    // search for the subset, starting no later than the last position it fits at
	    for (dataSearched = Math.min(fromIndex, arrayBytes-subsetBytes); dataSearched >= 0; dataSearched--) {
	    	boolean matches = true;

	    	// iterate thru the subset array and check if all the bytes
	    	// in the specific order exist at this position in bytes
	    	for (subsetByteIndex = 0; subsetByteIndex < subsetBytes; subsetByteIndex++) {
	    		
	    		if (bytes[dataSearched+subsetByteIndex] != toMatch[subsetByteIndex]) {
	    			matches = false;
	    			break;
	    		}
	    	}
	    	if (matches) {
	    		return (dataSearched);
	    	}
	    }
	    return (-1);
	}
	
	/**
	 * Finds the last index of a given byte in the internal byte sequence. 
	 * 
	 * @param toLookFor the byte to search for
	 * @return index of the byte if found, -1 if not
	 */
	public int lastIndexOf (byte toLookFor) {
		return lastIndexOf (toLookFor, bytes.length-1);
	}
	
	/**
	 * Finds the last index of a given byte in the internal byte sequence. 
	 * 
	 * @param toLookFor the byte to search for
	 * @param fromIndex the index searching will start from
	 * @return index of the byte if found, -1 if not
	 */
	public int lastIndexOf (byte toLookFor, int fromIndex) {
	    int bytesLen = bytes.length;
	    
	    if (fromIndex < 0) {
	    	return (-1);
	    }
	    if (fromIndex >= bytesLen) {
	    	return (-1);
	    }
	    for (int i = Math.min(fromIndex, bytesLen-1); i >= 0; i--) {
	    	if (bytes[i] == toLookFor) {
	    		return (i);
	    	}
	    }
	    return (-1);
	}
	
	/**
	 * Finds the last index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the string being searched
	 * @return index of the subsection if found, -1 if not
	 */ 
	public int lastIndexOf (String toMatch) {
		return lastIndexOf (toMatch, bytes.length-1);
	}
	
	/**
	 * Finds the last index of a given sequence of bytes in the internal byte sequence. 
	 * 
	 * @param toMatch the string being searched
	 * @param fromIndex the index where the search will begin
	 * @return index of the subsection if found, -1 if not
	 */
	public int lastIndexOf (String toMatch, int fromIndex) {
	    int arrayBytes = bytes.length;
	    int subsetBytes = toMatch.length();
	    int subsetByteIndex;
	    int dataSearched;	

	    if (fromIndex >= arrayBytes) {
	    	return (-1);
	    }
	    if (subsetBytes > arrayBytes) {
	    	return (-1);
	    }

	    // search for the subset, starting no later than the last position it fits at
	    for (dataSearched = Math.min(fromIndex, arrayBytes-subsetBytes); dataSearched >= 0; dataSearched--) {
	    	boolean matches = true;

	    	// iterate thru the subset array and check if all the bytes
	    	// in the specific order exist at this position in bytes
	    	for (subsetByteIndex = 0; subsetByteIndex < subsetBytes; subsetByteIndex++) {
	    		
	    		// Same rule as above: bytes of 0x80 or above never equal a char.
	    		if (bytes[dataSearched+subsetByteIndex] != toMatch.charAt(subsetByteIndex)) {
	    			matches = false;
	    			break;
	    		}
	    	}
	    	if (matches) {
	    		return (dataSearched);
	    	}
	    }
	    return (-1);
	}
	
	/**
	 * Finds the last index of a given character in the internal byte sequence. 
	 * 
	 * @param toLookFor the character to search for
	 * @return index of the character if found, -1 if not
	 */
	public int lastIndexOf (char toLookFor) {
		return lastIndexOf (toLookFor, bytes.length-1);
	}
	
	/**
	 * Finds the last index of a given character in the internal byte sequence. 
	 * 
	 * @param toLookFor the character to search for
	 * @param fromIndex the index it will start from
	 * @return index of the character if found, -1 if not
	 */
	public int lastIndexOf (char toLookFor, int fromIndex) {
	    int bytesLen = bytes.length;
	    
	    if (fromIndex < 0) {
	    	return (-1);
	    }
	    if (fromIndex >= bytesLen) {
	    	return (-1);
	    }
	    for (int i = Math.min(fromIndex, bytesLen-1); i >= 0; i--) {
	    	if (bytes[i] == toLookFor) {
	    		return (i);
	    	}
	    }
	    return (-1);
	}
	
	/**
	 * Returns the number of bytes in the sequence.
	 * 
	 * @return an integer representing the number of bytes in the sequence 
	 */
	public int size() {
		return bytes.length;
	}
	
	/**
	 * Tests if this RecordBytes instance starts with the specified prefix. 
	 * 
	 * @param prefix the prefix
	 * @return true if the character sequence represented by the argument is a prefix of the byte sequence
	 */
	public boolean startsWith (byte[] prefix) {
		boolean isMatch = true;
		
		// An empty prefix always matches.
		if (bytes.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (bytes[i] != prefix[i]) {
				isMatch = false;
				break;
			}
		}
		
		return isMatch;
	}
	
	/**
	 * Tests if this RecordBytes instance ends with the specified suffix. 
	 * 
	 * @param suffix the suffix
	 * @return true if the byte sequence represented by the argument is a suffix of the byte sequence
	 */
	public boolean endsWith (byte[] suffix) {
		boolean isMatch = true;
		
		if (bytes.length < suffix.length) {
			return false;
		}
		int indexPos = bytes.length - suffix.length;
		for (int i = 0; i < suffix.length; i++) {
			if (bytes[indexPos] != suffix[i]) {
				isMatch = false;
				break;
			}
			indexPos++;
		}
		
		return isMatch;
	}
	
	/**
	 * Compares this RecordBytes instance to the specified object. 
	 * The result is true if and only if the argument is not null and is a RecordBytes object that represents the 
	 * same byte sequence as this object.
	 *   
	 * @param toCompare the object to compare this 
	 * @return true if the given object represents a byte value equivalent to this, false otherwise
	 */
	@Override
	public boolean equals (Object toCompare) {
		
		// A null argument fails the instanceof test and gives false.
		if (toCompare instanceof RecordBytes) {
			RecordBytes rbytes = (RecordBytes)toCompare;
			
			return regionEquals (bytes, bytes.length, rbytes.getBytes(), rbytes.length(), 0);
		}
		else {
			return false;
		}
	} 
	
	@Override
	public int hashCode () {
		return Arrays.hashCode (bytes);
	}
	
	/**
	 * Test if two byte sequences are the same in a given region.
	 * 
	 * @param first 	The first array.
	 * @param firstLength 	Number of bytes to match in first array (must be in-range)
	 * @param second 	The second array.
	 * @param secondLength 	Number of bytes to match in second array (must be in-range)
	 * @param secondIndex 	The index in the second array.
	 * 
	 * @return true if the regions match.
	 */
	private boolean regionEquals (byte[] first, int firstLength, byte[] second, int secondLength, int secondIndex) {
		
		// Lengths must match exactly, so this is a whole-region comparison starting at
		// secondIndex, not a prefix test.
		if (firstLength != secondLength) {
			return false;
		}
		
		int i2 = secondIndex;
		for (int i1 = 0; i1 < firstLength; i1++, i2++) {
			if (first[i1] != second[i2]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests if the given bytes occur in this byte sequence at the specified offset. 
	 * 
	 * @param _toMatch the bytes to match
	 * @param toffset the offset in this byte sequence to test at
	 * @return true if the bytes starting at toffset equal the argument; false if they differ or 
	 * 		   the byte sequence is too short.
	 */
	public boolean matchesAt (byte[] _toMatch, int toffset) {
		boolean isMatch = true;
		byte match[] = bytes;
		
		// toffset plus the pattern length must not exceed the sequence length, or the loop would
		// read past the end.
		if (match.length < (_toMatch.length+toffset)) {
			return false;
		}

		int pos = toffset;
		for (int i = 0; i < _toMatch.length; i++) {
			if (match[pos] != _toMatch[i]) {
				isMatch = false;
				break;
			}
			pos++;
		}
		
		return isMatch;
	}
	
	/**
	 * Tests if this byte sequence equals the bytes of another RecordBytes instance from the 
	 * specified offset to its end. 
	 * 
	 * @param toCompare the object to compare this with
	 * @param toffset the offset in the other byte sequence
	 * @return true if toCompare is a RecordBytes instance whose bytes from toffset on equal this byte sequence
	 */
	public boolean regionMatchesAt (Object toCompare, int toffset) {
		
		if (toCompare instanceof RecordBytes) {
			RecordBytes rbytes = (RecordBytes)toCompare;

			// Example: this "BC" against another "ABC" with toffset 1 compares length 2 against 3
			// - 1 and returns true; any length mismatch returns false.
			return regionEquals (bytes, bytes.length, rbytes.getBytes(), (rbytes.length()-toffset), toffset);
		}
		else {
			return false;
		}
	}
	
	/**
	 * Interprets the first four bytes as a big-endian integer. 
	 * 
	 * @return an integer
	 */
	public int toInt() {
		
		// The top byte is not masked, so its sign carries into the result: {0,0,1,2} gives 258 and
		// {-1,-1,-1,-1} gives -1. At least four bytes are needed.
		return ((bytes[0] << 24) + ((bytes[1] & 0xff) << 16) + ((bytes[2] & 0xff) << 8)
				   + ((bytes[3] & 0xff) << 0));
	}
	
	/**
	 * Obtains the byte array.
	 * 
	 * @return a byte array
	 */
	public byte[] getBytes () {
		return bytes;
	}
	
	/**
	 * Obtains the last substring of the byte sequence.
	 * 
	 * @param beginIndex the index of the first byte to include
	 * @return a byte array
	 */
	public byte[] suffix (int beginIndex) {
		// A beginIndex equal to the length also throws, so the result is never empty.
		if (beginIndex >= bytes.length) {
			throw new IndexOutOfBoundsException ("beginIndex is larger than length of byte array.");
		}
		
		int newLength = bytes.length-beginIndex;
		byte results[] = new byte[newLength];
		for (int i = 0; i < newLength; i++) {
			results[i] = bytes[i+beginIndex];
		}
		
		return results;
	}
	
	/**
	 * Returns a new byte array that is a substring of the internal byte array.
	 * The substring begins at the specified beginIndex and extends to the byte at index endIndex - 1. 
	 * Thus the length of the substring is endIndex-beginIndex. 
	 * 
	 * @param beginIndex the beginning index, inclusive
	 * @param endIndex the ending index, exclusive
	 * @return a byte array
	 */
	public byte[] range (int beginIndex, int endIndex) {
		// Empty ranges throw; endIndex must be strictly greater than beginIndex.
		if (beginIndex >= endIndex) {
			throw new IndexOutOfBoundsException ("beginIndex is greater than or equal to endIndex.");
		}
		if (beginIndex >= bytes.length) {
			throw new IndexOutOfBoundsException ("beginIndex is larger than length of byte array.");
		}
		if (endIndex > bytes.length) {
			throw new IndexOutOfBoundsException ("endIndex is larger than length of byte array.");
		}
		
		int newLength = endIndex-beginIndex;
		byte results[] = new byte[newLength];
		for (int i = 0; i < newLength; i++) {
			results[i] = bytes[i+beginIndex];
		}
		
		return results;
	}
	
	/**
	 * Replaces each occurrence in the RecordBytes instance of oldByte with newByte. 
	 * 
	 * @param oldByte the old byte
	 * @param newByte the new byte
	 * @return a byte array
	 */ 
	public byte[] replace (char oldByte, char newByte) {
		// The casts keep only the low 8 bits of each char.
		return replace ((byte)oldByte, (byte)newByte);
	}
	
	/**
	 * Replaces each occurrence in the RecordBytes instance of oldValue with newValue. 
	 * 
	 * @param oldValue the old byte
	 * @param newValue the new byte
	 * @return a byte array
	 */ 
	public byte[] replace (byte oldValue, byte newValue) {
		byte[] results = new byte[bytes.length];
		
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == oldValue) {
				results[i] = newValue;
			}
			else {
				results[i] = bytes[i];
			}
		}
		
		return results;
	}
	
	/**
	 * Replaces each occurrence in the RecordBytes instance of oldByteArray with newByteArray. 
	 * 
	 * @param oldByteArray the old byte sequence
	 * @param newByteArray the new byte sequence
	 * @return a byte array
	 */
	public byte[] replace (byte[] oldByteArray, byte[] newByteArray) {
		byte[] results;
		int arrayBytes;
		int subsetBytes;
	    int subsetByteIndex;
	    int dataSearched;

	    arrayBytes = bytes.length;
	    subsetBytes = oldByteArray.length;
	    
	    results = bytes.clone();

	    // Equal lengths keep every match at the same offset in the copy.
	    if (oldByteArray.length != newByteArray.length) {
	    	throw new IndexOutOfBoundsException ("oldByteArray is a different size than newByteArray.");
	    }
	    if (oldByteArray.length > bytes.length) {
	    	throw new IndexOutOfBoundsException ("oldByteArray is larger than the byte array.");
	    }
	    if (newByteArray.length > bytes.length) {
	    	throw new IndexOutOfBoundsException ("newByteArray is larger than the byte array.");
	    }
	    
	    // search for the subset
	    for (dataSearched = 0; dataSearched < ((arrayBytes-subsetBytes)+1); dataSearched++) {
	    	boolean matches = true;
  		
	    	// iterate thru the subset array and check if all the bytes
	    	// in the specific order exist at this position in bytes
	    	for (subsetByteIndex = 0; subsetByteIndex < subsetBytes; subsetByteIndex++) {
	    		
	    		if (bytes[dataSearched+subsetByteIndex] != oldByteArray[subsetByteIndex]) {
	    			matches = false;
	    			break;
	    		}
	    	}
	    	if (matches) {
	    		
	    		// replace oldByteArray with newByteArray
	    		for (int i = 0; i < subsetBytes; i++) {
	    			results[dataSearched+i] = newByteArray[i];
	    		}
	    		// continue searching after the matched bytes
	    		dataSearched += Math.max(subsetBytes - 1, 0);
	    	}
	    }
		return results;
	}

	/**
	 * Replaces each occurrence in the RecordBytes instance of oldByteArray with newByteArray. 
	 * 
	 * @param oldByteArray the old byte sequence
	 * @param newByteArray the new byte sequence
	 */
	public void replaceInPlace (byte[] oldByteArray, byte[] newByteArray) {
	    
		if (oldByteArray.length > bytes.length) {
	    	throw new IndexOutOfBoundsException ("oldByteArray is larger than the byte array.");
	    }

		int pos = 0;
		byte newArray[] = null; 
		
		while ((pos = indexOf (oldByteArray, pos)) != (-1)) {

			// Each replacement builds a new array sized for the swap, so the sequence can grow or
			// shrink.
			newArray = new byte[bytes.length - oldByteArray.length + newByteArray.length];

			for (int i = 0; i < pos; i++) {
				newArray[i] = bytes[i];
			}
			
			int np = pos;
					
			for (int i = 0; i < newByteArray.length; i++) {
				newArray[np] = newByteArray[i];
				np++;
			}
			
			for (int i = pos + oldByteArray.length; i < bytes.length; i++) {
				newArray[np] = bytes[i];
				np++;
			}
	    	
	    	bytes = newArray;

	    	// continue searching after the inserted bytes
	    	pos += newByteArray.length;
	    }
	}
	
	/**
	 * Copies bytes into a new array padding the array with zeros.
	 *
	 * @param newLength length of new array
	 * @return a byte[]
	 */
	public byte[] copyOfLength (int newLength) {
		// Arrays.copyOf truncates when newLength is shorter and pads with zero bytes when it is
		// longer.
		return Arrays.copyOf (bytes, newLength);
	}
	
	/**
	 * Takes an array of bytes and splits it into an array of byte arrays using
	 * the specified char (a char) as the delimiter.
	 * 
	 * @param delimiter a byte used to delimit fields.
	 * @return a byte[][] array of these bytes delimited by the byte argument.
	 */
	public byte[][] split (char delimiter) {
		return split ((byte)delimiter);
	}
	
	/**
	 * Takes an array of bytes and splits it into an array of byte arrays using
	 * the specified byte as the delimiter. If the bytes contain no delim
	 * bytes, then the array contains only one element which is itself. If the bytes
	 * are a zero length array, then the result will contain one zero element array.
	 * <p>
	 * If the bytes contain two contiguous delimiters, the array will contain
	 * a zero length array space between the 2 delimiters
	 * 
	 * @param delimiter a byte used to delimit fields.
	 * @return a byte[][] array of these bytes delimited by the byte argument
	 */
	public byte[][] split (byte delimiter) {
		byte results[][] = new byte[0][0];

		// make a list of the indexes of where the delimter is at
    	ArrayList<Integer> offsets = new ArrayList<Integer>();
    	
    	for (int i = 0; i < bytes.length; i++) {
    		if (bytes[i] == delimiter) {
    			offsets.add (i);
    		}
    	}
    	// n delimiters give n+1 fields, and a leading or trailing delimiter gives an empty first
    	// or last field. So "a,,b" splits into "a", "", "b".
    	if (offsets.size() > 0) {
    		
    		// collect the fields between the delimiters; back to back delimiters give empty fields
    		ArrayList<byte[]> fields = new ArrayList<byte[]>();
    		int low = 0;
    		int high = (-1);
    		for (int i = 0; i < offsets.size(); i++) {
    			// high starts at -1 so the first field begins at index 0.
    			low = (high+1);
    			high = offsets.get(i);

    			// Copies from just past the previous delimiter up to, but not including, this one.
    			byte fieldArray[] = Arrays.copyOfRange (bytes, low, high); 
    			fields.add (fieldArray);
    		}
        	// The field after the last delimiter runs to the end of the sequence.
        	low = (high+1);
        	high = bytes.length;
    		byte fieldArray[] = Arrays.copyOfRange (bytes, low, high);
    		fields.add (fieldArray);

    		// create the results array
    		results = new byte[fields.size()][];
    		for (int i = 0; i < fields.size(); i++) {
    			results[i] = fields.get (i);
    		}
    	}
    	else {
    		// there was only 1 field, it is itself
    		results = new byte[1][];
    		// This element is the internal array itself, not a copy; an empty sequence yields one
    		// empty element.
    		results[0] = bytes;
    	}
		
		return results;
	}
	
	/**
	 * Obtains the bytes as a byte[] array.
	 * 
	 * @return a byte array
	 */
	public byte[] asArray () {
		return bytes;
	}
	
	/**
	 * Obtains the bytes as a char[] array.
	 * 
	 * @return a char array
	 */
	public char[] toCharArray2 () {
		char results[] = new char[bytes.length];
		
		for (int i = 0; i < bytes.length; i++) {
			// Same sign extension as charAt.
			results[i] = (char)bytes[i];
		}
		
		return results;
	}
	
	/**
	 * Obtains the bytes as a hex encoded String.
	 * 
	 * @return a String
	 */
	public String toHex() {
	       char[] encoded = new char[bytes.length * 2];
	       
	       for (int i=0; i < bytes.length; i++) {
	           // Masking gives every byte two digits and handles negative bytes: -1 becomes "FF"
	           // and 10 becomes "0A".
	           int b = bytes[i] & 0xff;
	           encoded[i*2  ] = HEX_DIGITS[b >>> 4];
	           encoded[i*2+1] = HEX_DIGITS[b & 0x0f];
	       }
	       
	       return new String(encoded);
	   }
	
    @Override
    public String toString () {
    	// Decodes with the platform default charset.
    	return new String (bytes);
    }
}
