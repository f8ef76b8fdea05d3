/*
 * Web path pieces: a scripts directory, two page names and an absolute https site address.
 */
package com.calvovia.common.constants;

public class WebLinks {
    public static final String scriptsDir             = "lscripts";
    public static final String todayPage              = "today.php";
    public static final String registrationPage       = "cw_online_reg.php";
    public static final String websiteUrl             = "https://www.software-vendor.example";
}
