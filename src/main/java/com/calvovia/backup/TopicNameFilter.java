package com.calvovia.backup;

import com.calvovia.diff.StringUtils;
import com.calvovia.diff.WildcardMatcher;
import com.calvovia.common.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class filters a topic name based upon the filter string being a filter mask.
 * <p>
 * The filter string is a semicolon-separated list of masks. A mask may contain
 * a hash sign to indicate a generic value (any number of any characters).
 */

public class TopicNameFilter {

    private static final String HASH          = "#";
    private static final char   HASH_CHAR     = '#';
    private static final String WILDCARD      = "*";
    private static final char   WILDCARD_CHAR = '*';

    private final String        loggerName = "NameFilter_T";
    
    /**
     * These three lists run in parallel per non-blank mask. A null prefix or null suffix means
     * that side is not checked.
     */
    private ArrayList prefixes   = new ArrayList();
    private ArrayList suffixes   = new ArrayList();
    private ArrayList filters    = new ArrayList();
    private boolean   matchAll   = false;
    private String    usableMask = HASH;
    private int       filterCount = 1;


    /**
     * Constructor for the NameFilter class.
     * 
     * @param filterString The filter specification
     */
    public TopicNameFilter(String filterString) {
    	DebugLog.log(loggerName, "<init>", "");
        String aUsageFilterString = null;

        // Only the exact string "#" takes this shortcut. A padded " # " is parsed into a null
        // prefix and an empty suffix, which still matches every name.
        if (HASH.equals(filterString)) {
            matchAll = true;
            return;
        }

        StringTokenizer tokenizer = new StringTokenizer(filterString, ";");
        // This count includes blank tokens, which are skipped below. filterCount is then reset
        // from prefixes.size().
        filterCount = tokenizer.countTokens();

        for (int i = 0; i < filterCount; i++) {
            aUsageFilterString = tokenizer.nextToken().trim();
            if ("".equals(aUsageFilterString)) {
                continue;
            }

            int firstHashLoc = aUsageFilterString.indexOf(HASH_CHAR); // looking for '#'
            int lastHashLoc = aUsageFilterString.lastIndexOf(HASH_CHAR); // looking for '#'
            filters.add(aUsageFilterString);

            // just match what's after the #
            if (lastHashLoc == 0 && firstHashLoc == lastHashLoc) {
                prefixes.add(null);
                suffixes.add(aUsageFilterString.substring(1));
            }
            else if (lastHashLoc == -1) { // no # in the whole string
                prefixes.add(aUsageFilterString);
                suffixes.add(null);
            }
            else { // there is at least one #
                // The split is at the last '#'. "SPORTS/#" gives prefix "SPORTS/", and "A#B#C"
                // gives prefix "A#B" with suffix "C".
                if (lastHashLoc == aUsageFilterString.length() - 1) { // just match what's before the #
                    prefixes.add(aUsageFilterString.substring(0, lastHashLoc));
                    suffixes.add(null);
                }
                else { // match what's before the # and what's after the #
                    prefixes.add(aUsageFilterString.substring(0, lastHashLoc));
                    suffixes.add(aUsageFilterString.substring(lastHashLoc + 1));
                }
            }
        }

        // Recomputed because blank tokens never reach the lists.
        filterCount = prefixes.size();

        createUsableMask();
    }

    /**
     * Builds a single mask covering all filters from the prefix they have in
     * common, or the plain hash when no such prefix can be used.
     *
     */
    private void createUsableMask() {
    	DebugLog.log(loggerName, "createUsableMask", "");
        String my_prefix = null;
        String my_suffix = null;

        // With one mask: "SPORTS/#" gives "SPORTS/#", a mask with no '#', such as "SPORTS", gives
        // "SPORTS#", and a suffix-only mask gives "#".
        if (filterCount == 1) {
            my_prefix = (String) prefixes.get(0);
            my_suffix = (String) suffixes.get(0);

            if ((my_prefix != null && my_prefix.indexOf(WILDCARD_CHAR) != -1) ||
                    (my_suffix != null && my_suffix.indexOf(WILDCARD_CHAR) != -1))
            {
                usableMask = HASH;
            }
            else {
                if (my_prefix != null) {
                    usableMask = prefixes.get(0) + HASH;
                }
                else {
                    usableMask = HASH;
                }
            }
        }
        else {
            boolean useMask = filterCount > 0;

            int shortestLength = 999;
            int shortestLengthIndex = -1;

            // Here only a null prefix or an empty mask list stops the common mask. A prefix still holding '#' is
            // compared character by character like any other.
            for (int i = 0; i < filterCount; i++) {
                if (prefixes.get(i) == null) {
                    // there is no prefix, so no common mask can be built
                    useMask = false;
                }
                else if (((String) prefixes.get(i)).length() < shortestLength) {
                    shortestLength = ((String) prefixes.get(i)).length();
                    shortestLengthIndex = i;
                }
            }

            if (useMask) {
                // we've got prefixes to work with so build them up now

                final char NULL_CHAR = '.';
                StringBuilder tempFilter = new StringBuilder();
                boolean all_match = true; // assume they all match until proven otherwise
                String shortestPrefix = (String) prefixes.get(shortestLengthIndex);

                // For "NEWS/UK/#;NEWS/US/#", the common part is "NEWS/U", giving "NEWS/U#".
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
                usableMask = tempFilter.toString() + HASH;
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
        if (matchAll) {
            return true;
        }

        String my_prefix = null;
        String my_suffix = null;
        for (int i = 0; i < filterCount; i++) {
            my_prefix = (String) prefixes.get(i);
            my_suffix = (String) suffixes.get(i);

            // A '#' left in a part means the mask had two or more of them, so the whole mask goes
            // to WildcardMatcher.
            if ((my_prefix != null && my_prefix.indexOf(HASH_CHAR) != -1) ||
                    (my_suffix != null && my_suffix.indexOf(HASH_CHAR) != -1))
            {
                WildcardMatcher matcher = new WildcardMatcher();
                String usageFilter = (String) filters.get(i);

                // the matcher works with '*', so translate the filter's '#'
                String textString = StringUtils.replaceAll(usageFilter, HASH, WILDCARD);
                if (matcher.matches(textString, name1)) {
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
    }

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
