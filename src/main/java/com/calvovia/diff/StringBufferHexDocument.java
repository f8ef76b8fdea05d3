/*
 * Offers the 16-column row layout over a StringBuffer, treating each char as a byte through a
 * narrowing cast. It does not extend HexDocument, and its getRow returns the printable form with
 * spaces substituted.
 */
package com.calvovia.diff;

public class StringBufferHexDocument {
    public static final int ROW_SIZE = 16;

    protected int length;
    protected StringBuffer text;

    public StringBufferHexDocument() {
    }

    public StringBufferHexDocument(StringBuffer text) {
        this.text = text;
        // length is read once here, so rowCount never sees the buffer grow or shrink later.
        this.length = this.text.length();
    }

    public int rowCount() {
        int rowCount = length / ROW_SIZE;
        if (rowCount * ROW_SIZE < length) rowCount += 1;
        return rowCount;
    }

    public int bytesPerRow() {
        return ROW_SIZE;
    }

    public int lastRowLength() {
        int leftover = (rowCount() - 1) * ROW_SIZE;
        if (length - leftover == 0) return ROW_SIZE;
        else return length - leftover;
    }

    public byte getByte(int row, int column) {
        // The cast keeps only the low 8 bits, so char 0x141 reads as 0x41.
        return (byte)text.charAt(row * ROW_SIZE + column);
    }

    public void setByte(int row, int column, byte b) {
        // The byte is sign-extended, so -1 is stored as char 0xFFFF.
        text.setCharAt(row * ROW_SIZE + column, (char)b);
    }

    public byte[] getRow(int index) {
        int rowSize = ROW_SIZE;
        if (index == rowCount() - 1) rowSize = lastRowLength();
        byte[] row = new byte[rowSize];
        char[] chars = new char[rowSize];
        text.getChars(index * ROW_SIZE, index * ROW_SIZE + rowSize, chars, 0);
        for (int i = 0; i < rowSize; i++) {
            row[i] = (byte)chars[i];
            if (row[i] < 32) row[i] = 32;
        }
        return row;
    }
}
