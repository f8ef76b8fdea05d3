/*
 * Turns an integer into the name or names of IBM MQ constants holding that value, by passing a
 * name-prefix regex to MQConstants.lookup. lookupConstant searches one prefix, or a chain of
 * attribute families for "MQIA" and "MQCA". It then cleans a "/"-joined multi-name answer by
 * dropping range markers, ignoredNames entries and extra _NONE names. lookupAnyConstant calls it
 * over a fixed list of prefixes and stops at the first non-empty answer. The only shared state is
 * the read-only ignoredNames array.
 */
package com.calvovia.event.parsing;

import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.constants.MQConstants;

public class MqConstantLookup {
    private static final String logSource = "EventMsgUtils";
    
    /**
     * Matched with equals against each token of a "/"-joined result; a name that stands alone as
     * the whole result is returned even if it is listed here.
     */
    private static final String[] ignoredNames = {
        "MQAT_DEFAULT"
        ,"MQRC_TRUNCATED"
        ,"MQRC_PAGESET_FULL"
        ,"MQIACF_ERROR_IDENTIFIER"
        ,"MQIACF_MODE"
        ,"MQIACH_BYTES_RECEIVED"
        ,"MQIACH_BUFFERS_RECEIVED"
        ,"MQIACH_CURRENT_SEQUENCE_NUMBER"
        ,"MQAT_AIX"
        ,"MQAT_MVS"
        ,"MQAT_OS390"
        ,"MQAT_GUARDIAN"
        ,"MQAT_BROKER"
        ,"MQPL_AIX"
        ,"MQPL_MVS"
        ,"MQPL_OS390"
        ,"MQPL_NSS"
        ,"MQRCCF_QUIESCE_VALUE_ERROR"
    };
    
    /**
     * filter must not be null. "MQIA" and "MQCA" try each attribute prefix family in turn and stop
     * at the first hit; any other filter becomes a regex with ".*" appended, so regex characters
     * in it take effect. MQConstants.lookup gives "" (not null) when no name matches, so an empty
     * result counts as a miss as well.
     */
    public static String lookupConstant(int value, String filter) {
        String result = null;
        
        // Only the exact strings "MQIA" and "MQCA" take the chained search; "MQIA_" as passed by
        // lookupAnyConstant falls to the else branch and searches MQIA_ names alone.
        if (filter.equals("MQIA")) {
            result = MQConstants.lookup(value, "MQIA_.*");
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQIACF_.*");
            }
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQIACH_.*");
            }
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQIAMO_.*");
            }
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQIAMO64_.*");
            }
        } else if (filter.equals("MQCA")) {
            result = MQConstants.lookup(value, "MQCA_.*");
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQCACF_.*");
            }
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQCACH_.*");
            }
            if (result == null || result.length() == 0) {
                result = MQConstants.lookup(value, "MQCAMO_.*");
            }
        } else {
            // An empty filter becomes ".*", which matches any constant name.
            result = MQConstants.lookup(value, filter + ".*");
        }
        
        if (result == null || result.length() == 0) {
            DebugLog.log(logSource, "lookup", "NULL returned for Value: " + value + " Filter: " + filter);
            // Zero is the only value given a fallback name; any other miss is returned as "" or
            // null for the caller to test.
            if (value == 0) {
                result = "NONE";
            }
        }
        
        // Only multi-name results are cleaned. Example: "MQXX_FIRST/MQXX_A/MQYY_NONE/MQZZ_NONE"
        // skips MQXX_FIRST, keeps MQXX_A, turns MQYY_NONE into "NONE" and blanks MQZZ_NONE, giving
        // "MQXX_A/NONE" once the trailing slash is cut.
        if (result == null || result.indexOf("/") == -1) {
            // nothing to do, just return the result as is
        } else {
            // remove the ones we don't want
            String[] mqtokens = result.split("/");
            result = "";
            boolean first = true;
            for (int i = 0; i < mqtokens.length; i++) {
                if (mqtokens[i].endsWith("_FIRST")) {
                    continue;
                } else if (mqtokens[i].endsWith("_LAST")) {
                    continue;
                } else if (mqtokens[i].endsWith("_LAST_USED")) {
                    continue;
                } else if (mqtokens[i].endsWith("_NONE")) {
                    // Only the first _NONE token becomes "NONE"; later ones turn empty and are
                    // skipped by the empty check below, so at most one NONE appears.
                    if (first == true) {
                        mqtokens[i] = "NONE";
                        first = false;
                    } else {
                        mqtokens[i] = "";
                    }
                }
                boolean isItInTable = false;
                for (int k = 0; k < ignoredNames.length; k++) {
                    if (mqtokens[i].equals(ignoredNames[k])) {
                        isItInTable = true;
                    }
                }
                if (isItInTable == true) {
                    continue;
                } else {
                    if (mqtokens[i] != null && !mqtokens[i].equals("")) {
                        result += mqtokens[i];
                        result += "/";
                    }
                }
            }
            
            // If every token is dropped the result is "", which lookupAnyConstant takes as a miss.
            if (result.endsWith("/")) {
                result = result.substring(0, result.length()-1);
            }
        }
        
        return result;
    }
    
    /**
     * Order matters: a value shared by several families is named from the earliest prefix in this
     * list. Zero with no MQIA_ match already comes back as "NONE" from the first call, which ends
     * the chain.
     */
    public static String lookupAnyConstant(int value) {
        String result = lookupConstant(value, "MQIA_");
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "MQIACF_");
        }
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "MQIACH_");
        }
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "MQCA_");
        }
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "MQCACF_");
        }
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "MQCACH_");
        }
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "MQBA_");
        }
        if (result == null || result.length() == 0) {
            result = lookupConstant(value, "");
        }
        
        return result;
    }
}
