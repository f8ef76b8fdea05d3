/*
 * Checks the reply-to queue and queue manager names typed into GeneralTabPanel. verify enforces
 * the maximum length first and then allows only letters, digits and the characters . / _ %. On
 * failure it writes the matching message to the owner's status line and beeps. Returning false
 * makes Swing keep focus in the field until the name is corrected.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class MqObjectNameVerifier extends InputVerifier 
{
	final GeneralTabPanel owner;
	private String lengthMessage;
	private String invalidMessage;
    private int maxLength;


    /**
     *
     * Constructor
     */
    public MqObjectNameVerifier(GeneralTabPanel owner, int len, String lenMsg, String invalidMsg) 
    {
        super();
        this.owner = owner;
        
        DebugLog.trace("GeneralMDPanel", "PatternVerifierMQObjectName:<init>", "");

        lengthMessage = lenMsg;
        invalidMessage = invalidMsg;
        maxLength = len;
    } // end MqObjectNameVerifier()
    
	public boolean verify(JComponent input) 
    {
        boolean rc = false;
        
        String text = ((JTextField) input).getText();
        
        // Cleared on every check so that an old error disappears once the name is valid.
        owner.statusLabel.setText(" ");
        
        // Length is checked before the characters, so an overlong name reports the length message
        // followed by the limit, for example 48.
        if (text.length() > maxLength)
        {
        	owner.statusLabel.setText(" " + lengthMessage + " " + maxLength);
        	owner.getToolkit().beep();
        }
        else
        {
	        rc = isValidName(text);
	        if (rc == false)
	        {
	        	owner.statusLabel.setText(" " + invalidMessage);
	        	owner.getToolkit().beep();
	        }            
        }
        return rc;
    } // end verify()

    private boolean isValidName(String str) 
    {
    	if (str.length() > maxLength)
    	{
    		return false;
    	}
    	
		char ch;
        boolean rc;
        
        for(int i=0; i < str.length(); i++)
        {
        	ch = str.charAt(i);
        	// Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII
        	// ones; a space or '-' fails, so "APP REPLY" is rejected, while empty text has no
        	// characters and passes.
        	rc  =  (Character.isLetter(ch) 		|| 
				    Character.isDigit(ch) 		|| 
				    (ch == '.')            		|| 
				    (ch == '/')             	|| 
				    (ch == '_')             	|| 
				    (ch == '%')  )   ;
        	if (rc == false)
        	{
        		return false; 
        	}
        }
        return true;
    } // end isValidName()
} // end class MqObjectNameVerifier
