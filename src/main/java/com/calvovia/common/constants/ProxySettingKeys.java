/*
 * Key strings for proxy enablement, server and port settings.
 */
package com.calvovia.common.constants;

public class ProxySettingKeys {
    public static final String proxyEnabled   = "ProxyEnabled";
    public static final String proxyServer    = "ProxyServer";
    public static final String proxyPort      = "ProxyPort";
}
