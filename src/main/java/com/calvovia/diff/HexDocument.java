package com.calvovia.diff;

/**
 * Views a body of data as rows of bytesPerRow() bytes, addressed by 0-based row and column. Only
 * the last row may be shorter, as lastRowLength() reports. getPrintableRow() gives a display form
 * of a row, while getByte() and getData() give raw bytes.
 */
public abstract class HexDocument {
    /**
     * Returns the number of rows of bytes in the document (generally, the
     * return value is the size of the document in bytes divided by the number
     * of bytes per row).
     */
    public abstract int rowCount();
    /**
     * Returns the number of bytes per row.
     */
    public abstract int bytesPerRow();
    /**
     * Returns the number of bytes in the last row of the document.
     * This can be smaller than the normal number of bytes per row when the
     * length of the document is not an exact multiple of the row size.
     */
    public abstract int lastRowLength();
    /**
     * Gets the byte in the document in the specified row and column.
     * @param row row of the document (0-based)
     * @param column column of the row (0-based)
     */
    public abstract byte getByte(int row, int column);
    /**
     * Alters the byte in the document in the specified row and column.
     * @param row row of the document (0-based)
     * @param column column of the row (0-based)
     * @param b the new value of the byte to set
     */
    public abstract void setByte(int row, int column, byte b);
    
    /**
     * Gets the data of the specified row.  For all rows except the last row
     * in the document, this is just the row size.  For the last row,
     * the method should return up to the end of the file.
     * <p>
     * @param row row of the document (0-based)
     */
    public abstract byte[] getRow(int row);
    /**
     * Gets the data of the specified row.  For all rows except the last row
     * in the document, this is just the row size.  For the last row,
     * the method should return up to the end of the file.  Non-printable
     * characters are replaced.
     * <p>
     * @param row row of the document (0-based)
     */
    public abstract byte[] getPrintableRow(int row);
    /**
     * Returns all the data in the document.
     */
    public abstract byte[] getData();
    /**
     * Returns whether this document's data was loaded from a file.
     */
    public abstract boolean isFromFile();
    /**
     * Returns the path of the document.
     */
    public abstract String getPath();
    /**
     * Returns whether or not the document has been modified since construction.
     */
    public abstract boolean isModified();
    /**
     * Returns the file name of this document.
     */
    public abstract String getFileName();
    /**
     * Sets the path of the document.
     */
    public abstract void setPath(String path);
}
