/*
 * Decides whether the product may run, either as a time-limited trial or under a license code.
 * checkTrial compares a reference time with one timestamp kept in user preferences and another
 * kept in a file in the temp directory. It allows use while the stored stamps lie within 31 days
 * of that time, and it writes back whichever stamp is missing. Each license method first calls
 * decodeLicense, which Base64-decodes the code and decrypts it with XteaCipher keyed by the
 * contact bytes. It then checks the product code against characters 2 and 3 of the ident, the
 * licensee or the enterprise host, and the expiry day code.
 */
package com.calvovia.license;

import com.calvovia.crypto.XteaCipher;
import com.calvovia.prefs.PreferencesStore;
import com.calvovia.diff.Base64Encoder;
import com.calvovia.diff.MatchFilter;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Checks the expiry date for trial/demo use. Also check the license code.
 * </p>
 */
public class LicenseChecker 
{
	public static final char STATUS_OK		= 'G';
	public static final char STATUS_BLOCKED	= 'B';
	public static final char STATUS_EXPIRED = 'X';
	
	/**
	 * Set only when checkTrial passes with both stamps present; otherwise it keeps its last value,
	 * 0 at first.
	 */
	private int daysLeft = 0;
	
	/**
     * Checks to see if the evaluation/trial version has expired.
     * 
     * @param alteredIdent		The altered ident.
     * @param expiredYyyyddd	The expired Yyyyddd.
     * @param programID			The program name.
     * @param c					The class to check.
     * 
     * @return True if usage is allowed, false otherwise.
     */
	public boolean checkTrial(String alteredIdent, 
							  int    expiredYyyyddd, 
							  String programID, 
							  Class  c)
	{
		boolean status = false;
		// yyyyDDD is the year followed by the day of the year, so the int argument names a day,
		// and the current clock time is appended to it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyDDD HH:mm:ss");
		DecimalFormat dFormat = new DecimalFormat("00");
		String HOUR_MINUTE_SECOND = "";
		String FILE_PREFIX = "cw_";
		long expiredAt = 0;
		long currentDay = 0;
		long now = System.currentTimeMillis();
		// Drops the first two characters of the ident and lowercases the rest, which becomes part
		// of the stamp file name.
		String ident = alteredIdent.substring(2).toLowerCase();
		ident += "_";
		String os = System.getProperty("os.name");
		String path = System.getProperty("java.io.tmpdir");
		boolean isWindows = false;
		int minutesTimeDifference = 0;
		String demoVersion = "x03";
        
		// On Windows the stamp file name starts with "~"; elsewhere it starts with programID and
		// "_".
		if (os.startsWith("Windows"))
		{
			isWindows = true;
		}
		
		try 
		{
			Calendar today = Calendar.getInstance();
			// Outside the allowed calendar window the trial is refused before any stored stamp is
			// read or written.
			if (   (today.get(Calendar.MONTH) == Calendar.NOVEMBER || today.get(Calendar.MONTH) == Calendar.DECEMBER)
				&&  today.get(Calendar.YEAR) == 2025)
			{
				// allow it
			}
			else if (today.get(Calendar.YEAR) == 2026)	// allow it
			{
				// allow it
			}
			else
			{
				return false;
			}
			
			try
			{
				Date d_expiredAt = null;
				// Each time field is padded to two digits so that it matches HH:mm:ss. If parsing
				// fails, the reference time falls back to now.
				HOUR_MINUTE_SECOND = dFormat.format(today.get(Calendar.HOUR_OF_DAY)) + ":";
				HOUR_MINUTE_SECOND += dFormat.format(today.get(Calendar.MINUTE)) + ":";
				HOUR_MINUTE_SECOND += dFormat.format(today.get(Calendar.SECOND));
				d_expiredAt = sdf.parse(expiredYyyyddd + " " + HOUR_MINUTE_SECOND);
				expiredAt = d_expiredAt.getTime();
			}
			catch (ParseException e) 
			{
				// keep the current time
				expiredAt = now;
			}

			PreferencesStore preferences = new PreferencesStore(c);
			// 0 means that no stamp has been stored in preferences yet.
			long prev = preferences.getLong("X3Y3", 0);
			currentDay = expiredAt - prev;
			int len = path.length();
			if (len > 0)
			{
				// Adds a separator when the temp path does not already end with one, so the file
				// name joins onto it correctly.
				if ( path.lastIndexOf( System.getProperty( "file.separator" ) ) != (len - 1) )
				{
					path += System.getProperty( "file.separator" );
				}
			}
			
			String filename = "";
			if (isWindows)
			{
				filename = path + "~" + FILE_PREFIX + ident + demoVersion;
			}
			else
			{
				filename = path + programID + "_" + FILE_PREFIX + ident + demoVersion;
			}
			
			// readTimestamp returns 0 when the file is absent and -1 when it cannot be read; -1
			// refuses the trial outright.
			long temp = readTimestamp(filename);
			long currentDay2 = expiredAt - temp;
			
            if (temp == -1)
            {
                return false;
            }
            else if (   prev     == 0
   	        	     && temp == 0)
			{
				preferences.putLong("X3Y3", expiredAt);
				status = true;
				writeTimestamp(filename, expiredAt);
			}
			else if (   prev  == 0
   	        	     && (Math.abs(currentDay2 / 86400000F)) <= 31)
			{
				preferences.putLong("X3Y3", expiredAt);
				status = true;
			}
			else if ( temp == 0
	 	        	  && (Math.abs(currentDay / 86400000F)) <= 31)
			{
				status = true;
				writeTimestamp(filename, expiredAt);
			}
			else if (   (Math.abs(currentDay  / 86400000F)) <= 31
		 	         && (Math.abs(currentDay2 / 86400000F)) <= 31)
			{
		        status = true;
				int d1 = (int) Math.abs(currentDay / 86400000F);
				int d2 = (int) Math.abs(currentDay2 / 86400000F);
		        // Keeps the larger of the two whole-day gaps; gaps of 5 and 12 days store 12 in
		        // daysLeft.
		        if (d1 > d2)
		        {
		        	minutesTimeDifference  = d1;
		        }
		        else
		        {
		        	minutesTimeDifference  = d2;		        	
		        }
		        this.daysLeft = minutesTimeDifference;
			}
			else
			{
				status = false;
			}
		} 
		catch(RuntimeException re)
		{
			status = false;
		}
		catch(Exception e)
		{
			status = false;
		}

		return status;
	}
	
	
    /**
     * Reads the first 8 bytes of the file as a long. It returns 0 when the file does not exist and
     * -1 on any other failure, including a file shorter than 8 bytes.
     */
    private long readTimestamp(String filename)
    {
    	long timestamp = 0;
        try
		{
            RandomAccessFile f = new RandomAccessFile(filename, "r");
            timestamp = f.readLong();
   			f.close();
		}
		catch(FileNotFoundException fnfe)
		{
			timestamp = 0;
		}
		catch(Exception e)
		{
			timestamp = -1;
		}
		
		return timestamp;
    }
    
    
    /**
     * Creates the file if needed and writes the long at its start. Errors are ignored, so a failed
     * write does not change the result of checkTrial.
     */
    private void writeTimestamp(String filename, long timestamp)
    {
        try
		{
	        RandomAccessFile f = new RandomAccessFile(filename, "rw");
	        f.writeLong(timestamp);
	        f.close();
		}
		catch(RuntimeException re)
		{
			// do nothing
		}
		catch(Exception e)
		{
			// do nothing			
		}
    }
    
    
    public int getDaysLeft()
    {
        return this.daysLeft;
    }
    
    
    /**
     * An empty contact or code, or a record that fails to decode, gives BLOCKED. An "ENT:" code
     * also needs the host to match the licensee. Any other code needs LICENSE_TO to equal the
     * licensee, ignoring case. The result is then OK when expiryDayCode ≥ EXPIRED and EXPIRED
     * otherwise. ID must have at least four characters.
     */
    public char getLicenseStatus(String ID,
								 String CONTACT,
								 String LICENSE_CODE,
								 int    EXPIRED,
								 String LICENSE_TO)
	{
    	char status = STATUS_BLOCKED;
    	
		if (   "".equals(CONTACT)
			|| "".equals(LICENSE_CODE))
		{
			return status;
		}
		else
		{
			LicenseRecord lr = this.decodeLicense(ID, CONTACT, LICENSE_CODE);
			if (null == lr
				|| lr.valid == false)
			{
				return status;
			}
			else
			{
				if (LICENSE_CODE.startsWith("ENT:"))
				{
					boolean isEnterpriseHost = this.isEnterpriseLicense(lr);
					
					if (   lr.productCode.charAt(0) == ID.charAt(2) 
						&& lr.productCode.charAt(1) == ID.charAt(3)
						&& isEnterpriseHost)
	            	{
						if (lr.expiryDayCode >= EXPIRED)
	        			{
							status = STATUS_OK;
	        			}
						else
						{
							status = STATUS_EXPIRED;
						}
	            	}
					else
					{
						status = STATUS_BLOCKED;
					}
				}
				else if (   lr.productCode.charAt(0) == ID.charAt(2) 
						 && lr.productCode.charAt(1) == ID.charAt(3))
            	{
					if (   LICENSE_TO.equalsIgnoreCase(lr.licensee))
					{
						if (lr.expiryDayCode >= EXPIRED)
	        			{
							status = STATUS_OK;
	        			}
						else
						{
							status = STATUS_EXPIRED;
						}
					}
					else
					{
						status = STATUS_BLOCKED;
					}
            	}
				else
				{
					status = STATUS_BLOCKED;
				}
			}
		}

		return status;
	}
    
    
    /**
     * Returns true only when a record decodes and one of the checks fails. Empty inputs or a null
     * record give false. Unlike the other methods, this one does not test lr.valid.
     */
    public boolean isLicenseInvalid(String  ID,
									String  CONTACT, 
									String  LICENSE_CODE,
									int     EXPIRED, 
									String  LICENSE_TO)
    {
    	boolean status = false;
    	
		if (   "".equals(CONTACT)
			|| "".equals(LICENSE_CODE))
		{
			return status;
		}
		else
		{
			LicenseRecord lr = this.decodeLicense(ID, CONTACT, LICENSE_CODE);
			if (null == lr)
			{
				return status;
			}
			else
			{
				if (LICENSE_CODE.startsWith("ENT:"))
				{
					boolean isEnterpriseHost = this.isEnterpriseLicense(lr);
					
					if (   lr.productCode.charAt(0) != ID.charAt(2) 
						|| lr.productCode.charAt(1) != ID.charAt(3)
						|| !isEnterpriseHost
						|| lr.expiryDayCode < EXPIRED)
	            	{
	            		status = true;
	            	}
				}
				else if ((lr.productCode.charAt(0) != ID.charAt(2)) || 
						 (lr.productCode.charAt(1) != ID.charAt(3)) ||
						 !LICENSE_TO.equalsIgnoreCase(lr.licensee) ||
						 (lr.expiryDayCode < EXPIRED))
				{
					status = true;					
				}
            }
		}

		return status;
	}

    
    /**
     * Returns -1 unless every check that getLicenseStatus would pass succeeds. In that case it
     * returns the record's daysLeft, which is itself -1 once the expiry moment has passed.
     */
    public long getLicenseDaysLeft(String  ID,
								   String  CONTACT, 
								   String  LICENSE_CODE,
								   int     EXPIRED, 
								   String  LICENSE_TO)
    {
    	long status = -1;
    	
		if (   "".equals(CONTACT)
			|| "".equals(LICENSE_CODE))
		{
			return status;
		}
		else
		{
			LicenseRecord lr = this.decodeLicense(ID, CONTACT, LICENSE_CODE);
			if (null == lr || !lr.valid)
			{
				return status;
			}
			else
			{
				if (LICENSE_CODE.startsWith("ENT:"))
				{
					boolean isEnterpriseHost = this.isEnterpriseLicense(lr);
					
					if (   lr.productCode.charAt(0) == ID.charAt(2) 
						&& lr.productCode.charAt(1) == ID.charAt(3)
						&& isEnterpriseHost
						&& lr.expiryDayCode >= EXPIRED)
	            	{
	            		status = lr.daysLeft;
	            	}
				}
				else if ((lr.productCode.charAt(0) == ID.charAt(2)) && 
						 (lr.productCode.charAt(1) == ID.charAt(3)) &&
						 LICENSE_TO.equalsIgnoreCase(lr.licensee) &&
						 (lr.expiryDayCode >= EXPIRED))
				{
					status = lr.daysLeft;					
				}
            }
		}

		return status;
	}

    
    /**
     * Returns the expiry day code as yyyy/MM/dd, or an empty string when the code is empty, does
     * not decode, or the day will not parse.
     */
    public String getExpiryDate(String  ID,
    							String  CONTACT, 
    							String  LICENSE_CODE)
    {
    	String status = "";
    	
		if (   "".equals(CONTACT)
			|| "".equals(LICENSE_CODE))
		{
			return status;
		}
		else
		{
			LicenseRecord lr = this.decodeLicense(ID, CONTACT, LICENSE_CODE);
			if (null == lr || !lr.valid)
			{
				return status;
			}
			else
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyDDD HH:mm:ss");
				String expiredYyyyddd = lr.expiryDayCode + "";
				Date d_expiredAt = null;
				
				try 
				{
					d_expiredAt = sdf.parse(expiredYyyyddd + " 23:59:59");
				}
				catch (ParseException pe) 
				{
					return status;
				}
				
				sdf = new SimpleDateFormat("yyyy/MM/dd");
				status = sdf.format(d_expiredAt);
            }
		}

		return status;
	}
        
    
	/**
	 * After decryption, bytes 0–6 hold the expiry yyyyDDD as ASCII digits, bytes 7–8 the product
	 * code, and bytes 9–10 the licensee name length as text digits. The name starts at byte 11. At
	 * the first check that fails, the method returns the record with valid still false.
	 */
	private LicenseRecord decodeLicense(String alteredIdent, 
			  							String customerNumber,
			  							String licenseNumber)
	{
		XteaCipher x = null;
		String code;
		LicenseRecord lr = new LicenseRecord(this);
		
		// an "ENT:" prefix marks an Enterprise license code
		if (licenseNumber.startsWith("ENT:"))
		{
			code = licenseNumber.substring(4);
		}
		else
		{
			code = licenseNumber;
		}
		byte cipher1[] = Base64Encoder.decode(code);
		x = new XteaCipher(customerNumber.getBytes());
		byte decrypted_code[] = x.decrypt(cipher1, cipher1.length);

		int blocks = decrypted_code.length / 8;
		// The plaintext must be at least 24 bytes long and a whole number of 8-byte blocks;
		// otherwise nothing is parsed.
		if (decrypted_code.length < 24)
		{
			return lr;
		}
		if (blocks * 8 != decrypted_code.length)
		{
			return lr;
		}
		
		byte expYyyyddd[] = new byte[7];
		for (int x2 = 0; x2 < expYyyyddd.length; x2++)
		{
			expYyyyddd[x2] = decrypted_code[x2];
		}
		try
		{
			lr.expiryDayCode = Integer.parseInt(new String(expYyyyddd).trim());
		}
		catch (NumberFormatException nfe)
		{
			return lr;
		}

		byte prodName[] = new byte[2];
		for (int x3 = 0; x3 < prodName.length; x3++)
		{
			prodName[x3] = decrypted_code[7 + x3];
		}
		lr.productCode = new String(prodName);
		
		byte licenseeNameLength[] = new byte[2];
		for (int x4 = 0; x4 < licenseeNameLength.length; x4++)
		{
			licenseeNameLength[x4] = decrypted_code[9 + x4];
		}
		try
		{
			lr.nameLength = Integer.parseInt(new String(licenseeNameLength).trim());
			// The name must fit after the 11-byte header; a 24-byte plaintext allows a length of
			// up to 13.
			if (lr.nameLength > (decrypted_code.length - 11))
			{
				lr.nameLength = -1;
			}
		}
		catch (NumberFormatException nfe)
		{
			lr.nameLength = -1;
		}
		// A length of 0, a negative length, or a length that cannot be parsed leaves the record
		// without a licensee and not valid.
		if (lr.nameLength < 1)
		{
			return lr;
		}
		
		byte licensee[] = new byte[lr.nameLength];
		for (int x5 = 0; x5 < licensee.length; x5++)
		{
			licensee[x5] = decrypted_code[11 + x5];
		}
		lr.licensee = new String(licensee);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyDDD HH:mm:ss");
		String expiredYyyyddd = lr.expiryDayCode + "";
		Date d_expiredAt = null;
		long expiredAt = 0;
		Date dNow = new Date();
		long now = dNow.getTime();
		long diffInSeconds = 0;
		
		try 
		{
			// Expiry counts from 23:59:59 on the expiry day. toDays truncates, so 36 hours left
			// gives 1 day, and a moment already passed gives -1.
			d_expiredAt = sdf.parse(expiredYyyyddd + " 23:59:59");
			expiredAt = d_expiredAt.getTime();
			diffInSeconds = expiredAt - now;
		}
		catch (ParseException pe) 
		{
			pe.printStackTrace();
			lr.daysLeft = -1;
			diffInSeconds = 0;
		}
		if (diffInSeconds > 0)
		{
			lr.daysLeft = TimeUnit.MILLISECONDS.toDays(diffInSeconds);
		}
		else
		{
			lr.daysLeft = -1;
		}
		
		// Only a product code matching characters 2 and 3 of the ident marks the record valid.
		if (   (lr.productCode.charAt(0) == alteredIdent.charAt(2))
			&& (lr.productCode.charAt(1) == alteredIdent.charAt(3)) )
		{
			lr.valid = true;
		}

		return lr;
	}
	
	
	/**
	 * Lowercases the hostname system property and the licensee and matches them with MatchFilter
	 * using the "Enterprise" argument. The property must be set, because its value is lowercased
	 * directly.
	 */
	private boolean isEnterpriseLicense(LicenseRecord lr)
	{
		boolean status = false;
		
		String hostName = System.getProperty("Calvovia.Program.Canonical.Hostname");
    	if (new MatchFilter().matchesAny(hostName.toLowerCase(), lr.licensee.toLowerCase(), "Enterprise")) 
    	{
    		status = true;
    	}
		
		return status;
	}	
}
