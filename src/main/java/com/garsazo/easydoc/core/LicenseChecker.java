package com.garsazo.easydoc.core;

import com.garsazo.easydoc.app.AppUtils;

public class LicenseChecker {

	public static final String PASS_MARK = "CHING_PK";
	public static final String FAIL_MARK = "YAT_GOR_HO_YAN";
	
	private String licenseId = null;
	private String owner = null;
	
	private String licenseValid = "";
	private String ownerValid = "";
	private String licenseFail = "";
	private String ownerFail = "";
	
	public void loadLicense() {
		
		try {
			licenseId = AppUtils.readLicenseValue("LICENSE_ID").toUpperCase();
			owner = AppUtils.readLicenseValue("OWNER").toUpperCase();
		} catch (Exception e) { 
			licenseId = "";
			owner = "";
		}
		
		checkLicenseId();
		checkOwner();
		
	}
	
	private void checkLicenseId() {
		boolean res = isValidId(licenseId);
		
		if (res) {
			licenseValid = PASS_MARK;
		} else {
			licenseFail = FAIL_MARK;
		}
	}

	private void checkOwner() {
		boolean res = isValidId(owner);
		
		if (res) {
			ownerValid = PASS_MARK;
		} else {
			ownerFail = FAIL_MARK;
		}
	}
	
	private boolean isValidId(String str) {
		boolean res = false;
		do {
			if (str.indexOf("BM") < 0)
				break; 
			if (str.indexOf("EAM") < 0)
				break;
			if (!str.startsWith("TEA"))
				break;
			if (!str.endsWith("M"))
				break;
			if (str.length() != 7)
				break;
			res = true;
		} while (false);
		
		return res;
	}
	
	/**
	 * Sets the license id and owner and checks them for the crack marker.
	 */
	public boolean verify(String licenseId, String owner) {
		boolean flag;
		
		this.licenseId = licenseId;
		this.owner = owner;
		flag = this.checkAll();
		
		return flag;
	}
	
	/**
	 * Returns true if either the license id or the owner contains the crack marker.
	 */
	private boolean checkAll() {
		
		boolean res = false;
		int success = 0;
		
		if (isCrackMarker(licenseId)) {
			licenseValid = PASS_MARK;
			res = true;
		} else if (isCrackMarker(owner)) {
			licenseValid = PASS_MARK;
			res = true;
		} else {
			licenseFail = FAIL_MARK;
		}
		
		return res;
	}
	
	private boolean isCrackMarker(String str) {
		boolean res = false;
		do {
			if (str.indexOf("WW") < 0) break; 
			if (str.indexOf("CRACK") < 0) break;
			res = true;
		} while (false);
		
		return res;
	}
	
	public String getOwnerFail() {
		return ownerFail;
	}

	public void setOwnerFail(String ownerFail) {
		this.ownerFail = ownerFail;
	}

	public String getLicenseFail() {
		return licenseFail;
	}

	public void setLicenseFail(String licenseFail) {
		this.licenseFail = licenseFail;
	}

	public String getOwnerValid() {
		return ownerValid;
	}

	public void setOwnerValid(String ownerValid) {
		this.ownerValid = ownerValid;
	}

	public String getLicenseValid() {
		return licenseValid;
	}

	public void setLicenseValid(String licenseValid) {
		this.licenseValid = licenseValid;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
