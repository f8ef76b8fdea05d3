package com.calvovia.diff;

/**
 * A one-method filter; each implementation decides which objects it accepts.
 */
interface ItemFilter {

	// return true if o is accepted
	public boolean test( Object o );
	
}
