/*
 * Holds a byte array in 16-byte rows with the same row arithmetic, modified flag and path handling
 * as the plain byte-array document. Only the text view differs: getRow sends each byte through a
 * fixed 256-entry lookup table, and getPrintableRow returns that same translated row. getByte and
 * getData still give the raw, untranslated bytes.
 */
package com.calvovia.diff;

public class TranslatedByteArrayHexDocument extends HexDocument {
    public static final int ROW_SIZE = 16;

    protected int length;
    protected byte[] data;
    private String path;
    private String fileName;
    private boolean modified;
    private boolean fromFile;

    /**
     * One entry per unsigned byte value: 32 rows of 8 cover indices 0 to 255, matching the masked
     * index in getRow.
     */
    private static final byte[] CHAR_TABLE = {
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x0A, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x20, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x63, 0x2E, 0x3C, 0x28, 0x2B, 0x7C,
        0x26, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x21, 0x24, 0x2A, 0x29, 0x3B, 0x5E,
        0x2D, 0x2F, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x7C, 0x2C, 0x25, 0x5F, 0x3E, 0x3F,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x60, 0x3A, 0x23, 0x40, 0x27, 0x3D, 0x22,
        0x2E, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67,
        0x68, 0x69, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x6F, 0x70,
        0x71, 0x72, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x7E, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78,
        0x79, 0x7A, 0x2E, 0x2E, 0x2E, 0x5B, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x5D, 0x2E, 0x2E,
        0x7B, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47,
        0x48, 0x49, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x7D, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50,
        0x51, 0x52, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x5C, 0x2E, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58,
        0x59, 0x5A, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
        0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
        0x38, 0x39, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E
    };
    
    public TranslatedByteArrayHexDocument() {
        this.modified = false;
    }

    public TranslatedByteArrayHexDocument(byte[] data) {
        this.modified = false;
        // Stored without copying, so setByte edits the caller's array.
        this.data = data;
        this.length = this.data.length;
    }
    
    public TranslatedByteArrayHexDocument(byte[] data, String path, String fileName) {
        this.modified = false;
        this.data = data;
        this.length = this.data.length;
        this.path = path;
        this.fileName = fileName;
        this.fromFile = true;
    }
    
    @Override
    public int rowCount() {
        // Rounds up: 20 bytes give one full row plus a second row holding 4.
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
        // For 20 bytes the last row starts at 16, so 4 is returned; for 32 bytes it also starts at
        // 16, and a full 16 is returned.
        int leftover = (rowCount() - 1) * ROW_SIZE;
        if (length - leftover == 0) return ROW_SIZE;
        else return length - leftover;
    }

    @Override
    public byte getByte(int row, int column) {
        // Returns the stored byte itself; only the row methods translate.
        return data[row * ROW_SIZE + column];
    }

    @Override
    public void setByte(int row, int column, byte b) {
        data[row * ROW_SIZE + column] = b;
        // Any write sets the flag, even one that stores the same value.
        modified = true;
    }

    @Override
    public byte[] getRow(int index) {
        int rowSize = ROW_SIZE;
        // Only the final row may be short, taking lastRowLength bytes.
        if (index == rowCount() - 1) rowSize = lastRowLength();
        byte[] row = new byte[rowSize];
        int translatedByte=0;
        for (int i = 0; i < rowSize; i++) {
        	translatedByte = data[index * ROW_SIZE + i];
        	// Masking turns the signed byte into 0 to 255, e.g. -1 becomes 255, so it can index
        	// the table.
        	translatedByte &= 0x000000FF;
        	row[i] = CHAR_TABLE[translatedByte];
        }
        return row;
    }

    @Override
    public byte[] getPrintableRow(int index) {
    	// Returns the same translated bytes as getRow, with no separate space substitution.
    	return this.getRow(index);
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

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setPath(String path) {
        fromFile = true;
        this.path = path;
        // The name is the text after the last platform separator, or the whole path when there is
        // none.
        fileName = this.path.substring(this.path.lastIndexOf(System.getProperty("file.separator")) + 1);
    }
}
