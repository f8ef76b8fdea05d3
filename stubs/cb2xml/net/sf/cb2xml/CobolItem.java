// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.cb2xml.def.Cb2xmlConstants.NumericClass;
import net.sf.cb2xml.def.IItem;

/** One data description entry; filled in by {@link CopybookParser}. */
final class CobolItem implements IItem {
    /** Storage kinds of the USAGE clause. */
    enum Usage { DISPLAY, BINARY, PACKED, COMP1, COMP2, INDEX, NATIONAL }

    final int level;
    final int line;
    final String name;
    final List<CobolItem> children = new ArrayList<>();
    String picture;
    Usage usage;            // null: not given here (inherited from the group, else DISPLAY)
    Boolean signSeparate;   // null: not given here (inherited from the group)
    String redefines;
    int occurs = 1;
    int position;
    int storageLength;
    NumericClass numericClass = NumericClass.NON_NUMERIC;

    CobolItem(int level, String name, int line) {
        this.level = level;
        this.name = name;
        this.line = line;
    }

    @Override
    public List<? extends IItem> getChildItems() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public String getPicture() {
        return picture;
    }

    @Override
    public String getFieldName() {
        return name;
    }

    @Override
    public NumericClass getNumericClass() {
        return numericClass;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getStorageLength() {
        return storageLength;
    }

    @Override
    public String toString() {
        return String.format("%02d %s pos=%d len=%d", level, name, position, storageLength);
    }
}
