/*
 * Checks a numeric AttributesPanel field, CCSID or encoding, against a character pattern when
 * focus leaves it, and reports a failure on the panel's status label with a beep. Unlike the other
 * pattern verifiers, it accepts no special text. It also adds a range test so ten-digit text
 * cannot go past the int maximum that getDescriptor's Integer.parseInt can hold.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Pattern check for numeric attribute fields.
 */
class NumericPatternVerifier extends InputVerifier {
	private String pattern;    
	private String message;
	final AttributesPanel owner;
	
	public NumericPatternVerifier(AttributesPanel owner, String pattern, String msg) {
		this.owner = owner;
		DebugLog.trace("OtherMDPanel", "PatternVerifierNumeric:<init>", "");
		this.pattern = pattern;
		this.message = msg;
	}

	public boolean verify(JComponent input) {
		String text = ((JTextField) input).getText();
		// Cleared first so an old error disappears once the field passes.
		owner.statusLabel.setText(" ");  // reset
	    
		boolean matchFound = matchesPattern(text);
		if (matchFound == false) {
		    owner.statusLabel.setText(" " + this.message);
		    owner.getToolkit().beep();
		}
		return matchFound;
	}

	/**
	 * After the length and per-character pattern checks, any text under ten digits fits an int,
	 * since 999999999 is below the maximum. For exactly ten digits, string order matches numeric
	 * order: "2147483647" passes, and "3000000000" fails because '3' sorts after '2'.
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
	    // A ten-digit value must still fit an int, as the panel parses it with Integer.parseInt.
	    return valid && (inputString.length() < 10 || inputString.compareTo("2147483647") <= 0);
	}
}
