// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml.def;

import java.util.List;

/** A parsed copybook. */
public interface ICopybook {
    /** The top-level items (normally the 01 records), in source order. */
    List<? extends IItem> getChildItems();
}
