/*
 * Splits a comma-separated list of entries shaped as host or host(port) into host and port pairs,
 * then reduces them to one hostname string and one port. A single entry gives its host and port
 * directly. With several entries the hostname is rebuilt as a list in which only the first entry
 * keeps its port in parentheses, and the port field takes the last entry's port. Both results are
 * set in the constructor and read back through the getters.
 */
package com.calvovia.hostport;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.util.ArrayList;

public class HostAndPortParser
{
	private final String className = "HostAndPortParser";
	private String hostname        = "";
	private int port               = 1414;
	
	public HostAndPortParser(String hostString)
	{
		DebugLog.log(className, "<init>", "");
		ArrayList<HostAndPort> tmpHosts = new ArrayList<HostAndPort>();
		String hostsAndPorts[] = hostString.split(",");
		for (String hostAndPort : hostsAndPorts)
		{
			HostAndPort host = new HostAndPort(this);
			
			int start = hostAndPort.indexOf('(');
			if (start == -1)
			{
				host.host = hostAndPort;
				host.port = 1414;
			}
			else
			{
				host.host = hostAndPort.substring(0, start);
				int end = hostAndPort.indexOf(')', start);
				// A missing ')' gives 1414; otherwise the text between the parentheses goes to
				// StringUtils.parseIntOrDefault with 1414 as the default.
				host.port = (end == -1) ? 1414 : StringUtils.parseIntOrDefault(hostAndPort.substring(start+1, end), 1414);
			}
			tmpHosts.add(host);
		}
		if (tmpHosts.size() == 1)
		{
			this.hostname = tmpHosts.get(0).host;
			this.port = tmpHosts.get(0).port;
		}
		else
		{
			// For example, "a(1),b(2),c" gives hostname "a(1),b,c" and port 1414, because the port
			// comes from c, which has no parentheses.
			for (int cx=0; cx < tmpHosts.size(); cx++)
			{
				if (cx == 0)
				{
					this.hostname = tmpHosts.get(cx).host + "(" + tmpHosts.get(cx).port + ")";
				}
				else
				{
					this.hostname += tmpHosts.get(cx).host;
					this.port = tmpHosts.get(cx).port;
				}
				if (cx != tmpHosts.size()-1)
				{
					this.hostname += ",";
				}
			}
		}
	}

	public String getHostname()
	{
		DebugLog.log(className, "getHostname", "");
		return this.hostname;
	}
	
	public int getPort()
	{
		DebugLog.log(className, "getPort", "");
		return this.port;
	}
}
