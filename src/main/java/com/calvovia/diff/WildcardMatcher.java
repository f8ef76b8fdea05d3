package com.calvovia.diff;

/**
 * Wildcard matcher.
 * 
 * Supports matching of filenames against a wildcard pattern. The following wildcard characters are supported:
 * <p>
 * ? - matches a single character<br>
 * * - matches zero or more characters<br>
 * # - matches a single digit<br>
 * @ - matches a single letter<br>
 * [characters] - matches one character that is a member of <i>characters</i>, where <i>characters</i> may include ranges such as a-z 
 * or 0-9. If the first character after the opening square bracket is a ! or ^ then the matching behaviour is inverted and 
 * the characters that follow represent a set of characters which must not appear at this point in the filename.<br>
 * \ escapes the next character. It enables the above special characters to be matched, it is only required if you want to match the 
 * character preceeding it and this character is special (including \ itself).<br>
 * <p>
 * Note that when special characters are in [] they are matched literally (while avoiding tripping over any range definitions).<br>
 * <p>
 * Unescaped \ at the end of the pattern<br> 
 * ERROR_ESCAPE - Filename ends with the escape character \ , characters must follow this<br>
 * <br>
 * Errors within the [] for the square bracket set of characters<br>
 * ERROR_RANGE - The character set expects a character, a range or an escape<br>
 * ERROR_UNTERMINATED - The character set is unterminated<br>
 * ERROR_EMPTY_CLASS - The character set is empty<br> 
 * <p>
 * If you want to use this class to check a number of separate patterns then call <code>isPatternValid</code> first to exclude
 * any invalid patterns from being considered.
 *
 */
public class WildcardMatcher 
{
    /**
     * These RESULT_ codes are what matchCode returns and what getStatus reports after matches.
     * Only RESULT_MATCH means success, so callers should compare against the names rather than the
     * numeric order.
     */
    public static final int RESULT_MATCH = 1;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_TOO_LONG = 3;
    public static final int RESULT_CLASS_CONFLICT = 4;
    public static final int RESULT_CHAR_MISMATCH = 5;
    public static final int RESULT_TRAILING_INPUT = 2;

    /**
     * The ERROR_ codes are negative and only isPatternValid sets them, so they cannot be confused
     * with the positive codes from matching.
     */
    public static final int ERROR_EMPTY_CLASS = -4;
    public static final int ERROR_UNTERMINATED = -3;
    public static final int ERROR_RANGE = -2;
    public static final int ERROR_ESCAPE = -1;
    public static final int RESULT_INVALID_PATTERN = 6;

	// Class members
    private int status;	

    /**
     * Constructor for WildcardMatcher.
     */
    public WildcardMatcher() 
    {
        super();

        status = RESULT_NONE;
    }

    /**
     * Reports whether the pattern holds any character the matcher treats specially. Backslash
     * counts because it changes how the next character is compared. '!', '^' and ']' are left out
     * because they only matter after a '['.
     */
    public static boolean containsWildcard(String pattern) 
	{
    	if (pattern.indexOf('?') == -1 &&
    	    pattern.indexOf('#') == -1 &&
    	    pattern.indexOf('@') == -1 &&
    	    pattern.indexOf('*') == -1 &&
    	    pattern.indexOf('[') == -1 &&
    	    pattern.indexOf('\\') == -1)
    	{
    		// no wildcards found
    		return false;
    	}
    	// wildcards found
    	return true;
	}

    /**
     * Validates a string pattern for use with this matcher.
     *
     * @param pattern the string to be checked.
     * @return boolean, false indicates an invalid pattern and reason is available from <code>getStatus()</code>.
     */
    public boolean isPatternValid(String pattern) 
    {
        // Reset first, so a valid pattern leaves RESULT_NONE rather than an error from an earlier
        // call.
        status = RESULT_NONE;
        int patternLen = pattern.length();
                
        int patternIndex = 0;
        
        // Every case moves patternIndex past what it consumed, so the scan always moves forward.
        while(patternIndex < patternLen) 		// we finish pattern testing when we run out of pattern chars
        {
            switch(pattern.charAt(patternIndex)) 
            {
            	case '\\':
            	{
                    // An escape uses two pattern characters: the backslash and the character it
                    // protects.
                    patternIndex++;
                    if(patternIndex >= patternLen) 		// \ at end of filename is an error
                    {
                        status = ERROR_ESCAPE;
                        return false;
                    }
                    patternIndex++;
                    break;
            	}
                case '[':
                {
                	patternIndex++;
                    if(patternIndex < patternLen && pattern.charAt(patternIndex) == ']') 	// special case - empty class
                    {
                        status = ERROR_EMPTY_CLASS;
                        return false;
                    }
                    if(patternIndex >= patternLen - 1) 		// [ at the end of a file with no ] is an error
                    {
                        status = ERROR_UNTERMINATED;
                        return false;
                    }
                    // Reads the class body one member or range per pass, until an unescaped ']'.
                    while (pattern.charAt( patternIndex) != ']')	// [..] - match anything inside if unescaped
                    {
                        if (pattern.charAt( patternIndex) == '\\') 
                        {
                               patternIndex++;
                               if (patternIndex == patternLen - 1)
                               {
                                   status = ERROR_ESCAPE;								// escape requires additional char which is missing
                                   return false;
                               }
                               patternIndex++;
                         }
                         else 
                         {
                               patternIndex++;
                         }
                         if (patternIndex >= patternLen)
                         {
                             status = ERROR_UNTERMINATED;								// range cant have unterminated string
                             return false;
                         }
                         // A '-' after a member opens a range. The end of the range may itself be
                         // escaped, but an unescaped ']' there is ERROR_RANGE.
                         if (pattern.charAt( patternIndex) == '-') 				// a range is indicated
                         {
                        	 patternIndex++;					// move to start of range
                 			 if (patternIndex < patternLen - 1 )
                			 {
                    			 if (pattern.charAt( patternIndex) != ']')		// ranges cant include unescaped ] characters
                    			 {
	                    			if (pattern.charAt( patternIndex) == '\\' )	// escaped ranges start
	                    			{
	                    				patternIndex++;
	                    			}
	                    			// allowed end of range forms
	                    			if (patternIndex == patternLen - 1) 		// - at end of filename is an error
	                    			{
	                        			status = ERROR_ESCAPE;
	                        			return false;
	                    			}
	                  				patternIndex++;								// move past the end of the range
                    			}
	                    		else
	                    		{
	                        		status = ERROR_RANGE;
	                        		return false;
	                    		}
                			 }
                			 else
                			 {
                				 status = ERROR_RANGE;
                				 return false;
                			 }
                         }
                    }
                    break;
                }
                
                default:
                	patternIndex++;
            }   			// case
        }   				// while
        return true;
    }
    
    /**
     * Checks a string and a wildcard pattern for a match and generates a return code.
     *
     * @param pattern a string containing a wildcard pattern (see class docs).
     * @param pfile a string to be compared to the pattern.
     * @return the match code indication, success = <code>RESULT_MATCH</code>.
     */
    public int matchCode(String pattern, String pfile) {
        // Pattern and file are walked in step, one file character per pattern token, returning at
        // the first failure. This method does not touch status; matches stores its result.
        int fptr;  
        int patternLen = pattern.length();
        int fileLen = pfile.length();
        
        int patternIndex = 0;
	    fptr = 0;
                
        while (patternIndex < patternLen)		// while the pattern is not exhausted
        {
            // When the file runs out first, only a single trailing '*' can still match, against
            // zero characters. So "ab*" against "ab" is RESULT_MATCH, but "ab?" against "ab" is
            // RESULT_TOO_LONG.
            if (fptr > fileLen - 1)        			// but the file string is exhausted
            {
                if (pattern.charAt( patternIndex) == '*' && (patternIndex == patternLen - 1) )
                {
                    return RESULT_MATCH;
                }
                return RESULT_TOO_LONG;
            }

			switch (pattern.charAt( patternIndex))
        	{
        		// Skips the backslash and falls through into default, so the next character is
        		// compared literally. "\*" therefore matches only a '*'.
        		case '\\':
				{
                    patternIndex++;
                    if (patternIndex >= patternLen)		// if pattern ends with trailing \ error
                    {
                        return RESULT_INVALID_PATTERN;
                    }
                    // switch has an implicit fall-through into the default if this hasnt matched
				}
        		
                default:			// for normal unescaped characters then do straight comparison
                {
                	if (pattern.charAt( patternIndex) != pfile.charAt( fptr))
                	{
                		return RESULT_CHAR_MISMATCH;		// no match
                	}
                    break;
                }

                case '?':			// wildcard ?, matches anything
                {
                    break;
                }

                case '*':        					// wildcard *, matches any sequence of characters
                {
                    // The star decides the rest of the comparison, trailing input included, so its
                    // result is returned directly.
                    return matchStar(pattern.substring( patternIndex), pfile.substring( fptr));
                }

                case '@':         					// wildcard @, matches [A-Za-z]
                {
                    // Character.isLetter accepts any Unicode letter, so accented letters also
                    // match '@'.
                    if (!Character.isLetter( pfile.charAt( fptr)))
                    {
                    	return RESULT_CHAR_MISMATCH;		// no match
                    }						
                    break;
                }
                 
                case '#':         					// wildcard #, matches [0-9]
                {
                	// Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
                	if (!Character.isDigit( pfile.charAt( fptr)))
                   	{
                		return RESULT_CHAR_MISMATCH;		// no match
                   	}
                    break;
                }

                case '[':        					// character class which is expected to be in the filename
                {
                	boolean match = false;
                	boolean invert = false;
                    boolean classMore = true;
                                            
					patternIndex++;

                    // The '!' or '^' is consumed before the empty-class check, so "[!]" is also
                    // rejected.
                    if (patternIndex < patternLen - 1 && (pattern.charAt( patternIndex) == '!' || pattern.charAt( patternIndex) == '^')) 
                    {
                       	invert = true;               // in class is to be excluded if matchs
                       	patternIndex++;
                    }
					if (patternIndex >= patternLen - 1 || pattern.charAt( patternIndex) == ']')	// check for premature end of character set
					{
                        return RESULT_INVALID_PATTERN;
					}
                    int patternCharHi = 0;
                    int patternCharLo = 0;
                    while(classMore) 
                    {
                    	// if nothing else then its either a character set with a literal character or an escaped character
                    	if (pattern.charAt( patternIndex) == ']')	// end of set
                    	{
                    		classMore = false;
                            break;
                    	}
                    	if (pattern.charAt( patternIndex) == '\\')	// starting an escaped character
                    	{
	                    	patternIndex++;							// move to next character
                    	}
                    	patternCharLo = patternIndex;
                       	patternCharHi = patternIndex;
                        if (patternIndex >= patternLen - 1)			// string ends before completed
                        {
                            return RESULT_INVALID_PATTERN;
                        }                               
                        patternIndex++;
                    	if (pattern.charAt( patternIndex) == '-')	// must be a range operator
                     	{
                    		patternIndex++;
                    		patternCharLo = patternIndex;
	                        if (patternIndex >= patternLen - 1 || pattern.charAt( patternCharLo) == ']')
	                        {
	                            return RESULT_INVALID_PATTERN;
	                        }                               
	                       	if (pattern.charAt( patternCharLo) == '\\')
	                        {
	                            patternIndex++;
	                            patternCharLo = patternIndex;
		                        if (patternIndex >= patternLen - 1)		// string ends before completed
		                        {
		                            return RESULT_INVALID_PATTERN;
		                        }                               
	                       	}
	                       	patternIndex++;
                        }
						// the bounds are positions in the pattern, their characters are compared with the file character
						if (pattern.charAt( patternCharHi) < pattern.charAt( patternCharLo))
						{
                            if (pfile.charAt( fptr) >= pattern.charAt( patternCharHi) &&
                                pfile.charAt( fptr) <= pattern.charAt( patternCharLo))
                            {
                                match = true;
                                classMore = false;
                            }
						}
						else
	                    {
	                        if (pfile.charAt( fptr) >= pattern.charAt( patternCharLo) &&
	                            pfile.charAt( fptr) <= pattern.charAt( patternCharHi))
	                        {
	                            match = true;
	                            classMore = false;
	                        }
	                    }
	                }
					// A hit in an inverted class and a miss in a normal class both fail here.
					if ((invert && match) || (!invert && !match))
					{
						return RESULT_CLASS_CONFLICT;
					}
                    // we have matched the class
                    // now skip to the required end of class
					if (match)
					{
						while (pattern.charAt( patternIndex) != ']')	// look for end of class
			            {
                            if (patternIndex >= patternLen - 1)		// string ends before completed
                            {
                                return RESULT_INVALID_PATTERN;
                            }                               
			            	if (pattern.charAt( patternIndex) == '\\')  // found escape char
			                {
			                      patternIndex++;					// skip over literal partner
				                  if (patternIndex >= patternLen - 1)
	                              {
	                                   return RESULT_INVALID_PATTERN;
	                              }                               
			                }
			            	patternIndex++;
			            }
					}
					break;
                }
            }				// switch
            
            // Each case that does not return leaves patternIndex on the last character it
            // consumed, so one increment moves both strings to the next token.
            patternIndex++;
            fptr++;
        }				// while

        // The pattern is used up but the file is not. For example "ab" against "abc" gives
        // RESULT_TRAILING_INPUT.
        if (fptr != fileLen)
        {
            return RESULT_TRAILING_INPUT;
        }

        return RESULT_MATCH;
    }

    /**
     * Receives the pattern starting at a '*' and the rest of the file. It first absorbs the run of
     * '*' and '?', where each '?' takes one file character. It then tries file positions where the
     * remaining pattern could start, handing each try to matchCode.
     */
    private int matchStar(String pattern, String pfile) 
    {
        int fptr;  						// file
        int patternLen = pattern.length();
        int fileLen = pfile.length();
        int rc = 0;
        int patternIndex = 0;
        
		fptr = 0;

        try
        {
            while (pattern.charAt( patternIndex) == '?' || pattern.charAt( patternIndex) == '*') 
            {
            	if (pattern.charAt( patternIndex) == '?')
            	{
            		if (fptr >= fileLen)
            		{
            			return RESULT_TOO_LONG;
            		}
            		fptr++;
            	}
                patternIndex++;
            }
        }
        catch(StringIndexOutOfBoundsException e)
        {
        	// if we hit the end of the string
        }
        if (patternIndex >= patternLen )
		{
			return RESULT_MATCH;
		}
		else
		{
			if (fptr >= fileLen)				// the remaining pattern needs at least one file character
			{
				return RESULT_TOO_LONG;
			}
			// pattern now contains no prefix
			// find the first position in the file where the tail matches
			
			int startIndex = patternIndex;
			if (pattern.charAt( startIndex) == '\\')
			{
			    startIndex = patternIndex + 1;
			    if (startIndex >= patternLen)
				{
				    return RESULT_INVALID_PATTERN;
				}
			}
			char currentChar = ' ';
			
			// A position is tried only where the file character equals the first remaining pattern
			// character. When that character is '[', '#' or '@', every position is tried. The loop ends on the
			// first match or after the last file position.
			while (rc != RESULT_MATCH && rc != RESULT_TOO_LONG && rc != RESULT_INVALID_PATTERN)
			{
				currentChar = pattern.charAt( startIndex);

				// search the remaining file with this start character
	            if (currentChar == pfile.charAt( fptr) || currentChar == '[' || currentChar == '#' || currentChar == '@' )
	            {
                    rc = matchCode(pattern.substring( patternIndex), pfile.substring( fptr) );
					if (rc == RESULT_MATCH)
					{
						return rc;
					}
	            }
				if (fptr >= fileLen - 1)
				{
					rc = RESULT_TOO_LONG;
				}
				fptr += 1;
			}
			return rc;
		}
    }	
	
    /**
     * Checks a string to see if it matches a wildcard pattern.
     *
     * @param pattern a string containing a wildcard pattern (see class docs).
     * @param pfile a string to be compared to the pattern.
     * @return boolean indicating if the match is valid (<code>false</code> indicates an error, use <code>getStatus()</code> to determine reason).
     */
    public boolean matches(String pattern, String pfile)
    {
		// The code is kept so that getStatus can explain a false result.
		this.status = matchCode(pattern, pfile);
		if (this.status == RESULT_MATCH)
		{
			return true;
		}
		return false;
    }
    
    /**    	
    * Indicates the result of the last <code>WildcardMatcher.matches</code> operation.
    * 
    * @see com.calvovia.diff.WildcardMatcher#matches(String,String)
    * @return a symbolic constant indicating the result of the match operation
    */
    public int getStatus()
    {
    	return this.status;
    }

    public void setStatus( int status )
    {
    	this.status = status;
    }

}
