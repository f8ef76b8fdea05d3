// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml.def;

/** Constants of the copybook reader; only the numeric class of an item is used. */
public final class Cb2xmlConstants {
    private Cb2xmlConstants() {
    }

    /** How an item's picture reads: not numeric, numeric-edited, or plain numeric (9, S, V, P only). */
    public enum NumericClass {
        NON_NUMERIC, NUMERIC_EDITED, NUMERIC_IN_COBOL
    }
}
