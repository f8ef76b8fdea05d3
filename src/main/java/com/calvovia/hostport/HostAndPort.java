/*
 * Mutable host and port pair, filled in by HostAndPortParser for each comma-separated entry; the
 * port starts at 1414.
 */
package com.calvovia.hostport;

import com.calvovia.common.ui.util.DebugLog;

class HostAndPort
{
	private final HostAndPortParser parser;
    public String host;
    public int port;

	public HostAndPort(HostAndPortParser parser)
	{
		this.parser = parser;
		this.host = "";
		this.port = 1414;
		
		DebugLog.log("HostAndPortParser", "HostAndPort:<init>", "");
	}
}
