/*
 * Verifies a hex text field. Empty text passes. Text of exactly 48 characters that are all hex
 * digits also passes, and its decoded bytes are written as a String into a separate target field.
 * Anything else beeps and fails, which keeps focus in the field.
 */
package com.calvovia.clearqueue.dialog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

class HexFieldVerifier extends InputVerifier
{
	final ClearQueueByIdDialog dialog;
	private JTextField  targetField;

	public HexFieldVerifier (ClearQueueByIdDialog theDialog,
				int theMaxLength,
				JTextField theTargetField,
				String theLengthMsg,
				String theHelpMsg)
	{
		super();
		dialog      = theDialog;
		targetField = theTargetField;

		DebugLog.trace("ClearQueueByIDDialog", "PatternVerifierHexNumeric:<init>", "");

	}

	@Override
	public boolean verify(JComponent input)
	{
		boolean rc = false;
		String inputStr = ((JTextField) input).getText();

		// When blank text is accepted, the target field keeps its previous text.
		if (inputStr.length() == 0) {

			/*
			 * Allow this field to be blanked out
			 */
			rc = true;
		}
		else if (inputStr.length() != 48) {
			dialog.getToolkit().beep();
		}
		else {
			rc = isHexString(inputStr);
			if (!rc) {
				dialog.getToolkit().beep();
			}
			else {
				// new String(byte[]) decodes with the platform default charset, so the text shown
				// depends on it.
				targetField.setText(new String(StringUtils.hexToBytesLimited(inputStr, 48)));
			}
		}

		return (rc);

	} // end of verify

	private boolean isHexString(String input)
	{
		// Digits and A-F in either case pass; the first other character returns false.
		for (int i = 0; i < input.length(); i++) {
			char next = input.charAt(i);

			if (!Character.isDigit(next)) {
				next = Character.toUpperCase(next);
				switch (next) {
				case 'A' :
				case 'B' :
				case 'C' :
				case 'D' :
				case 'E' :
				case 'F' :
					break;
				default :
					return (false);
				}
			}
		}

		return (true);

	} // end of isHexString

}
