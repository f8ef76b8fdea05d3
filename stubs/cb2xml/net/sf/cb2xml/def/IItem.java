// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml.def;

import java.util.List;

/** One data description entry of a copybook (levels 01-49 and 77; 66 and 88 entries are not kept). */
public interface IItem {
    /** Subordinate items in source order; empty for elementary items. */
    List<? extends IItem> getChildItems();

    /** The PICTURE string as written, or null for group items and items without one (COMP-1, COMP-2, INDEX, POINTER). */
    String getPicture();

    /** The data name; "FILLER" when the entry is a FILLER or has no name. */
    String getFieldName();

    /** NON_NUMERIC for groups and alphanumeric pictures. */
    Cb2xmlConstants.NumericClass getNumericClass();

    /** 1-based byte offset of the (first occurrence of the) item from the start of its 01 record. */
    int getPosition();

    /** Bytes taken by one occurrence of the item. */
    int getStorageLength();
}
