// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml;

import java.util.Collections;
import java.util.List;

import net.sf.cb2xml.def.ICopybook;
import net.sf.cb2xml.def.IItem;

/** The parsed copybook: its top-level items. */
final class CobolCopybook implements ICopybook {
    private final List<CobolItem> items;

    CobolCopybook(List<CobolItem> items) {
        this.items = items;
    }

    @Override
    public List<? extends IItem> getChildItems() {
        return Collections.unmodifiableList(items);
    }
}
