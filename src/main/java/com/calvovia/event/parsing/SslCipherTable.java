/*
 * Maps cipher spec names to the cipher suite names that JVMs use, held in one static table that is
 * filled when the class loads. getCipherSuiteName goes from spec name to suite name, choosing the
 * IBM or non-IBM column from the running JVM's vendor. findCipherSpecName goes back from an IBM
 * suite name to the spec name, and getCipherSpecNames lists every spec name in sorted order. The
 * three methods only read the table.
 */
package com.calvovia.event.parsing;

import com.calvovia.mq.SslSettings;
import com.calvovia.common.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class SslCipherTable {
    private static final String logSource = "SSL_TLS_Cipher";
    /**
     * Keyed by cipher spec name; the static block fills it once at class load and no method here
     * changes it afterwards, so lookups need no further setup.
     */
    private static Hashtable cipherSuites = new Hashtable(100);

    static {
        // Each entry holds an IBM suite name and a non-IBM suite name, read back through
        // getIbmCipherSuite and getNonIbmCipherSuite, plus two more values no method here reads.
        // The blank key maps to blank names. The reverse lookup relies on the IBM names being
        // distinct across entries.
        cipherSuites.put(" ", new SslSettings(" ", " ", " ", false)); // blank
        cipherSuites.put("ANY", new SslSettings("*ANY", "*ANY", "Multiple", false));
        cipherSuites.put("ANY_TLS12", new SslSettings("*TLS12", "*TLS12", "TLS 1.2", true));
        cipherSuites.put("ANY_TLS12_OR_HIGHER", new SslSettings("*TLS12ORHIGHER", "*TLS12ORHIGHER", "TLS V1.2 and above", false));
        cipherSuites.put("ANY_TLS13", new SslSettings("*TLS13", "*TLS13", "TLS V13", false));
        cipherSuites.put("ANY_TLS13_OR_HIGHER", new SslSettings("*TLS13ORHIGHER", "*TLS13ORHIGHER", "TLS V1.3 and above", false));
        cipherSuites.put("ECDHE_ECDSA_3DES_EDE_CBC_SHA256", new SslSettings("SSL_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA", "TLS 1.2", true));
        cipherSuites.put("ECDHE_ECDSA_AES_128_CBC_SHA256", new SslSettings("SSL_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256", "TLS 1.2", true));
        cipherSuites.put("ECDHE_ECDSA_AES_128_GCM_SHA256", new SslSettings("SSL_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", "TLS 1.2", true));
        cipherSuites.put("ECDHE_ECDSA_AES_256_CBC_SHA384", new SslSettings("SSL_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384", "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384", "TLS 1.2", true));
        cipherSuites.put("ECDHE_ECDSA_AES_256_GCM_SHA384", new SslSettings("SSL_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384", "TLS 1.2", true));
        cipherSuites.put("ECDHE_ECDSA_NULL_SHA256", new SslSettings("SSL_ECDHE_ECDSA_WITH_NULL_SHA", "TLS_ECDHE_ECDSA_WITH_NULL_SHA", "TLS 1.2", false));
        cipherSuites.put("ECDHE_ECDSA_RC4_128_SHA256", new SslSettings("SSL_ECDHE_ECDSA_WITH_RC4_128_SHA", "TLS_ECDHE_ECDSA_WITH_RC4_128_SHA", "TLS 1.2", false));
        cipherSuites.put("ECDHE_RSA_3DES_EDE_CBC_SHA256", new SslSettings("SSL_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA", "TLS 1.2", true));
        cipherSuites.put("ECDHE_RSA_AES_128_CBC_SHA256", new SslSettings("SSL_ECDHE_RSA_WITH_AES_128_CBC_SHA256", "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256", "TLS 1.2", true));
        cipherSuites.put("ECDHE_RSA_AES_128_GCM_SHA256", new SslSettings("SSL_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "TLS 1.2", true));
        cipherSuites.put("ECDHE_RSA_AES_256_CBC_SHA384", new SslSettings("SSL_ECDHE_RSA_WITH_AES_256_CBC_SHA384", "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384", "TLS 1.2", true));
        cipherSuites.put("ECDHE_RSA_AES_256_GCM_SHA384", new SslSettings("SSL_ECDHE_RSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384", "TLS 1.2", true));
        cipherSuites.put("ECDHE_RSA_NULL_SHA256", new SslSettings("SSL_ECDHE_RSA_WITH_NULL_SHA", "TLS_ECDHE_RSA_WITH_NULL_SHA", "TLS 1.2", false));
        cipherSuites.put("ECDHE_RSA_RC4_128_SHA256", new SslSettings("SSL_ECDHE_RSA_WITH_RC4_128_SHA", "TLS_ECDHE_RSA_WITH_RC4_128_SHA", "TLS 1.2", false));
        cipherSuites.put("TLS_AES_128_CCM_8_SHA256", new SslSettings("TLS_AES_128_CCM_8_SHA256", "TLS_AES_128_CCM_8_SHA256", "TLS V1.3", false));
        cipherSuites.put("TLS_AES_128_CCM_SHA256", new SslSettings("TLS_AES_128_CCM_SHA256", "TLS_AES_128_CCM_SHA256", "TLS V1.3", false));
        cipherSuites.put("TLS_AES_128_GCM_SHA256", new SslSettings("TLS_AES_128_GCM_SHA256", "TLS_AES_128_GCM_SHA256", "TLS V1.3", false));
        cipherSuites.put("TLS_AES_256_GCM_SHA384", new SslSettings("TLS_AES_256_GCM_SHA384", "TLS_AES_256_GCM_SHA384", "TLS V1.3", false));
        cipherSuites.put("TLS_CHACHA20_POLY1305_SHA256", new SslSettings("TLS_CHACHA20_POLY1305_SHA256", "TLS_CHACHA20_POLY1305_SHA256", "TLS V1.3", false));
        cipherSuites.put("TLS_RSA_WITH_3DES_EDE_CBC_SHA", new SslSettings("SSL_RSA_WITH_3DES_EDE_CBC_SHA", "TLS_RSA_WITH_3DES_EDE_CBC_SHA", "TLS 1.0", true));
        cipherSuites.put("TLS_RSA_WITH_AES_128_CBC_SHA", new SslSettings("SSL_RSA_WITH_AES_128_CBC_SHA", "TLS_RSA_WITH_AES_128_CBC_SHA", "TLS 1.0", true));
        cipherSuites.put("TLS_RSA_WITH_AES_128_CBC_SHA256", new SslSettings("SSL_RSA_WITH_AES_128_CBC_SHA256", "TLS_RSA_WITH_AES_128_CBC_SHA256", "TLS 1.2", true));
        cipherSuites.put("TLS_RSA_WITH_AES_128_GCM_SHA256", new SslSettings("SSL_RSA_WITH_AES_128_GCM_SHA256", "TLS_RSA_WITH_AES_128_GCM_SHA256", "TLS 1.2", true));
        cipherSuites.put("TLS_RSA_WITH_AES_256_CBC_SHA", new SslSettings("SSL_RSA_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_256_CBC_SHA", "TLS 1.0", true));
        cipherSuites.put("TLS_RSA_WITH_AES_256_CBC_SHA256", new SslSettings("SSL_RSA_WITH_AES_256_CBC_SHA256", "TLS_RSA_WITH_AES_256_CBC_SHA256", "TLS 1.2", true));
        cipherSuites.put("TLS_RSA_WITH_AES_256_GCM_SHA384", new SslSettings("SSL_RSA_WITH_AES_256_GCM_SHA384", "TLS_RSA_WITH_AES_256_GCM_SHA384", "TLS 1.2", true));
        cipherSuites.put("TLS_RSA_WITH_DES_CBC_SHA", new SslSettings("SSL_RSA_WITH_DES_CBC_SHA", "SSL_RSA_WITH_DES_CBC_SHA", "TLS 1.0", false));
        cipherSuites.put("TLS_RSA_WITH_NULL_SHA256", new SslSettings("SSL_RSA_WITH_NULL_SHA256", "TLS_RSA_WITH_NULL_SHA256", "TLS 1.2", false));
        cipherSuites.put("TLS_RSA_WITH_RC4_128_SHA256", new SslSettings("SSL_RSA_WITH_RC4_128_SHA", "SSL_RSA_WITH_RC4_128_SHA", "TLS 1.2", false));
    }

    /**
     * cipherName must be an exact, case-sensitive key of the table; otherwise get returns null and
     * the getter call throws NullPointerException.
     */
    public static String getCipherSuiteName(String cipherName) {
        DebugLog.log(logSource, "getCipherSuiteName", "");

        SslSettings table = (SslSettings) cipherSuites.get(cipherName);
        // The java.vendor property, lowercased, picks the column: any vendor string containing
        // "ibm" gets the IBM suite name, and every other vendor gets the non-IBM one.
        if (System.getProperty("java.vendor").toLowerCase().indexOf("ibm") != -1) {
            return table.getIbmCipherSuite();
        } else {
            return table.getNonIbmCipherSuite();
        }
    }

    /**
     * Reverse lookup by linear scan that returns the first key whose IBM suite name equals
     * cipherName ignoring case, or "" when none does. A null cipherName matches nothing and also
     * gives "". Hashtable key order is unspecified, so if two entries ever shared an IBM suite
     * name, which key came back could vary between runs.
     */
    public static String findCipherSpecName(String cipherName) {
        DebugLog.log(logSource, "getIBMCipherSpecName", "");

        String specName = null;
        SslSettings table = null;
        for (Enumeration e = cipherSuites.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            table = (SslSettings) cipherSuites.get(key);
            if (table.getIbmCipherSuite().equalsIgnoreCase(cipherName)) {
                specName = key;
                break;
            }
        }

        if (specName != null) {
            return specName;
        } else {
            return "";
        }
    }

    /**
     * Copies every key and returns them in ascending String order, giving callers a stable list
     * despite Hashtable's unordered keys. The blank key comes first because a space sorts before
     * letters. "ANY_TLS12_OR_HIGHER" comes before "ANY_TLS13" because '2' precedes '3' at the
     * first differing character.
     */
    public static String[] getCipherSpecNames() {
        DebugLog.log(logSource, "getCipherSpecNames", "");

        // Sort the keys prior to returning the array
        ArrayList unsortedKeys = new ArrayList();
        for (Enumeration e = cipherSuites.keys(); e.hasMoreElements();) {
            unsortedKeys.add(e.nextElement());
        }
        Collections.sort(unsortedKeys);
        // A new array is built on each call, so a caller changing it leaves the table untouched.
        String[] keys = new String[unsortedKeys.size()];
        for (int i = 0; i < unsortedKeys.size(); i++) {
            keys[i] = (String) unsortedKeys.get(i);
        }

        return keys;
    }
}
