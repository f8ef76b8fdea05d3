/*
 * Reports whether text matches any pattern in a semicolon-separated list: each trimmed pattern
 * goes to a new WildcardMatcher, and the first matchCode result of 1 ends the loop with true.
 */
package com.calvovia.diff;

import java.util.StringTokenizer;

public class MatchFilter {
	
	//*******************************************************************
	// matchesAny
	//*******************************************************************
	public boolean matchesAny(String text, String pattern, String filter)
	{
		boolean	rc = false;
		
		// An empty or all-semicolon list gives no tokens, so the result is false.
		StringTokenizer st = new StringTokenizer(pattern, ";");
		while (st.hasMoreTokens() && !rc) {
			//**************************************************************************
			// Iterate over all the patterns looking for any one that matches.
			//**************************************************************************
			String strPattern = st.nextToken().trim();
			WildcardMatcher matcher = new WildcardMatcher();
			
			int matchResult = matcher.matchCode(strPattern, text);
			matcher.isPatternValid(strPattern);
			
			switch (matchResult) {
				case 1:
					rc = true;
					break;
					
				case 6:
					int flags = matcher.getStatus();
					switch (flags) {
						case 0x00:
							break;
					}
					break;
			}
		}
			
		return rc;
	}

}
