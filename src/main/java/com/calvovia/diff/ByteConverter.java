package com.calvovia.diff;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Translates bytes between EBCDIC (code page 037) and ASCII (ISO-8859-1). Both are single-byte
 * code pages, so the result always has the length of the input.
 */
public class ByteConverter
{
	private static final Charset EBCDIC = Charset.forName("IBM037");

	/**
	 * @param ebcdic bytes in EBCDIC
	 * @return the same text in ASCII
	 */
	public static byte[] toAscii(byte[] ebcdic)
	{
		return new String(ebcdic, EBCDIC).getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * @param ascii bytes in ASCII
	 * @return the same text in EBCDIC
	 */
	public static byte[] toEbcdic(byte[] ascii)
	{
		return new String(ascii, StandardCharsets.ISO_8859_1).getBytes(EBCDIC);
	}
}
