/*
 * Turns an MQ application-type code (an MQAT constant) into text in two styles. mqatName gives the
 * constant's own name, such as "MQAT_UNIX", and platformName gives a shorter label, such as
 * "Unix". Both are stateless static switches over the same set of codes. Both fall back to the
 * decimal number for any code they do not list, so neither returns null.
 */
package com.calvovia.mq;

import com.ibm.mq.constants.MQConstants;

public class AgentTypeNames
{   
    
    /**
     * Returns the symbolic name for a code; for example, MQConstants.MQAT_JAVA yields "MQAT_JAVA".
     * Each listed case builds a new String object, so callers should compare results with equals
     * rather than ==.
     */
    public static String mqatName(int type)
    {
    	// The empty initial value is never returned, because every branch of the switch, including
    	// default, assigns rc.
    	String          rc = "";
    	
        // Case labels must be distinct compile-time constants, so any two MQAT constants listed
        // here are known to have different values. Adding a constant that shares a value with one
        // already listed will not compile.
        switch (type)
        {
            case MQConstants.MQAT_CICS:
                rc = new String("MQAT_CICS");
                break;
            case MQConstants.MQAT_ZOS:
                rc = new String("MQAT_ZOS");
                break;
            case MQConstants.MQAT_IMS:
                rc = new String("MQAT_IMS");
                break;
            case MQConstants.MQAT_OS2:
                rc = new String("MQAT_OS2");
                break;
            case MQConstants.MQAT_DOS:
                rc = new String("MQAT_DOS");
                break;
            case MQConstants.MQAT_UNIX:
                rc = new String("MQAT_UNIX");
                break;
            case MQConstants.MQAT_QMGR:
                rc = new String("MQAT_QMGR");
                break;
            case MQConstants.MQAT_OS400:
                rc = new String("MQAT_OS400");
                break;
            case MQConstants.MQAT_WINDOWS:
                rc = new String("MQAT_WINDOWS");
                break;
            case MQConstants.MQAT_CICS_VSE:
            	rc = new String("MQAT_CICS_VSE");
            	break;
            case MQConstants.MQAT_WINDOWS_NT:
            	rc = new String("MQAT_WINDOWS_NT");
            	break;
            case MQConstants.MQAT_VMS:
            	rc = new String("MQAT_VMS");
            	break;
            case MQConstants.MQAT_NSK:
            	rc = new String("MQAT_NSK");
            	break;
            case MQConstants.MQAT_VOS:
            	rc = new String("MQAT_VOS");
            	break;
            case MQConstants.MQAT_OPEN_TP1:
            	rc = new String("MQAT_OPEN_TP1");
            	break;
            case MQConstants.MQAT_VM:
            	rc = new String("MQAT_VM");
            	break;
            case MQConstants.MQAT_IMS_BRIDGE:
            	rc = new String("MQAT_IMS_BRIDGE");
            	break;
            case MQConstants.MQAT_XCF:
            	rc = new String("MQAT_XCF");
            	break;
            case MQConstants.MQAT_CICS_BRIDGE:
            	rc = new String("MQAT_CICS_BRIDGE");
            	break;
            case MQConstants.MQAT_NOTES_AGENT:
            	rc = new String("MQAT_NOTES_AGENT");
            	break;
            case MQConstants.MQAT_TPF:
            	rc = new String("MQAT_TPF");
            	break;
            case MQConstants.MQAT_USER:
            	rc = new String("MQAT_USER");
            	break;
            case MQConstants.MQAT_BROKER:
            	rc = new String("MQAT_BROKER");
            	break;
            case MQConstants.MQAT_JAVA:
            	rc = new String("MQAT_JAVA");
            	break;
            case MQConstants.MQAT_DQM:
            	rc = new String("MQAT_DQM");
            	break;
            case MQConstants.MQAT_CHANNEL_INITIATOR:
            	rc = new String("MQAT_CHANNEL_INITIATOR");
            	break;
            case MQConstants.MQAT_WLM:
            	rc = new String("MQAT_WLM");
            	break;
            case MQConstants.MQAT_BATCH:
            	rc = new String("MQAT_BATCH");
            	break;
            case MQConstants.MQAT_RRS_BATCH:
            	rc = new String("MQAT_RRS_BATCH");
            	break;
            case MQConstants.MQAT_SIB:
            	rc = new String("MQAT_SIB");
            	break;
            case MQConstants.MQAT_SYSTEM_EXTENSION:
            	rc = new String("MQAT_SYSTEM_EXTENSION");
            	break;
            case MQConstants.MQAT_MCAST_PUBLISH:
            	rc = new String("MQAT_MCAST_PUBLISH");
            	break;
            // Unlisted codes, including negative ones, come back as their decimal text; for
            // example, 9999 becomes "9999".
            default:
                rc = Integer.toString(type);
                break;
        }
        
        return rc; 
    }
    

    /**
     * Returns a human-readable label for the same codes handled by mqatName. The two switches list
     * the same constants, so a code either gets a name from both methods or falls back to its
     * number in both.
     */
    public static String platformName(int type)
    {
    	String          rc = "";
    	
        switch (type)
        {
            case MQConstants.MQAT_CICS:
                rc = new String("CICS");
                break;
            case MQConstants.MQAT_ZOS:
                rc = new String("zOS");
                break;
            case MQConstants.MQAT_IMS:
                rc = new String("IMS");
                break;
            case MQConstants.MQAT_OS2:
                rc = new String("OS/2");
                break;
            case MQConstants.MQAT_DOS:
                rc = new String("DOS");
                break;
            case MQConstants.MQAT_UNIX:
                rc = new String("Unix");
                break;
            case MQConstants.MQAT_QMGR:
                rc = new String("QMGR");
                break;
            case MQConstants.MQAT_OS400:
                rc = new String("OS/400");
                break;
            case MQConstants.MQAT_WINDOWS:
                rc = new String("Windows");
                break;
            case MQConstants.MQAT_CICS_VSE:
            	rc = new String("CICS_VSE");
            	break;
            // Both MQAT_WINDOWS and MQAT_WINDOWS_NT give "Windows", so this label cannot tell them
            // apart; mqatName keeps the distinction.
            case MQConstants.MQAT_WINDOWS_NT:
            	rc = new String("Windows");
            	break;
            case MQConstants.MQAT_VMS:
            	rc = new String("VMS");
            	break;
            case MQConstants.MQAT_NSK:
            	rc = new String("NSK");
            	break;
            case MQConstants.MQAT_VOS:
            	rc = new String("VOS");
            	break;
            case MQConstants.MQAT_OPEN_TP1:
            	rc = new String("Open TP1");
            	break;
            case MQConstants.MQAT_VM:
            	rc = new String("VM");
            	break;
            // Bridge and agent types get spaced labels such as "IMS Bridge", while most other
            // codes get a bare name, so a label may contain spaces.
            case MQConstants.MQAT_IMS_BRIDGE:
            	rc = new String("IMS Bridge");
            	break;
            case MQConstants.MQAT_XCF:
            	rc = new String("XCF");
            	break;
            case MQConstants.MQAT_CICS_BRIDGE:
            	rc = new String("CICS Bridge");
            	break;
            case MQConstants.MQAT_NOTES_AGENT:
            	rc = new String("Notes Agent");
            	break;
            case MQConstants.MQAT_TPF:
            	rc = new String("TPF");
            	break;
            case MQConstants.MQAT_USER:
            	rc = new String("User");
            	break;
            case MQConstants.MQAT_BROKER:
            	rc = new String("Broker");
            	break;
            case MQConstants.MQAT_JAVA:
            	rc = new String("Java");
            	break;
            case MQConstants.MQAT_DQM:
            	rc = new String("DQM");
            	break;
            case MQConstants.MQAT_CHANNEL_INITIATOR:
            	rc = new String("Channel Initiator");
            	break;
            case MQConstants.MQAT_WLM:
            	rc = new String("WLM");
            	break;
            case MQConstants.MQAT_BATCH:
            	rc = new String("Batch");
            	break;
            case MQConstants.MQAT_RRS_BATCH:
            	rc = new String("RRS Batch");
            	break;
            case MQConstants.MQAT_SIB:
            	rc = new String("SIB");
            	break;
            case MQConstants.MQAT_SYSTEM_EXTENSION:
            	rc = new String("System Extension");
            	break;
            case MQConstants.MQAT_MCAST_PUBLISH:
            	rc = new String("MCast Publish");
            	break;
            // Same numeric fallback as mqatName, so for an unknown code the two methods return
            // equal strings.
            default:
            	rc = Integer.toString(type);
                break;
        }
        
        return rc; 
    }

}
