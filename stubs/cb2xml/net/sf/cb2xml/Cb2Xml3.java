// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.cb2xml.def.ICopybook;

/** Entry point: reads a COBOL copybook file into a tree of items. */
public final class Cb2Xml3 {
    /** Line format meaning "free format": the whole line is read (sequence numbers in columns 1-6 are still detected). */
    public static final int FREE_FORMAT = 9;

    private Cb2Xml3() {
    }

    /** Opens the copybook file; the parse happens in {@link Builder#asCobolItemTree()}. */
    public static Builder newBuilder(String copybookPath) throws FileNotFoundException {
        return new Builder(new FileReader(copybookPath));
    }

    /** Settings for one read of a copybook. */
    public static final class Builder {
        private final Reader reader;
        private int firstColumn = 6;   // 0-based char offset of the indicator column (column 7)
        private int lastColumn = 72;   // 0-based exclusive end of the text area (column 72 is the last read)
        private boolean freeFormat;

        Builder(Reader reader) {
            this.reader = reader;
        }

        /**
         * Reads only chars [first, last) of each line (0-based); the char at {@code first} is the
         * indicator column ('*' or '/' comment, '-' continuation). The default is (6, 72).
         */
        public Builder setCobolColumns(int first, int last) {
            if (first < 0 || last <= first) {
                throw new IllegalArgumentException("Bad copybook columns " + first + "-" + last);
            }
            firstColumn = first;
            lastColumn = last;
            return this;
        }

        /** Only {@link #FREE_FORMAT} changes anything; it overrides the columns given before or after. */
        public Builder setCobolLineFormat(int format) {
            freeFormat = format == FREE_FORMAT;
            return this;
        }

        /** Reads and closes the file; syntax errors are thrown as IllegalArgumentException. */
        public ICopybook asCobolItemTree() {
            List<String> lines = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(reader)) {
                for (String line; (line = in.readLine()) != null;) {
                    lines.add(line);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new CopybookParser(freeFormat, firstColumn, lastColumn).parse(lines);
        }
    }
}
