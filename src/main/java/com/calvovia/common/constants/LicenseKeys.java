/*
 * String names for license fields, with the current keys first and then a set of legacy names.
 */
package com.calvovia.common.constants;

public class LicenseKeys {

    public static final String license          = "License";
    public static final String accessCode       = "AccessCode";
    public static final String name             = "Name";
    public static final String email            = "Email";
    public static final String company          = "Company";
    public static final String expiration       = "Expiration";
    
    public static final String userName         = "UserName";
    public static final String emailAddress     = "EmailAddress";
    /**
     * Both legacy names equal license and accessCode, so either field yields the same key string.
     */
    public static final String licenseLegacy    = "License";
    public static final String accessCodeLegacy = "AccessCode";    
}
