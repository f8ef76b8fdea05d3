package com.calvovia.diff;

/**
 * Base64 Encoder.
 */
public class Base64Encoder {

	private static char[] alphabet = new char[64];
	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			alphabet[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			alphabet[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			alphabet[i++] = c;
		}
		alphabet[i++] = '+';
		alphabet[i++] = '/';
	}

	// Mapping table from Base64 characters to their 6-bit values (-1 for invalid characters).
	private static byte[] decodeTable;
	
	static {
		// Only 7-bit characters are mapped; entries left at 0xff read back as -1 and mark an
		// invalid character.
		decodeTable = new byte[128];
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) 0xff;
		}
		for (int i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	/**
	 * Base64 encode a String into a String.
	 * 
	 * @param input - String to Base64 encode
	 * @return Base64 String
	 */
	public static String encodeToString(String input) {
		
		// getBytes uses the platform default charset, and decodeToString uses the same default
		// when it builds its String.
		return new String(encode(input.getBytes()));
	}

	/**
	 * Base64 encode a byte array.
	 * 
	 * @param bytesToEncode - byte array to Base64 encode
	 * @return char array
	 */
	public static char[] encode(byte[] bytesToEncode) {
		
		return encodeBytes(bytesToEncode, bytesToEncode.length);
	}

	/**
	 * Base64 encode the first nbytes of a byte array.
	 * 
	 * @param input - byte array to Base64 encode
	 * @param nbytes - number of bytes to encode
	 * @return char array
	 */
	public static char[] encodeBytes(byte[] input, int nbytes) {
		// padlen is the number of output characters that carry data; later slots in the last group
		// become '='. It is 2 for 1 byte ("xx=="), 3 for 2 bytes ("xxx=") and 4 for 3 bytes.
		int padlen = (nbytes * 4 + 2) / 3;
		// The output is rounded up to whole 4-character groups, so 1 to 3 input bytes give 4
		// characters.
		char[] out = new char[((nbytes + 2) / 3) * 4];
		int ip = 0;
		int op = 0;
		while (ip < nbytes) {
			int i0 = input[ip++] & 0xff;
			// Missing bytes of a short final group count as zero; their output slots are
			// overwritten with '=' below.
			int i1 = ip < nbytes ? input[ip++] & 0xff : 0;
			int i2 = ip < nbytes ? input[ip++] & 0xff : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			out[op++] = alphabet[o0];
			out[op++] = alphabet[o1];
			out[op] = op < padlen ? alphabet[o2] : '=';
			op++;
			out[op] = op < padlen ? alphabet[o3] : '=';
			op++;
		}
		
		return out;
	}

	/**
	 * Base64 decode a String.
	 * 
	 * @param toDecode - the Base64 value to decode
	 * @return decoded String
	 */
	public static String decodeToString(String toDecode) {
		
		return new String(decode(toDecode));
	}

	/**
	 * Decode a Base64 String into a byte array.
	 * 
	 * @param toDecode - a Base64 String
	 * @return byte[]
	 */
	public static byte[] decode(String toDecode) {
		
		return decodeChars(toDecode.toCharArray());
	}

	/**
	 * Decode a Base64 character array into a byte array.
	 * 
	 * @param input - a Base64 character array
	 * @return byte[]
	 */
	public static byte[] decodeChars(char[] input) {
		int sp = 0;
		int slen = input.length;
		if (slen % 4 != 0) {
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		}
		// Trailing '=' are dropped before sizing the output, so "QQ==" leaves 2 characters and
		// decodes to 1 byte.
		while (slen > 0 && input[slen - 1] == '=') {
			slen--;
		}
		int olen = (slen * 3) / 4;
		byte[] out = new byte[olen];
		int op = 0;
		while (sp < slen) {
			int i0 = input[sp++];
			int i1 = input[sp++];
			// Missing characters of the final group decode as 'A', which is zero, and the bytes
			// they would feed are not written.
			int i2 = sp < slen ? input[sp++] : 'A';
			int i3 = sp < slen ? input[sp++] : 'A';
			// Checked before indexing because decodeTable has only 128 entries.
			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			int b0 = decodeTable[i0];
			int b1 = decodeTable[i1];
			int b2 = decodeTable[i2];
			int b3 = decodeTable[i3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			int o0 = (b0 << 2) | (b1 >>> 4);
			int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int o2 = ((b2 & 3) << 6) | b3;
			out[op++] = (byte) o0;
			if (op < olen) {
				out[op++] = (byte) o1;
			}
			if (op < olen) {
				out[op++] = (byte) o2;
			}
		}
		
		return out;
	}

	// Disallow instantiation
	private Base64Encoder() {
	}
}
