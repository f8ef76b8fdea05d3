/*
 * Turns an MQ PCF event message into a ParsedPcfMessage of readable name/value pairs, tracing each
 * step through DebugLog. parse reads the PCF header and, for most command codes, hands off to
 * parseEventMessage. That method flattens the parameters and any nested groups into one ordered
 * list through addSingleParms and addGroupParms. It then renders each entry by its structure type,
 * using MqConstantLookup names, hex text, open-option text and filter operators. The flatteners
 * share the insertIndex field, which is reset before each flattening, and the result is kept in a
 * field that getParsedMessage returns, so parse must run first.
 */
package com.calvovia.event.parsing;

import com.calvovia.mq.ParsedPcfMessage;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.NameValuePair;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.CMQCFC;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.pcf.MQCFBF;
import com.ibm.mq.headers.pcf.MQCFGR;
import com.ibm.mq.headers.pcf.MQCFH;
import com.ibm.mq.headers.pcf.MQCFIF;
import com.ibm.mq.headers.pcf.MQCFSF;
import com.ibm.mq.headers.pcf.PCFParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class EventMessageParser {
	/**
	 * Tag passed as the first argument of every DebugLog call in this class, so all trace lines
	 * from the parser can be grouped together.
	 */
	private final String                 componentName = "EventMsgParser";
	/**
	 * Only read for the keys pane.after and pane.before, and only when the header reason is 2368.
	 */
	private       ResourceBundle         messages;
    private       Class                  ownerClass;
    private       String                 queueManagerName;
    /**
     * Position where the next flattened parameter is inserted. addSingleParms and addGroupParms
     * both use it and advance it, so a recursive call carries on exactly where the outer call
     * stopped. parseEventMessage resets it to 0 before each flattening.
     */
    private       int                    insertIndex = 0;    
    /**
     * Stays null until parseEventMessage first completes. Each later completion replaces it.
     */
    private       ParsedPcfMessage       parsedMessage = null;
    
	/**
	 * Only stores the arguments; no parsing happens here. queueManagerName and ownerClass are
	 * passed unchanged into every ParsedPcfMessage this instance builds.
	 */
	public EventMessageParser(ResourceBundle messages, String queueManagerName, Class ownerClass) {
		this.messages = messages;		
		this.queueManagerName = queueManagerName;
        this.ownerClass = ownerClass;
        
        DebugLog.debug(componentName, "<init>", "");
	} //end of constructor
	
	/**
	 * Reads the PCF header, then either logs the first parameter or runs the full event parse.
	 * Exceptions from reading the header or that first parameter propagate to the caller. Reads
	 * inside the full parse do not propagate.
	 */
	public void parse(MQMessage mqmsg) throws MQDataException, IOException {
		DebugLog.debug(componentName, "doParsing", "");
	
	    String string = null;
	    MQCFH pcfHeader = null;
	    int   paramCount;      
	    int   command;	           
		
		// Building MQCFH from the message reads the header at the message's current read position
		// and moves past it. Every later PCFParameter.nextParameter call therefore reads the
		// parameters in order after the header.
		pcfHeader = new MQCFH(mqmsg);
		
		/*
		 * Get both the command and the paramater count from the PCF header
		 */
		paramCount = pcfHeader.getParameterCount();
		command    = pcfHeader.getCommand();

        /*
         * For these commands only the first parameter is read and logged
         */
        PCFParameter pcfParm = null;
        switch (command)
        {
        case 164:
        case 165:
        case 166:
        	// On this path the remaining parameters are left unread and parsedMessage is not
        	// assigned. getParsedMessage then returns null on a fresh instance, or the result of
        	// an earlier parse on a reused one.
        	pcfParm = PCFParameter.nextParameter(mqmsg);  
            paramCount--;
            string = pcfParm.getStringValue().trim(); 
            DebugLog.debug(componentName, "doParsing", "cmd:" + command + " : string=" + string);
        	break;
        case 167:
        case 168:
        case 209:
        	pcfParm = PCFParameter.nextParameter(mqmsg);  
            paramCount--;
            string = pcfParm.getStringValue().trim(); 
            DebugLog.debug(componentName, "doParsing", "cmd:" + command + " : string=" + string);
        	break;
        default:
        	// Any command not listed above goes through the full parse, which reads every
        	// remaining parameter from the message.
        	parseEventMessage(mqmsg, paramCount, command, pcfHeader);        	
        	break;
        } //end of switch
    } //end of parse()
    
	/**
	 * Builds the event type and reason text from the header and flattens all parameters. It then
	 * converts each non-group parameter into a NameValuePair and stores the whole result in
	 * parsedMessage.
	 */
	private void parseEventMessage (MQMessage mqmsg, int paramCount, int command, MQCFH pcfHeader) {
		DebugLog.debug(componentName, "parseEventMessage", "");
		
		final String METHOD_NAME = "parseEventMessage";
		
		ArrayList         pcfParmList = new ArrayList();               
	    PCFParameter      pcfParm = null;
	    int               parmCount = paramCount;	                        
	    String parmName = "";
	    String parmValue = "";
	    int    string1SevenValue = 0;
	    String string2 = "";
	    String string3 = "";
	    String string4 = null;
	    	    
        // The command code is turned into text through the "MQCMD_" lookup, and that text becomes
        // the event type label of the result.
        String eventType = MqConstantLookup.lookupConstant(command, "MQCMD_");                        
        DebugLog.debug(componentName, METHOD_NAME, "Event Type:" + eventType);
        
        /*
         * Reason code is in header
         */
        int reason = pcfHeader.getReason();
        // The numeric reason and its "MQRC_" text both go into the result. For reason 2368 the
        // text also gets a suffix below.
        String reasonText = MqConstantLookup.lookupConstant(reason, "MQRC_");                        
    	DebugLog.debug(componentName, METHOD_NAME, "Reason: " + reason + " : " + reasonText);
    	
    	// The control field is only consulted for reason 2368.
    	int controlParm = pcfHeader.getControl();
        String controlParmText = "";
        if (reason == 2368) { //Config event
        	// A control value of 1 picks the pane.after text, and any other value picks
        	// pane.before. For example, a reasonText of "X" becomes "X   [" plus the bundle text
        	// plus "]". ResourceBundle.getString throws MissingResourceException if the key is
        	// absent.
        	if (controlParm == 1) {
        		reasonText += "   [" + messages.getString("pane.after")   + "]";
            	DebugLog.debug(componentName, METHOD_NAME, eventType + " - After Change");
        	} else {
        		reasonText += "   [" + messages.getString("pane.before") + "]";
            	DebugLog.debug(componentName, METHOD_NAME, eventType + " - Before Change");
        	}
        }
        
        /*
         * put all parms, including the members of groups, in a single list
         */            
        ArrayList myParmList = new ArrayList();
        // myParmList starts empty, so resetting to 0 makes insertIndex always equal the list size,
        // and each insert acts as an append in read order. For example, parameters A, group G{B,
        // C}, D flatten to A, G, B, C, D.
        insertIndex = 0;
        // addSingleParms only logs read exceptions, so the list may hold fewer parameters than the
        // header announced, and the loop simply processes what was read.
        addSingleParms(myParmList, mqmsg);
        	
        
        // Group headers and their members are both visited, because the flattened list holds each
        // header followed by its members.
        for (int p=0; p < myParmList.size(); p++) {
        	pcfParm = (PCFParameter)myParmList.get(p);               
            
            int type = 0;
            int value = 0;
            long longValue = 0L;
            String string = null;
            MQCFGR groupHeader = null;
            int operator;
            
            parmName = "";
            parmValue = "";
            
            /*
             * A group header only contributes its name to the trace output
             */
            if (pcfParm instanceof MQCFGR)
            {
            	groupHeader = (MQCFGR)pcfParm;                
                /*
                 * Adjust the expected parameter count to account for the fact
                 * that a group is being expanded out.
                 * Subtract the actual MQCFGR, add back in the count of the
                 * parameters within the group we're expanding.
                 */
                parmCount += groupHeader.getParameterCount() - 1;                    
                // parmName stays "" for a group header, so the non-blank check at the end keeps
                // the header itself out of pcfParmList. Its members appear as their own entries
                // right after it.
                string = groupHeader.getParameterName();
            } 
            else 
            {                    
	            /*
	             * Get details about this parameter. Make the presentation of some of them
	             * a bit better.
	             */
	        	type = pcfParm.getType();	        	
	        	
	            // Each case derives parmName by looking up the parameter id with a type-specific
	            // prefix and builds parmValue, plus a separate trace string. Only parmName and
	            // parmValue reach the result.
	            switch (type) {
	            
	            case CMQCFC.MQCFT_STRING:
	                // The trace string uses the trimmed value, but parmValue keeps the untrimmed
	                // string as read from the message.
	                string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQCA");                        
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 4 : string4=" + string4);
	                String stringValue = (String)pcfParm.getValue();
	                string = string4 + " : " + stringValue.trim();
                    parmName = string4;
                    parmValue = stringValue;                        
	                int parmType = pcfParm.getParameter();
	                switch (parmType)
	                {
	                    case 3024:
	                        stringValue.trim();
	                        break;
	                    case 2016:
	                        stringValue.trim();
	                        break;
	                }
	                break;
	                
	            case CMQCFC.MQCFT_INTEGER:
	            	int parmNum = pcfParm.getParameter();
	                string4 = MqConstantLookup.lookupConstant(parmNum, "MQIA");
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : string4=" + string4);
	                // The value is unboxed from Integer, so this case relies on getValue returning
	                // an Integer for MQCFT_INTEGER parameters.
	                value = ((Integer)(pcfParm.getValue())).intValue();
	            	                
	                // The parameter id selects how the value is rendered: a constant lookup with a
	                // given prefix, hex, hex plus open-option names, "*" or the raw number. Every
	                // branch assigns string3. So although string3 is declared outside the loop, no
	                // text from an earlier parameter carries over.
	                switch (parmNum)
	                {
	                case 1:
	                case 1010:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQAT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1 or 1010 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1086:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQACT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1086 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1511:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQCHT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1511 : string4=" + string4 + " : string3=" + string3);
	                    break;                   
	                case 1103:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQIACF_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1103 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                    
	                case 20:
	                    string3 = MqConstantLookup.lookupConstant(value, "MQQT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 20 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1011:
	                   	string3 = MqConstantLookup.lookupConstant(value, "MQEVO_"); 
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1011 : string4=" + string4 + " : string3=" + string3);
	                    if (value == 4) {
	                        string1SevenValue = 1;
	                    }
	                    break;
	                case 1013:
	                	// formatHex pads to eight digits, so a value of 255 is shown as
	                	// 0x000000ff.
	                	string3 = formatHex(value);
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1013 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1016:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQOT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1016 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1020:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQRQ_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1020 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1021:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQCMD_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1021 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1022:
	                	// Gives the hex form followed by the bracketed flag names from
	                	// formatOpenOptions, for example "0x… [MQOO_BIND_AS_Q_DEF MQOO_OUTPUT
	                	// MQOO_READ_AHEAD_AS_Q_DEF ]".
	                	string3 = formatHex(value) + " " + formatOpenOptions(value);
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1022 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1078:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQRT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1078 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1254:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQRC_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1254 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1523:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQOT_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1523 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                case 1575:
	                case 1576:
	                	string3 = MqConstantLookup.lookupConstant(value, "MQCOMPRESS_");
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case 1575 or 1576 : string4=" + string4 + " : string3=" + string3);
	                    break;
	                default:
	                    // For any id without its own case, a value of 1009 is shown as "*". Every
	                    // other value leaves string3 null, so the decimal number is shown below.
	                    if (value == 1009) {
	                        string3 = "*";
	                    } else {
	                        string3 = null;
	                    }
	                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 3 : inner case default : string4=" + string4 + " : string3=" + string3);
	                    break;
	                }
	                /* Either show integer value with text or just the value dpending on string 3 (setup in switch above) */
	                if (string3 != null) {
	                    string = string4 + " : " + string3.trim();
                        parmName = string4;
                        parmValue = string3.trim();
	                } else {
	                    string = string4 + " : " + value;
                        parmName = string4;
                        parmValue = value + "";                    
	                }
	                break;

	            case CMQCFC.MQCFT_INTEGER64:
	            	string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQIA");  
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 23 : string4=" + string4);
	                // 64-bit values get no text lookup and are always shown as decimal numbers.
	                longValue = ((Long)(pcfParm.getValue())).longValue();
	                string = string4 + " : " + longValue;
                    parmName = string4;
                    parmValue = longValue + "";                
	                break;
	                
	            case CMQCFC.MQCFT_STRING_LIST:
	                string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQCA");
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 6 : string4=" + string4);
	                String strings[] = (String[])pcfParm.getValue();
                    parmName = string4;
	                // A one-element list is shown as its trimmed value. Longer lists prefix every
	                // element with " + ", so ["A ", "B"] gives parmValue " + A + B". An empty
	                // array leaves parmValue "", but the entry is still kept because parmName is
	                // set.
	                if ((strings.length) == 1) {
	                    string = string4 + " : " + strings[0].trim();
                        parmValue = strings[0].trim();
	                } else {
	                    string = string4;
	                    for (int a=0; a < (strings.length); a++) {
	                        string = string + " +  : " + strings[a].trim();
	                        parmValue += " + " + strings[a].trim();
	                    }
	                }
	                break;
	                
	            case CMQCFC.MQCFT_INTEGER_LIST:
	            	int iparm   = pcfParm.getParameter();
	                string4 = MqConstantLookup.lookupConstant(iparm, "MQIA");  
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 5 : string4=" + string4);
	                int ints[] = (int[])pcfParm.getValue();
                    parmName = string4;
	                string =   string4 + " : ";
	                parmValue = "";
	                // Elements are joined with " + " and no leading separator. Id 1351 gives
	                // decimal, 1575 and 1576 use the "MQCOMPRESS_" lookup, 247 uses "MQ_SUITE_",
	                // and all others use lookupAnyConstant with no prefix. For example, [3, 5]
	                // under id 1351 gives "3 + 5", and an empty array gives "".
	                for (int a=0; a < (ints.length); a++) {
	                	String intString="";
	                    switch (iparm)
	                    {
	                    case 1351:
	                    	intString = Integer.toString(ints[a]);
	                        break;
	                    case 1575:
	                    case 1576:
	                    	intString = MqConstantLookup.lookupConstant(ints[a], "MQCOMPRESS_");
	                        break;
	                    case 247:
	                    	intString = MqConstantLookup.lookupConstant(ints[a], "MQ_SUITE_");
	                        break;
	                    
	                    default:
	                    	intString = MqConstantLookup.lookupAnyConstant(ints[a]);	                    	
	                    }
	                    if (a == 0) {
	                        string = string + intString;
	                        parmValue = parmValue + intString;
	                    }
	                    else {
	                        string = string+(" + " + intString);
	                        parmValue = parmValue + (" + " + intString);
	                    }
	                }
	                break;
	            
	            case CMQCFC.MQCFT_INTEGER_FILTER:
	            	string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQIA");
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 13 : string4=" + string4);
		            pcfParm.getParameterName();
	            	operator = ((MQCFIF)pcfParm).getOperator();
		            // Filters are rendered as "FILTER WHERE name operator value", with the integer
		            // value unquoted. The trace string carries a four-space indent that parmValue
		            // does not.
		            string = "    FILTER WHERE " + string4.trim() + " " + filterOperatorName(operator) + " " + ((MQCFIF)pcfParm).getFilterValue();
                    parmName = string4;                                                    
                    parmValue = "FILTER WHERE " + string4.trim() + " " + filterOperatorName(operator) + " " + ((MQCFIF)pcfParm).getFilterValue();
		            break;     
	        
	            case CMQCFC.MQCFT_STRING_FILTER:
	            	string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQCA");
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 14 : string4=" + string4);
		            pcfParm.getParameterName();
		            operator = ((MQCFSF)pcfParm).getOperator();
		            // The string filter value is wrapped in single quotes and shown untrimmed.
		            string = "    FILTER WHERE " + string4.trim() + " " + filterOperatorName(operator) + " '" + ((MQCFSF)pcfParm).getFilterValue() + "'";			                
                    parmName = string4; 					                	
                    parmValue = "FILTER WHERE " + string4.trim() + " " + filterOperatorName(operator) + " '" + ((MQCFSF)pcfParm).getFilterValue() + "'";			                			                
		            break;
	            case CMQCFC.MQCFT_BYTE_STRING_FILTER:
	            	string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQBA");
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 15 : string4=" + string4);
		            pcfParm.getParameterName();

		            // The byte filter value is shown as lowercase hex. If bytesToHex returns null,
		            // string concatenation writes the text null between the quotes.
		            String filterByteAsHex = bytesToHex(((MQCFBF)pcfParm).getFilterValue());
		            operator = ((MQCFBF)pcfParm).getOperator();
		                
		            string = "    FILTER WHERE " + string4.trim() + " " + filterOperatorName(operator) + " '" + filterByteAsHex + "'";			               
                    parmName = string4;
                    parmValue = "FILTER WHERE " + string4.trim() + " " + filterOperatorName(operator) + " '" + filterByteAsHex + "'";						                
		            break;			            
	            
	            case CMQCFC.MQCFT_BYTE_STRING:
	                string4 = MqConstantLookup.lookupConstant(pcfParm.getParameter(), "MQBA");
	            	DebugLog.debug(componentName, METHOD_NAME, "outter switch case 9 : string4=" + string4);

	                // The byte string is taken through getStringValue, so parmValue holds that
	                // text form while the name uses the "MQBA" lookup.
	                string = pcfParm.getStringValue();
                    parmName = string4;
                    parmValue = string;                    
	                string = string4 + " : " + string;                    
	                break;
	                
	            default:                    
	            	// Unknown structure types get a name built from the numeric type and the
	            	// library's parameter name, so the entry still has a non-blank name and is
	            	// kept.
	            	string = pcfParm.getType() + " : " + pcfParm.getParameterName();
                	DebugLog.debug(componentName, METHOD_NAME, "outter switch case default : string=" + string);
                    parmName = pcfParm.getType() + " : " + pcfParm.getParameterName();
                    parmValue = (String)pcfParm.getValue();                                
	             	
	            } //end of switch(type)
	        }
	        
	        DebugLog.debug(componentName, METHOD_NAME, "[" + p + "] " + string);            
	        DebugLog.debug(componentName, METHOD_NAME, "[" + p + "] parmName=" + parmName + " : parmValue=" + parmValue);

	        // Only entries with a non-blank name are kept. This drops group headers and any
	        // parameter whose name lookup came back null or blank.
	        if ((parmName != null) && !"".equals(parmName.trim())) {
	        	pcfParmList.add(new NameValuePair(parmName, parmValue));
	        }
	        
        }   //end of for loop

        // The message's put date and time become the event time, and the new object replaces any
        // earlier result held by this instance.
        parsedMessage = new ParsedPcfMessage(queueManagerName, mqmsg.putDateTime, eventType, reason, reasonText, pcfParmList, ownerClass);

	} //end of parseEventMessage()

	/**
	 * Only returns the stored field and does no parsing, so it must follow parse. It is null until
	 * a parse has reached parseEventMessage.
	 */
	public ParsedPcfMessage getParsedMessage() {
		final String METHOD_NAME = "getParsedPCFMessage";
		DebugLog.debug(componentName, METHOD_NAME, "");
		return parsedMessage;
	} //end of getParsedMessage()
    
    /**
     * This function mimics 'addGroupParms' to construct a single list of all parms
     * @param pcfMyList is (out) ArrayList where the parms are placed
     * @param msg is (in) message to get parms from
     */
	@SuppressWarnings("unchecked")
    private void addSingleParms(ArrayList pcfMyList, MQMessage msg) {
    	// Reads parameters from the message until nextParameter returns null, inserting each one
    	// at insertIndex. A group header triggers addGroupParms, so its members follow it
    	// immediately.
    	DebugLog.debug(componentName, "addSingleParms", "");
    	int                 pp = 0;
        PCFParameter   pcfParm = null;
        
        try
        {
            while ((pcfParm = PCFParameter.nextParameter(msg)) != null) 
            {
            	DebugLog.debug(componentName, "addSingleParms", "addGroupParms: ss=" + pp++);
                // The header is inserted before recursing, which is what places every group header
                // ahead of its members in the list.
                pcfMyList.add(insertIndex++,pcfParm);
                if (pcfParm instanceof MQCFGR) {
                	DebugLog.debug(componentName, "addSingleParms", "addSingleParms: Found group at " + insertIndex);
                	addGroupParms(pcfMyList,pcfParm);   
                }
            }
        } //end of try
        catch(MQDataException e)
        {
        	// An MQDataException or IOException ends the reading loop here and is only logged.
        	// Parameters read so far stay in the list, and nothing is rethrown.
        	DebugLog.debug(componentName, "addSingleParms", e.getMessage());
        } 
        catch(IOException e)
        {
        	DebugLog.debug(componentName, "addSingleParms", e.getMessage());
        } //end of catch
    } //end of addSingleParms()

	@SuppressWarnings("unchecked")    
    private void addGroupParms(ArrayList pcfMyList, PCFParameter pcfParm)
    {    	    	
    	DebugLog.debug(componentName, "addGroupParms", "");

    	int pp = 0;
		// Walks the members of the group, inserting each at insertIndex, and recurses depth-first
		// into nested groups. For example, G{B, H{C}, D} yields G, B, H, C, D. It relies on the
		// caller having set insertIndex correctly.
		Enumeration enr = ((MQCFGR) pcfParm).getParameters();                            
        while (enr.hasMoreElements())
        {
        	DebugLog.debug(componentName, "addGroupParms", "addGroupParms: gg=" + pp++);
            PCFParameter inGrpPcfParm2 = (PCFParameter)enr.nextElement();                
            pcfMyList.add(insertIndex++, inGrpPcfParm2);
            if (inGrpPcfParm2 instanceof MQCFGR) {
            	DebugLog.debug(componentName, "addGroupParms", "addGroupParms: Found group at " + insertIndex);
            	addGroupParms(pcfMyList, inGrpPcfParm2);   
            }
                        
        }
    } //end of addGroupParms()

	/**
	 * Prefixes eight zeros and keeps the last eight characters, so the result always has exactly
	 * eight digits. For example, 255 becomes "00000000ff", then "000000ff", then "0x000000ff". A
	 * negative value already gives eight two's-complement digits, so -1 gives 0xffffffff.
	 */
	private String formatHex(int iparm) {
        String inString = "00000000" + Integer.toHexString(iparm);
        int leng = inString.length();
        return "0x" + inString.substring(leng-8);
	}

    /**
     * Encodes each byte as two lowercase hex characters. A null array returns null, and an empty
     * array returns "".
     */
    private String bytesToHex(byte[] bytes) {
    	if (bytes == null) return null;
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            // The mask stops sign extension, so byte -1 becomes 255 and encodes as "ff". {0x0A,
            // -1} therefore encodes as "0aff".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

	/**
	 * Maps a PCF filter operator to the text used in the FILTER WHERE strings. An operator not
	 * listed returns null, and the text for MQCFOP_NOT_LESS starts with a space.
	 */
	private String filterOperatorName(int operator) {
		String operatorName = null;
		
    	switch (operator) {
    	case CMQCFC.MQCFOP_LESS          : operatorName = "<";   break;
    	case CMQCFC. MQCFOP_NOT_LESS     : operatorName = " not <";    break;
    	case CMQCFC. MQCFOP_EQUAL        : operatorName = "=";   break;
    	case CMQCFC. MQCFOP_NOT_EQUAL    : operatorName = "not ="; break;
    	case CMQCFC. MQCFOP_GREATER      : operatorName = ">";   break;
    	case CMQCFC. MQCFOP_NOT_GREATER  : operatorName ="not >"; break;
    	case CMQCFC. MQCFOP_LIKE         : operatorName = "like";  break;
    	case CMQCFC. MQCFOP_NOT_LIKE     : operatorName = "not like";  break;
    	case CMQCFC. MQCFOP_CONTAINS     : operatorName = "contains"; break;
    	case CMQCFC. MQCFOP_EXCLUDES     : operatorName = "excludes"; break;
    	case CMQCFC. MQCFOP_CONTAINS_GEN : operatorName = "contains generic"; break;
    	case CMQCFC. MQCFOP_EXCLUDES_GEN : operatorName = "excludes generic"; break;
    	}

		return operatorName;
	}
    
	/**
	 * Lists the names of the set MQOO flags in a fixed order inside brackets. Each name is
	 * followed by a space, so a non-zero result ends with " ]". It also adds the two
	 * as-queue-definition defaults when no flag of their kind is set.
	 */
	private String formatOpenOptions(int openOptions) {
		StringBuilder buf = new StringBuilder();

		buf.append("[");
		
		// For zero, both default names would be chosen anyway. This early return gives them
		// without the trailing space the general path would leave.
		if (openOptions == 0) {
			return "[MQOO_BIND_AS_Q_DEF MQOO_READ_AHEAD_AS_Q_DEF]";
		}

		if ((openOptions & CMQC.MQOO_ALTERNATE_USER_AUTHORITY) != 0) {
			buf.append("MQOO_ALTERNATE_USER_AUTHORITY ");
		}

		if ((openOptions & CMQC.MQOO_BIND_ON_OPEN) != 0) {
			buf.append("MQOO_BIND_ON_OPEN ");
		}

		if ((openOptions & CMQC.MQOO_BIND_NOT_FIXED) != 0) {
			buf.append("MQOO_BIND_NOT_FIXED ");
		}

		// Print MQOO_BIND_AS_Q_DEF only if none of
		// MQOO_BIND_ON_OPEN, MQOO_BIND_NOT_FIXED, or
		// MQOO_BIND_ON_GROUP are present
		if (((openOptions & CMQC.MQOO_BIND_ON_OPEN) == 0)
				&& ((openOptions & CMQC.MQOO_BIND_NOT_FIXED) == 0)
				&& ((openOptions & CMQC.MQOO_BIND_ON_GROUP) == 0)) {
			buf.append("MQOO_BIND_AS_Q_DEF ");
		}

		if ((openOptions & CMQC.MQOO_BROWSE) != 0) {
			buf.append("MQOO_BROWSE ");
		}

		if ((openOptions & CMQC.MQOO_CO_OP) != 0) {
			buf.append("MQOO_CO_OP ");
		}

		if ((openOptions & CMQC.MQOO_FAIL_IF_QUIESCING) != 0) {
			buf.append("MQOO_FAIL_IF_QUIESCING ");
		}

		if ((openOptions & CMQC.MQOO_INPUT_AS_Q_DEF) != 0) {
			buf.append("MQOO_INPUT_AS_Q_DEF ");
		}

		if ((openOptions & CMQC.MQOO_INPUT_SHARED) != 0) {
			buf.append("MQOO_INPUT_SHARED ");
		}

		if ((openOptions & CMQC.MQOO_INPUT_EXCLUSIVE) != 0) {
			buf.append("MQOO_INPUT_EXCLUSIVE ");
		}

		if ((openOptions & CMQC.MQOO_INQUIRE) != 0) {
			buf.append("MQOO_INQUIRE ");
		}

		if ((openOptions & CMQC.MQOO_NO_READ_AHEAD) != 0) {
			buf.append("MQOO_NO_READ_AHEAD ");
		}

		if ((openOptions & CMQC.MQOO_OUTPUT) != 0) {
			buf.append("MQOO_OUTPUT ");
		}

		if ((openOptions & CMQC.MQOO_PASS_ALL_CONTEXT) != 0) {
			buf.append("MQOO_PASS_ALL_CONTEXT ");
		}

		if ((openOptions & CMQC.MQOO_PASS_IDENTITY_CONTEXT) != 0) {
			buf.append("MQOO_PASS_IDENTITY_CONTEXT ");
		}

		if ((openOptions & CMQC.MQOO_READ_AHEAD) != 0) {
			buf.append("MQOO_READ_AHEAD ");
		}

		// The read-ahead default is named only when neither MQOO_READ_AHEAD nor MQOO_NO_READ_AHEAD
		// is set. For example, options holding only MQOO_OUTPUT give "[MQOO_BIND_AS_Q_DEF
		// MQOO_OUTPUT MQOO_READ_AHEAD_AS_Q_DEF ]".
		if (((openOptions & CMQC.MQOO_READ_AHEAD) == 0)
				&& ((openOptions & CMQC.MQOO_NO_READ_AHEAD) == 0)) {
			buf.append("MQOO_READ_AHEAD_AS_Q_DEF ");
		}

		if ((openOptions & CMQC.MQOO_RESOLVE_LOCAL_Q) != 0) {
			buf.append("MQOO_RESOLVE_LOCAL_Q ");
		}

		if ((openOptions & CMQC.MQOO_SAVE_ALL_CONTEXT) != 0) {
			buf.append("MQOO_SAVE_ALL_CONTEXT ");
		}

		if ((openOptions & CMQC.MQOO_SET) != 0) {
			buf.append("MQOO_SET ");
		}

		if ((openOptions & CMQC.MQOO_SET_ALL_CONTEXT) != 0) {
			buf.append("MQOO_SET_ALL_CONTEXT ");
		}

		if ((openOptions & CMQC.MQOO_SET_IDENTITY_CONTEXT) != 0) {
			buf.append("MQOO_SET_IDENTITY_CONTEXT ");
		}

		if ((openOptions & CMQC.MQOO_RESOLVE_NAMES) != 0) {
			buf.append("MQOO_RESOLVE_NAMES ");
		}

		buf.append("]");

		return buf.toString();
	}
	    
} //end of class
