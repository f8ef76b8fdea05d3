// Small replacement of the net.sf.cb2xml copybook reader, holding only what the program calls.
package net.sf.cb2xml;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.sf.cb2xml.CobolItem.Usage;
import net.sf.cb2xml.def.Cb2xmlConstants.NumericClass;

/**
 * Reads the data description entries of a copybook and works out byte positions and lengths
 * the way a mainframe compiler lays them out. Errors are IllegalArgumentException.
 */
final class CopybookParser {
    /** Words that start a clause; anything else right after the level number is the data name. */
    private static final Set<String> CLAUSES = Set.of("REDEFINES", "PIC", "PICTURE", "USAGE", "OCCURS",
            "DEPENDING", "ASCENDING", "DESCENDING", "INDEXED", "SIGN", "LEADING", "TRAILING", "SEPARATE",
            "VALUE", "VALUES", "BLANK", "JUST", "JUSTIFIED", "SYNC", "SYNCHRONIZED", "GLOBAL", "EXTERNAL");
    /** Listing directives that carry no period and are dropped wherever they appear. */
    private static final Set<String> DIRECTIVES = Set.of("EJECT", "SKIP1", "SKIP2", "SKIP3");

    private static final class Line {
        final String text;
        final boolean continuation;
        final int number;

        Line(String text, boolean continuation, int number) {
            this.text = text;
            this.continuation = continuation;
            this.number = number;
        }
    }

    private static final class Token {
        final String text;
        final String upper;
        final int line;

        Token(String text, int line) {
            this.text = text;
            this.upper = text.toUpperCase(Locale.ROOT);
            this.line = line;
        }
    }

    private final boolean freeFormat;
    private final int first;
    private final int last;

    // tokenizer state
    private final List<List<Token>> statements = new ArrayList<>();
    private List<Token> statement = new ArrayList<>();
    private final StringBuilder word = new StringBuilder();
    private int wordLine;
    private char quote;

    CopybookParser(boolean freeFormat, int first, int last) {
        this.freeFormat = freeFormat;
        this.first = first;
        this.last = last;
    }

    CobolCopybook parse(List<String> rawLines) {
        for (Line line : sourceLines(rawLines)) {
            tokenize(line);
        }
        endWord();
        if (!statement.isEmpty()) {
            statements.add(statement);
        }
        List<CobolItem> roots = buildTree();
        if (roots.isEmpty()) {
            throw new IllegalArgumentException("No data items found in the copybook");
        }
        layout(roots, 1, true);
        return new CobolCopybook(roots);
    }

    // ---- source lines ---------------------------------------------------------------------

    /**
     * Free format reads whole lines, unless every line looks like fixed format (columns 1-6 blank
     * or one unbroken sequence number, column 7 blank or an indicator): then columns 7-72 are used.
     */
    private List<Line> sourceLines(List<String> raw) {
        boolean fixed = !freeFormat;
        int from = first;
        int to = last;
        if (freeFormat) {
            fixed = true;
            for (String s : raw) {
                if (s.isBlank()) {
                    continue;
                }
                String seq = s.substring(0, Math.min(6, s.length()));
                boolean seqOk = seq.isBlank() || (seq.length() == 6 && seq.chars().noneMatch(Character::isWhitespace));
                if (!seqOk || (s.length() > 6 && " */-Dd".indexOf(s.charAt(6)) < 0)) {
                    fixed = false;
                    break;
                }
            }
            from = 6;
            to = 72;
        }
        List<Line> lines = new ArrayList<>();
        for (int n = 0; n < raw.size(); n++) {
            String s = raw.get(n);
            boolean continuation = false;
            if (fixed) {
                if (s.length() <= from) {
                    continue;
                }
                char indicator = s.charAt(from);
                if ("*/Dd".indexOf(indicator) >= 0) {
                    continue;
                }
                continuation = indicator == '-';
                s = s.substring(continuation || indicator == ' ' ? from + 1 : from, Math.min(s.length(), to));
            } else {
                String t = s.strip();
                if (t.startsWith("*") || t.startsWith("/") || t.startsWith(">>") || t.startsWith("$")) {
                    continue;
                }
                if (t.startsWith("-") && (t.length() == 1 || t.charAt(1) == '\'' || t.charAt(1) == '"'
                        || Character.isWhitespace(t.charAt(1)))) {
                    continuation = true;
                    s = t.substring(1);
                }
            }
            lines.add(new Line(stripInlineComment(s), continuation, n + 1));
        }
        return lines;
    }

    /** Removes a floating "*>" comment that is not inside a literal. */
    private static String stripInlineComment(String s) {
        char q = 0;
        for (int i = 0; i + 1 < s.length(); i++) {
            char c = s.charAt(i);
            if (q != 0) {
                if (c == q) {
                    q = 0;
                }
            } else if (c == '\'' || c == '"') {
                q = c;
            } else if (c == '*' && s.charAt(i + 1) == '>') {
                return s.substring(0, i);
            }
        }
        return s;
    }

    // ---- tokens and statements ------------------------------------------------------------

    private void tokenize(Line line) {
        String s = line.text;
        int i = 0;
        if (line.continuation) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            if (quote != 0 && i < s.length() && s.charAt(i) == quote) {
                i++; // the continued literal resumes after its opening quote
            }
        } else {
            endWord();
        }
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quote != 0) {
                word.append(c);
                if (c == quote) {
                    if (i + 1 < s.length() && s.charAt(i + 1) == quote) {
                        word.append(s.charAt(++i));
                    } else {
                        quote = 0;
                    }
                }
            } else if (Character.isWhitespace(c)) {
                endWord();
            } else {
                if (c == '\'' || c == '"') {
                    quote = c;
                }
                if (word.length() == 0) {
                    wordLine = line.number;
                }
                word.append(c);
            }
        }
    }

    /** Ends the current word; a trailing period (followed by a space or line end) ends the statement. */
    private void endWord() {
        boolean inLiteral = quote != 0;
        quote = 0;
        if (word.length() == 0) {
            return;
        }
        String w = word.toString();
        word.setLength(0);
        boolean endOfStatement = false;
        while (!inLiteral && !w.isEmpty() && ".,;".indexOf(w.charAt(w.length() - 1)) >= 0) {
            endOfStatement |= w.charAt(w.length() - 1) == '.';
            w = w.substring(0, w.length() - 1);
        }
        if (!w.isEmpty() && !DIRECTIVES.contains(w.toUpperCase(Locale.ROOT))) {
            statement.add(new Token(w, wordLine));
        }
        if (endOfStatement && !statement.isEmpty()) {
            statements.add(statement);
            statement = new ArrayList<>();
        }
    }

    // ---- entries --------------------------------------------------------------------------

    private List<CobolItem> buildTree() {
        List<CobolItem> roots = new ArrayList<>();
        Deque<CobolItem> stack = new ArrayDeque<>();
        for (List<Token> st : statements) {
            Token head = st.get(0);
            if (!head.upper.matches("\\d{1,2}")) {
                if (head.upper.matches("FD|SD|RD") || st.stream().anyMatch(t -> t.upper.matches("SECTION|DIVISION"))) {
                    continue;
                }
                throw error("Expected a level number but found '" + head.text + "'", head.line);
            }
            int level = Integer.parseInt(head.upper);
            // Level 66 and 88 entries are dropped here and never reach the tree; cb2xml itself
            // keeps 88-level entries as conditions of the item they follow.
            if (level == 66 || level == 88) {
                continue;
            }
            if (level < 1 || (level > 49 && level != 77)) {
                throw error("Invalid level number " + head.text, head.line);
            }
            CobolItem item = parseEntry(st, level);
            if (level == 77) {
                stack.clear();
            }
            while (!stack.isEmpty() && stack.peek().level >= level) {
                stack.pop();
            }
            if (stack.isEmpty()) {
                roots.add(item);
            } else {
                CobolItem parent = stack.peek();
                parent.children.add(item);
                if (item.usage == null) {
                    item.usage = parent.usage;
                }
                if (item.signSeparate == null) {
                    item.signSeparate = parent.signSeparate;
                }
            }
            stack.push(item);
        }
        return roots;
    }

    private CobolItem parseEntry(List<Token> st, int level) {
        int n = st.size();
        int i = 1;
        String name = "FILLER";
        if (i < n && !CLAUSES.contains(st.get(i).upper) && usageOf(st.get(i).upper) == null) {
            name = st.get(i++).text;
        }
        CobolItem item = new CobolItem(level, name, st.get(0).line);
        while (i < n) {
            Token t = st.get(i++);
            switch (t.upper) {
            case "IS": case "ARE": case "TIMES": case "CHARACTER": case "GLOBAL": case "EXTERNAL":
            case "JUST": case "JUSTIFIED": case "SYNC": case "SYNCHRONIZED": case "RIGHT": case "LEFT":
                break;
            case "BLANK":
                while (i < n && st.get(i).upper.matches("WHEN|ZERO|ZEROS|ZEROES")) {
                    i++;
                }
                break;
            case "REDEFINES":
                item.redefines = operand(st, i++, item).text;
                break;
            case "PIC": case "PICTURE":
                i = skip(st, i, "IS");
                item.picture = operand(st, i++, item).text;
                break;
            case "USAGE":
                i = skip(st, i, "IS");
                Token u = operand(st, i++, item);
                item.usage = usageOf(u.upper);
                if (item.usage == null) {
                    throw error("Unknown USAGE " + u.text + " of " + name, u.line);
                }
                break;
            case "OCCURS":
                item.occurs = count(operand(st, i++, item), item);
                if (i < n && st.get(i).upper.equals("TO")) {
                    item.occurs = count(operand(st, i + 1, item), item); // variable tables: the maximum
                    i += 2;
                }
                break;
            case "DEPENDING": case "ASCENDING": case "DESCENDING": case "INDEXED":
                i = skip(st, i, "ON", "KEY", "IS", "BY");
                while (i < n && !CLAUSES.contains(st.get(i).upper) && usageOf(st.get(i).upper) == null) {
                    i++; // data names (with OF/IN qualifiers)
                }
                break;
            case "SIGN":
                break; // LEADING/TRAILING and SEPARATE follow
            case "LEADING": case "TRAILING":
                item.signSeparate = i < n && st.get(i).upper.equals("SEPARATE");
                break;
            case "SEPARATE":
                item.signSeparate = true;
                break;
            // VALUE literals are skipped and kept nowhere in this stub, while cb2xml records the
            // value given for an item.
            case "VALUE": case "VALUES":
                while (i < n && !CLAUSES.contains(st.get(i).upper) && usageOf(st.get(i).upper) == null) {
                    i++; // literals are not needed
                }
                break;
            default:
                item.usage = usageOf(t.upper);
                if (item.usage == null) {
                    throw error("Unexpected '" + t.text + "' in the definition of " + name, t.line);
                }
            }
        }
        return item;
    }

    private static Usage usageOf(String word) {
        switch (word) {
        case "DISPLAY": return Usage.DISPLAY;
        case "COMP": case "COMPUTATIONAL": case "COMP-4": case "COMPUTATIONAL-4":
        case "COMP-5": case "COMPUTATIONAL-5": case "BINARY": return Usage.BINARY;
        case "COMP-3": case "COMPUTATIONAL-3": case "PACKED-DECIMAL": return Usage.PACKED;
        case "COMP-1": case "COMPUTATIONAL-1": return Usage.COMP1;
        case "COMP-2": case "COMPUTATIONAL-2": return Usage.COMP2;
        case "INDEX": case "POINTER": return Usage.INDEX;
        case "NATIONAL": case "DISPLAY-1": return Usage.NATIONAL;
        default: return null;
        }
    }

    private static int skip(List<Token> st, int i, String... noise) {
        while (i < st.size() && List.of(noise).contains(st.get(i).upper)) {
            i++;
        }
        return i;
    }

    private static Token operand(List<Token> st, int i, CobolItem item) {
        if (i >= st.size()) {
            throw error("Incomplete definition of " + item.name, st.get(st.size() - 1).line);
        }
        return st.get(i);
    }

    private static int count(Token t, CobolItem item) {
        if (!t.upper.matches("\\d{1,9}") || Integer.parseInt(t.upper) < 1) {
            throw error("Bad OCCURS count '" + t.text + "' of " + item.name, t.line);
        }
        return Integer.parseInt(t.upper);
    }

    // ---- layout ---------------------------------------------------------------------------

    /**
     * Places items one after another from {@code start}; returns the first byte after them.
     * Each top-level 01 or 77 item starts its own record at position 1.
     */
    private static int layout(List<CobolItem> items, int start, boolean top) {
        int next = start;
        for (int k = 0; k < items.size(); k++) {
            CobolItem item = items.get(k);
            boolean record = top && (item.level == 1 || item.level == 77);
            int pos = next;
            if (record) {
                pos = 1;
            } else if (item.redefines != null) {
                pos = redefined(items.subList(0, k), item).position;
            }
            size(item, pos);
            int end = pos + item.storageLength * item.occurs;
            next = record ? end : Math.max(next, end);
        }
        return next;
    }

    private static CobolItem redefined(List<CobolItem> before, CobolItem item) {
        for (int k = before.size() - 1; k >= 0; k--) {
            if (before.get(k).name.equalsIgnoreCase(item.redefines)) {
                return before.get(k);
            }
        }
        throw error(item.name + " REDEFINES " + item.redefines + ", which is not an earlier item of the same level",
                item.line);
    }

    private static void size(CobolItem item, int pos) {
        item.position = pos;
        if (!item.children.isEmpty()) {
            if (item.picture != null) {
                throw error("Group item " + item.name + " has a PICTURE", item.line);
            }
            item.storageLength = layout(item.children, pos, false) - pos;
            item.numericClass = NumericClass.NON_NUMERIC;
            return;
        }
        Usage usage = item.usage == null ? Usage.DISPLAY : item.usage;
        if (usage == Usage.COMP1 || usage == Usage.COMP2 || usage == Usage.INDEX) {
            item.storageLength = usage == Usage.COMP2 ? 8 : 4;
            item.numericClass = usage == Usage.INDEX ? NumericClass.NON_NUMERIC : NumericClass.NUMERIC_IN_COBOL;
            return;
        }
        if (item.picture == null) {
            throw error("Elementary item " + item.name + " has no PICTURE", item.line);
        }
        Picture pic = new Picture(item);
        item.numericClass = pic.numericClass;
        boolean separate = pic.signed && Boolean.TRUE.equals(item.signSeparate);
        if (usage == Usage.BINARY || usage == Usage.PACKED) {
            if (pic.numericClass != NumericClass.NUMERIC_IN_COBOL || pic.digits == 0 || pic.digits > 18) {
                throw error("PICTURE " + item.picture + " of " + item.name + " does not suit " + usage, item.line);
            }
            if (usage == Usage.PACKED) {
                item.storageLength = pic.digits / 2 + 1;
            } else {
                item.storageLength = pic.digits <= 4 ? 2 : pic.digits <= 9 ? 4 : 8;
            }
        } else {
            int width = usage == Usage.NATIONAL || pic.doubleByte ? 2 : 1;
            item.storageLength = (pic.chars + (separate ? 1 : 0)) * width;
        }
    }

    /** What a PICTURE string says: characters shown, digits, sign and class. */
    private static final class Picture {
        int chars;
        int digits;
        boolean signed;
        boolean doubleByte;
        NumericClass numericClass;

        Picture(CobolItem item) {
            String p = item.picture.toUpperCase(Locale.ROOT);
            boolean alpha = false;
            boolean edited = false;
            for (int i = 0; i < p.length(); i++) {
                char c = p.charAt(i);
                if ((c == 'C' && p.startsWith("CR", i)) || (c == 'D' && p.startsWith("DB", i))) {
                    edited = true;
                    chars += 2;
                    i++;
                    continue;
                }
                int n = 1;
                if (i + 1 < p.length() && p.charAt(i + 1) == '(') {
                    int close = p.indexOf(')', i);
                    String count = close < 0 ? "" : p.substring(i + 2, close).trim();
                    if (!count.matches("\\d{1,7}") || Integer.parseInt(count) < 1) {
                        throw error("Bad repeat count in PICTURE " + item.picture + " of " + item.name, item.line);
                    }
                    n = Integer.parseInt(count);
                    i = close;
                }
                switch (c) {
                case '9': digits += n; chars += n; break;
                case 'S': signed = true; break;
                case 'V': case 'P': break;
                case 'X': case 'A': alpha = true; chars += n; break;
                case 'N': case 'G': alpha = true; doubleByte = true; chars += n; break;
                case 'Z': case '*': case '+': case '-': case '$': case ',': case '.':
                case 'B': case '0': case '/': case 'E':
                    edited = true; chars += n; break;
                default:
                    throw error("Bad character '" + c + "' in PICTURE " + item.picture + " of " + item.name, item.line);
                }
            }
            if (chars == 0) {
                throw error("Empty PICTURE " + item.picture + " of " + item.name, item.line);
            }
            numericClass = alpha ? NumericClass.NON_NUMERIC
                    : edited ? NumericClass.NUMERIC_EDITED : NumericClass.NUMERIC_IN_COBOL;
        }
    }

    private static IllegalArgumentException error(String message, int line) {
        return new IllegalArgumentException(message + " (line " + line + ")");
    }
}
