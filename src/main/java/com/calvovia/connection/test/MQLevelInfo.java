package com.calvovia.connection.test;

import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQJavaLevel;

/**
 * Reports the level values of the installed IBM MQ Java classes.
 */
public class MQLevelInfo extends MQJavaLevel
{
	private final String logTag = "MQLevel";
	
    public MQLevelInfo ()
    {
    	DebugLog.write(logTag, "<init>", ""); //$NON-NLS-1$
    }
    
    public String getVersion()
    {
    	// The argument selects which MQJavaLevel value is returned: 0 for the version here, 1 for
    	// the release.
    	return queryValue( 0 );
    }
    
    public String getRelease()
    {
    	return queryValue( 1 );
    }
}
