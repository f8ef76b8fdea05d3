/*
 * Shows a byte array as rows of 16 bytes, with each cell at offset row*16+column and the row count
 * and short final row worked out from the stored length. setByte marks the document modified, and
 * setModified clears that flag. The path and file name come from the three-argument constructor or
 * from setPath, which works out the name from the path.
 */
package com.calvovia.diff;

public class ByteArrayHexDocument extends HexDocument {
    public static final int ROW_SIZE = 16;

    protected int length;
    protected byte[] data;
    private String path;
    private String fileName;
    private boolean modified;
    private boolean fromFile;

    public ByteArrayHexDocument() {
        this.modified = false;
    }

    public ByteArrayHexDocument(byte[] data) {
        this.modified = false;
        // The array is kept, not copied, so setByte writes into the caller's array and getData
        // returns that same array.
        this.data = data;
        this.length = this.data.length;
    }
    
    public ByteArrayHexDocument(byte[] data, String path, String fileName) {
        this.modified = false;
        this.data = data;
        this.length = this.data.length;
        this.path = path;
        this.fileName = fileName;
        this.fromFile = true;
    }
    
    @Override
    public int rowCount() {
        // Rounds up: 35 bytes give 35/16 = 2 full rows, and the 3 leftover bytes add a third row.
        int rowCount = length / ROW_SIZE;
        if (rowCount * ROW_SIZE < length) rowCount += 1;
        return rowCount;
    }

    @Override
    public int bytesPerRow() {
        return ROW_SIZE;
    }

    @Override
    public int lastRowLength() {
        // leftover is the offset where the last row starts: for 35 bytes it is 32, so 3 is
        // returned; for 32 bytes it is 16, so a full 16 is returned.
        int leftover = (rowCount() - 1) * ROW_SIZE;
        if (length - leftover == 0) return ROW_SIZE;
        else return length - leftover;
    }

    @Override
    public byte getByte(int row, int column) {
        return data[row * ROW_SIZE + column];
    }

    @Override
    public void setByte(int row, int column, byte b) {
        data[row * ROW_SIZE + column] = b;
        modified = true;
    }

    @Override
    public byte[] getRow(int index) {
        int rowSize = ROW_SIZE;
        if (index == rowCount() - 1) rowSize = lastRowLength();
        byte[] row = new byte[rowSize];
        for (int i = 0; i < rowSize; i++)
            row[i] = data[index * ROW_SIZE + i];
        return row;
    }

    @Override
    public byte[] getPrintableRow(int index) {
        int rowSize = ROW_SIZE;
        if (index == rowCount() - 1) rowSize = lastRowLength();
        byte[] row = new byte[rowSize];
        for (int i = 0; i < rowSize; i++) {
            row[i] = data[index * ROW_SIZE + i];
            // Java bytes are signed, so values 0x80 to 0xFF are negative here and become spaces
            // along with control bytes.
            if (row[i] < 32) row[i] = 32;
        }
        return row;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean isFromFile() {
        return fromFile;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    /**
     * Cleared after the document is written, so a saved document no longer asks to be saved.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setPath(String path) {
        fromFile = true;
        this.path = path;
        // Takes the text after the last platform separator, e.g. a.bin from /tmp/a.bin; with no
        // separator, lastIndexOf gives -1 and the whole path is used.
        fileName = this.path.substring(this.path.lastIndexOf(System.getProperty("file.separator")) + 1);
    }
}
