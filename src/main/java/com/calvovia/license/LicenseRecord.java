/*
 * Plain holder for the fields that decodeLicense extracts from a license code. The constructor
 * starts it as not valid, with daysLeft -1 and no product code or licensee.
 */
package com.calvovia.license;

/**
 * License record used for this product.
 * 
 */
class LicenseRecord
{
	public String	productCode;
	public int		nameLength;
	public String	licensee;
	public boolean	valid;
	public int		expiryDayCode;
	public long     daysLeft;
	
	final LicenseChecker owner;
	
	LicenseRecord(LicenseChecker owner)
	{
		this.owner		= owner;
		this.productCode= null;
		this.nameLength = 0;
		this.licensee	= null;
		this.daysLeft   = -1;
		this.valid 		= false;
		this.expiryDayCode = 0;
	}
}
