/*
 * Rejects a text field whose text is longer than a fixed maximum, beeping on failure; a false
 * result makes Swing keep focus in the field.
 */
package com.calvovia.searchmqmd;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Search MQMD dialog pattern length verifier.
 * 
 */
class PatternLengthVerifier extends InputVerifier {
	final SearchMQMDDialog dlg;
	private int maxLength;
	 
	public PatternLengthVerifier(SearchMQMDDialog dlg, int nMaxLength, String dummy) {
		super ();
		this.dlg = dlg;
		maxLength = nMaxLength;
		DebugLog.trace("SearchMQMDDialog", "PatternLengthVerifier:<init>", "");
	}

	@Override
	public boolean verify(JComponent input) {
        String text = ((JTextField)input).getText();
        boolean rc = isLengthValid(text);
        if (rc == false) {
        	dlg.getToolkit().beep();
        }
	
        return rc;
	}
	
	private boolean isLengthValid(String text) {
		boolean rc = true;

		// Text exactly at the limit passes, and empty text always passes; e.g. with maxLength 4,
		// "ABCD" passes and "ABCDE" fails.
		if (text.length() > maxLength) { 
			rc = false;
		}
		return rc;
	}
}
