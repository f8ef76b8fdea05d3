/*
 * Verifies a GeneralTabPanel message-type field. Any text starting with "MQMT_" is accepted with
 * no further check, so symbolic names pass. Any other text must match a character pattern. On
 * failure the message goes to the owner's status label, the toolkit beeps, and returning false
 * keeps focus in the field.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class MsgTypePatternVerifier extends InputVerifier {
	private String pattern;    
	private String message;
	final GeneralTabPanel owner;
	
	public MsgTypePatternVerifier(GeneralTabPanel owner, String pattern, String msg) {
		this.owner = owner;
		DebugLog.trace("GeneralMDPanel", "PatternVerifierMsgType:<init>", "");
		this.pattern = pattern;
		this.message = msg;
	}

	public boolean verify(JComponent input) {
		String text = ((JTextField) input).getText();
		owner.statusLabel.setText(" ");  // reset
	    
		// The prefix test is case-sensitive and skips the 10-character limit, so
		// "MQMT_ABCDEFGHIJ", with 15 characters, passes, while "mqmt_x" goes on to the pattern
		// check.
		if (text.startsWith("MQMT_") == true) {
			return true;
		} else {
		    boolean matchFound = matchesPattern(text);
		    if (matchFound == false) {
		        owner.statusLabel.setText(" " + this.message);
		        owner.getToolkit().beep();
		    }
		    return matchFound;
		}
	}

	/**
	 * Empty text or text over 10 characters fails. Otherwise each input character must fit the
	 * pattern character at its index: '#' a digit, 'A' a letter, anything else itself. A shorter
	 * input is matched against a prefix of the pattern only, and the pattern needs at least as
	 * many characters as the input.
	 */
	private boolean matchesPattern(String inputString) {
		boolean valid = true;
	    if ((inputString.length() == 0) || (inputString.length() > 10)) {
	    	return false;
	    } else {
		    for (int i = 0; i < inputString.length(); i++) {
		    	char patternChar = pattern.charAt(i);
		    	char inputChar = inputString.charAt(i);
		    	switch (patternChar) {
		    	case '#':
		    		if (Character.isDigit(inputChar) == false) {
		    			valid = false;
		    		}
		    		break;
		    	case 'A':
		    		if (Character.isLetter(inputChar) == false) {
		    			valid = false;
		    		}
		    		break;
		    	case '@': // Either a letter or number
		    		if (!Character.isLetter(inputChar) && !Character.isDigit(inputChar)) {
		    			valid = false;
		    		}
		    		break;
		    	default: // a literal character
		    		if (patternChar != inputChar) {
		    			valid = false;
		    		}
		        }
		        if (valid == false) {
		        	break;
		        }
		    }
	    }
	    return valid;
	}
}
