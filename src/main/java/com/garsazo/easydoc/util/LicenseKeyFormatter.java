/*
 * Turns a license string into a display key. It splits the string on ':' or '-' and moves the
 * pieces to new slots given by keyOrder. It joins them, passes the text without colons through
 * AppUtils.encrypt and upper-cases the result. Each character outside 0-9, A-Z and a-z is then
 * replaced by a filler chosen by its position. Null comes back when the input has neither
 * separator or the encryption throws a DatabaseException.
 */
package com.garsazo.easydoc.util;

public class LicenseKeyFormatter 
{
	/**
	 * Part i is stored at slot keyOrder[i]: for "A:B:C:D:E:F", A goes to slot 3, B to 1, C to 5, D
	 * to 0, E to 4 and F to 2, giving "D:B:F:A:E:C".
	 */
	public static final int[] keyOrder = { 3, 1, 5, 0, 4, 2 };
	
	/**
	 * Both values come from the manifest of the jar holding this class and are null when it
	 * declares no implementation title or version.
	 */
	public static String packageTitle = LicenseKeyFormatter.class.getPackage().getImplementationTitle();
	public static String packageVersion = LicenseKeyFormatter.class.getPackage().getImplementationVersion();
	
	public static String normalizeKey(String license) 
	{
		String parts[] = null;
		
		// A colon is checked first, so a string holding both separators is split on ':' and its
		// dashes stay inside the parts.
		if (license.indexOf(":") >= 0) 
		{
			parts = license.split(":");
		}
		else if (license.indexOf("-") >= 0) 
		{
			parts = license.split("-");
		}
		else 
		{
			return null;
		}

		// reorder the key parts
		String licensePartsOrdred[] = new String[parts.length];
		for (int i = 0; i < parts.length && i < keyOrder.length; i++) {
			licensePartsOrdred[keyOrder[i]] = parts[i];
		}
		
		StringBuffer licenseStr = new StringBuffer();
		for (int i = 0; i < licensePartsOrdred.length; i++) {
			licenseStr.append(licensePartsOrdred[i]);
			if (i != licensePartsOrdred.length-1) {
				licenseStr.append(":");
			}
		}
		
		char keyChars[] = null;
		
		try 
		{
			// Colons are stripped before encryption, so only the order of the parts matters to the
			// encrypted text, not the separators.
			String licenseB64 = com.garsazo.easydoc.app.AppUtils.encrypt(DateUtils.replace(licenseStr.toString(), ":", "")).toUpperCase();
			keyChars = new char[licenseB64.toCharArray().length];
			
			char lcBuffer[] = licenseB64.toCharArray();
			
			// non-alphanumeric characters are replaced by '0', '-' or '1' depending on position
			for (int i = 0; i < lcBuffer.length; i++) {
				// The replacement depends only on the index: a '+' at index 4 gives 4 % 3 = 1 and
				// becomes '-', while a '/' at index 6 gives 0 and becomes '0'.
				if ( (lcBuffer[i] < '0' || lcBuffer[i] > 'z') || 
					 (lcBuffer[i] > '9' && lcBuffer[i] < 'A') ||
					 (lcBuffer[i] > 'Z' && lcBuffer[i] < 'a')
				   ) 
				{
					if (i % 3 == 0) {
						keyChars[i] = '0';
					}
					else if (i % 3 == 1) {
						keyChars[i] = '-';
					}
					else if (i % 3 == 2) {
						keyChars[i] = '1';
					}					
				}
				else {
					keyChars[i] = lcBuffer[i];					
				}
			}
		}
		catch (DatabaseException ex)
		{
			ex.printStackTrace();
		}
	
		// keyChars stays null only when encrypt threw, because the catch block never assigns it.
		if (keyChars == null) 
		{
			return null;
		}
		else 
		{
			return new String(keyChars);
		}
	}
}
