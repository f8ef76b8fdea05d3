package com.calvovia.license;

/**
 * License flags to turn on/off certain features for this product.
 * 
 */
public class LicenseFlags
{
	public static final boolean ENABLED = true;	// enable = true/ disable = false;
}
