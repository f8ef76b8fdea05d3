package com.calvovia.backup;

import com.calvovia.diff.WildcardMatcher;
import com.calvovia.common.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class filters a queue name based upon the filter string being a filter mask.
 * <p>
 * The filter string is a semicolon-separated list of masks. A mask may contain
 * an asterisk to indicate a generic value (any number of any characters).
 */

public class QueueNameFilter {

    private static final String WILDCARD      = "*";
    private static final char   WILDCARD_CHAR = '*';

    private final String        loggerName = "NameFilter_Q";
    
    /**
     * These three lists run in parallel: index i holds the prefix, the suffix and the raw text of
     * the i-th non-blank mask. A null prefix or null suffix means that side is not checked.
     */
    private ArrayList prefixes   = new ArrayList();
    private ArrayList suffixes   = new ArrayList();
    private ArrayList filters    = new ArrayList();
    private boolean   matchAll   = false;
    private String    usableMask = WILDCARD;
    private int       filterCount = 1;


    /**
     * Constructor for the NameFilter class.
     * 
     * @param filterString The filter specification
     */
    public QueueNameFilter(String filterString) {
    	DebugLog.log(loggerName, "<init>", "");
        String aUsageFilterString = null;

        // Only the exact string "*" takes this shortcut. A mask such as " * " is parsed into a
        // null prefix and an empty suffix, which still matches every name.
        if (WILDCARD.equals(filterString)) {
            matchAll = true;
            return;
        }

        StringTokenizer tokenizer = new StringTokenizer(filterString, ";");
        // This count includes blank tokens, e.g. "A*; ;B*" gives 3. Blank tokens are skipped
        // below, and filterCount is reset from prefixes.size().
        filterCount = tokenizer.countTokens();

        for (int i = 0; i < filterCount; i++) {
            aUsageFilterString = tokenizer.nextToken().trim();
            if ("".equals(aUsageFilterString)) {
                continue;
            }

            int firstWildcardLoc = aUsageFilterString.indexOf(WILDCARD_CHAR); // looking for '*'
            int lastWildcardLoc = aUsageFilterString.lastIndexOf(WILDCARD_CHAR); // looking for '*'
            filters.add(aUsageFilterString);

            // just match what's after the *
            if (lastWildcardLoc == 0 && firstWildcardLoc == lastWildcardLoc) {
                prefixes.add(null);
                suffixes.add(aUsageFilterString.substring(1));
            }
            else if (lastWildcardLoc == -1) { // no * in the whole string
                prefixes.add(aUsageFilterString);
                suffixes.add(null);
            }
            else { // there is at least one *
                // The split is always at the last '*'. "APP.*" gives prefix "APP.", and "A*B*C"
                // gives prefix "A*B" with suffix "C". Any '*' left in a part sends matches() to
                // WildcardMatcher.
                if (lastWildcardLoc == aUsageFilterString.length() - 1) { // just match what's before the *
                    prefixes.add(aUsageFilterString.substring(0, lastWildcardLoc));
                    suffixes.add(null);
                }
                else { // match what's before the * and what's after the *
                    prefixes.add(aUsageFilterString.substring(0, lastWildcardLoc));
                    suffixes.add(aUsageFilterString.substring(lastWildcardLoc + 1));
                }
            }
        }

        // Recomputed because skipped blank tokens never reach the lists.
        filterCount = prefixes.size();

        createUsableMask();
    }

    /**
     * Builds a single mask covering all filters from the prefix they have in
     * common, or the plain wildcard when no such prefix can be used.
     *
     */
    private void createUsableMask() {
    	DebugLog.log(loggerName, "createUsableMask", "");
    	
        String my_prefix = null;
        String my_suffix = null;

        // With one mask: "APP.*" gives "APP.*", and a mask with no '*', such as "APP", gives
        // "APP*". A suffix-only mask or one with an inner '*' gives "*".
        if (filterCount == 1) {
            my_prefix = (String) prefixes.get(0);
            my_suffix = (String) suffixes.get(0);

            if ((my_prefix != null && my_prefix.indexOf(WILDCARD_CHAR) != -1) ||
                    (my_suffix != null && my_suffix.indexOf(WILDCARD_CHAR) != -1))
            {
                usableMask = WILDCARD;
            }
            else {
                if (my_prefix != null) {
                    usableMask = prefixes.get(0) + WILDCARD;
                }
                else {
                    usableMask = WILDCARD;
                }
            }
        }
        else {
            boolean useMask = true;

            int shortestLength = 999;
            int shortestLengthIndex = -1;

            for (int i = 0; i < filterCount; i++) {

                my_prefix = (String) prefixes.get(i);
                my_suffix = (String) suffixes.get(i);

                // A mask with more than one '*', or one with no prefix, leaves usableMask at "*".
                if ((my_prefix != null && my_prefix.indexOf(WILDCARD_CHAR) != -1) ||
                        (my_suffix != null && my_suffix.indexOf(WILDCARD_CHAR) != -1))
                {
                    useMask = false;
                }
                else if (prefixes.get(i) == null) {
                    // there is no prefix, so no common mask can be built
                    useMask = false;
                }
                else if (((String) prefixes.get(i)).length() < shortestLength) {
                    shortestLength = ((String) prefixes.get(i)).length();
                    shortestLengthIndex = i;
                }
            }

            if (useMask && shortestLengthIndex != -1) {
                // we've got prefixes to work with so build them up now

                final char NULL_CHAR = '.';
                StringBuilder tempFilter = new StringBuilder();
                boolean all_match = true; // assume they all match until proven otherwise
                String shortestPrefix = (String) prefixes.get(shortestLengthIndex);

                // Walks the shortest prefix and stops at the first column where any prefix
                // differs. For "APP.A*;APP.B*", the common part is "APP.", giving "APP.*".
                for (int j = 0; j < shortestPrefix.length() && all_match; j++) {
                    char sub_char = shortestPrefix.charAt(j);
                    for (int k = 0; k < filterCount; k++) {
                        if (j >= ((String) prefixes.get(k)).length()) {
                            all_match = false;
                        }
                        else if (sub_char != ((String) prefixes.get(k)).charAt(j)) {
                            all_match = false;
                        }
                    }
                    if (all_match) {
                        tempFilter.append(sub_char);
                    }
                }
                usableMask = tempFilter.toString() + WILDCARD;
            }
        }
    }

    /**
     * Return <code>true</code> if specified name matches the specified wildcard
     * filter; <code>false</code> otherwise.
     * 
     * @param name1 A Symbolic name
     * @return boolean <code>true</code> if we have a match for the name
     */
    public boolean matches(String name1) {
        // The result is true as soon as any mask matches, so the order of masks does not change
        // the result.
        if (matchAll) {
            return true;
        }

        String my_prefix = null;
        String my_suffix = null;
        for (int i = 0; i < filterCount; i++) {
            my_prefix = (String) prefixes.get(i);
            my_suffix = (String) suffixes.get(i);

            if ((my_prefix != null && my_prefix.indexOf(WILDCARD_CHAR) != -1) ||
                    (my_suffix != null && my_suffix.indexOf(WILDCARD_CHAR) != -1))
            {
                WildcardMatcher matcher = new WildcardMatcher();
                String usageFilter = (String) filters.get(i);

                if (matcher.matches(usageFilter, name1)) {
                    return true;
                }

            }
            else if (my_prefix != null && my_suffix != null) {
                if (name1.startsWith(my_prefix) && name1.endsWith(my_suffix)) {
                    return true;
                }
            }
            else if (my_prefix == null && name1.endsWith(my_suffix)) {
                return true;
            }
            else if (my_suffix == null && name1.startsWith(my_prefix)) {
                return true;
            }
        }

        return false;
    } // end of matches

    /**
     * Return the filter count.
     * 
     * @return int The filter count
     */
    public int getFilterCount() {
    	DebugLog.log(loggerName, "getFilterCount", "");
        return filterCount;
    }

    /**
     * Return the usable MQ filter mask.
     * 
     * @return String The usable MQ filter mask
     */
    public String getUsableMask() {
    	DebugLog.log(loggerName, "getUsableMask", "");
        return usableMask;
    }
}
