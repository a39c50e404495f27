/*
 * Decides whether this machine holds a valid license and drives first-time registration. A build
 * id is derived from the host MAC address through LicenseKeyFormatter.toBuildId and compared with
 * the BUILD_ID property. If the address cannot be read, the decrypted HKEY property or a fixed MAC
 * string is used instead. registerLicense either confirms that match or, when no BUILD_ID exists,
 * shows LicenseDialog and registers offline from a typed build id or online over HTTP, writing
 * license.properties and recording the outcome in status. On online success it stores an
 * UPDATE_FLAG date, which checkLicenseExpiry later uses to revalidate the license after 60 days.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.core.AesEncryptor;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.core.HttpFetcher;
import com.garsazo.easydoc.util.HostIdentity;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Handles the registration of license
 */
public class LicenseManager {

	/**
	 * Preferences key under which the MAC string last used for registration is kept;
	 * isMachineRegistered reads it as a second chance when the current MAC no longer matches
	 * BUILD_ID.
	 */
	public static String preferenceKey = "EvsEsb Validation";
	public static final String UPDATE_FLAG = "UPDATE_FLAG";
	/**
	 * Status values that registerLicense stores in status; expireRegistrationStatus is matched
	 * only as a prefix, so in that case the full server reply is kept.
	 */
	protected static String cancelStatus = "CANCEL";
	protected static String connectionErrorStatus = "CONNECTION_ERROR";
	protected static String fakeRegistrationStatus = "FAKE_REGISTRATION";
	protected static String doubleRegistrationStatus = "DOUBLE_REGISTRATION";
	protected static String expireRegistrationStatus = "EXPIRE_REGISTRATION";
	private static String successRegistrationStatus = "SUCCESS_REGISTRATION";
	
	private JFrame parentFrame;
	private Messages resources;
	private String licenseId;
	
	/**
	 * Outcome of the last registerLicense call: one of the status constants or a server reply
	 * starting with expireRegistrationStatus; empty until registration runs.
	 */
	private String status = "";
	
	protected LicenseManager(JFrame frame ,Messages messages) {
		parentFrame = frame;
		this.resources = messages;
	}

	/**
	 * Returns true when BUILD_ID equals, ignoring case, the build id derived from the current MAC,
	 * or failing that the one derived from the MAC saved under preferenceKey. A missing BUILD_ID
	 * returns false at once.
	 */
	protected static boolean isMachineRegistered() {
		boolean validMac = false;
		String buildId = AppUtils.getProperty("BUILD_ID");
		if (buildId == null) return false;
		String hkey = "";
		try {
			// HKEY holds the MAC encrypted at registration; a decryption failure is only printed
			// and leaves hkey empty.
			hkey = AppUtils.decrypt(AppUtils.getProperty("HKEY"));
		} catch (DatabaseException e1) {
			e1.printStackTrace();
		}

		String verifyBuild;
		try {
			String macId = HostIdentity.getMacAddress();
			verifyBuild = LicenseKeyFormatter.toBuildId(macId);
		} catch (IOException e) {
			// When the MAC cannot be read, the MAC stored in HKEY stands in, so a machine whose
			// network address is unavailable can still match its registered build id.
			if (hkey != null) {
				verifyBuild = LicenseKeyFormatter.toBuildId(hkey);
			} else {
				verifyBuild = LicenseKeyFormatter.toBuildId("01-45-D4-85-F8-99");	
			}
		}
		if (buildId.equalsIgnoreCase(verifyBuild)) {
			return true;
		} else {
			// Try for Old MAC Check
			String oldMacId = Preferences.userRoot().get(
					preferenceKey, "");
			// Preferences.get returns the given default for an absent key, so an unset key yields
			// an empty string here and the comparison below simply fails.
			if (oldMacId == null) return false;
			if (buildId.equalsIgnoreCase(LicenseKeyFormatter.toBuildId(oldMacId))) {
				validMac = true;
			} else {
				validMac = false;
			}
		}
		return validMac;
	}
	
	/**
	 * Returns true when the machine ends up registered, and sets status on every path. With an
	 * existing BUILD_ID it only compares that value with the derived build id. Without one, a
	 * non-empty build-id field in the dialog selects offline registration and a blank field
	 * selects online registration through the server. Cancel, and any exception in the online
	 * path, return false immediately.
	 */
	protected boolean registerLicense() {
		boolean validMac = true;
		String buildId = AppUtils.getProperty("BUILD_ID");
		// Fixed MAC string used whenever the real address cannot be obtained; in that case it is
		// also the value encrypted into HKEY.
		String macId = "01-45-D4-85-F8-99";
		String hkey = "";
		try {
			if (AppUtils.getProperty("HKEY") != null) {
				hkey = AppUtils.decrypt(AppUtils.getProperty("HKEY"));
			}
		} catch (DatabaseException e1) {
			e1.printStackTrace();
		}
		String verifyBuild = "";
		try {
			macId = HostIdentity.getMacAddress();
			verifyBuild = LicenseKeyFormatter.toBuildId(macId);
		} catch (IOException e) {
			if (hkey != null) {
				verifyBuild = LicenseKeyFormatter.toBuildId(hkey);
			} else {
				verifyBuild = LicenseKeyFormatter.toBuildId("01-45-D4-85-F8-99");				
			}
			macId = "01-45-D4-85-F8-99";
		}
		// A blank derived build id is replaced by the fallback one, so the later equality checks
		// and server parameters never use an empty value.
		if (verifyBuild == null || verifyBuild.trim().length() == 0) { 
			verifyBuild = LicenseKeyFormatter.toBuildId("01-45-D4-85-F8-99");	
			macId = "01-45-D4-85-F8-99";
		}
		
		// The MAC is saved before any dialog opens, so even a cancelled or failed registration
		// updates the value that isMachineRegistered falls back on.
		Preferences.userRoot().put(preferenceKey, macId);
		
		if (buildId == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			LicenseDialog licenseDialog = new LicenseDialog(parentFrame, resources);
			licenseDialog.showDialog();
			if (licenseDialog.isConfirmed()) {
				String licenseId = licenseDialog.licenseIdField.getText().trim();
				String owner = licenseDialog.ownerField.getText().trim();
				String validateId = licenseDialog.buildIdField.getText().trim();
				// Offline activation succeeds only when the typed id equals verifyBuild exactly;
				// unlike the other checks, this comparison is case-sensitive.
				if (validateId.trim().length() > 0) {
					try {
						if (verifyBuild.equals(validateId)) {
							File newLicenseFile = new File(ProductInfo.getPath("LOCAL_LICENSE"));
							File licenseFile = new File(ProductInfo.getPath("license.properties"));
							// license.properties receives LICENSE_ID, OWNER, BUILD_ID and the
							// encrypted MAC as HKEY, and is then copied to the LOCAL_LICENSE path.
							FileOps.append(licenseFile, "LICENSE_ID=" + licenseId + System.getProperty("line.separator"));
							FileOps.append(licenseFile,"OWNER=" + owner + System.getProperty("line.separator"));
							FileOps.append(licenseFile,"BUILD_ID=" + validateId + System.getProperty("line.separator"));
							FileOps.append(licenseFile,"HKEY=" + AppUtils.encrypt(macId));
							FileOps.copy(licenseFile, newLicenseFile);
							status = successRegistrationStatus;
						} else {
							validMac = false;
							status = fakeRegistrationStatus;
						}
					} catch (DatabaseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						// V2 is added only after both encryptions succeed; if either one throws,
						// the plain values overwrite the entries and V2 stays absent.
						params.put("LICENSE_ID", new AesEncryptor().encrypt(licenseId));
						params.put("OWNER", new AesEncryptor().encrypt(DateUtils.normalize(owner)));
						params.put("V2", "true");
					} catch (Exception e) {
						e.printStackTrace();
						params.put("LICENSE_ID", licenseId);
						params.put("OWNER", DateUtils.normalize(owner));
					}
					params.put("BUILD_ID", verifyBuild);
					
					params.put("REL_DATE", LicenseKeyFormatter.RELEASE_DATE);
					params.put("OS", System.getProperty("os.name"));
					try {
						ProgressDialog dlg = new ProgressDialog(parentFrame, resources.getString("ccFrame.registration"), resources.getString("ccFrame.connection"), 10000);
						dlg.showProgress();
						// A preliminary request must answer "1", ignoring case, before the
						// parameters are sent; any other answer is thrown and ends in
						// connectionErrorStatus with a false result.
						String response = HttpFetcher.fetch("www.vendor.example/easydoc/verification.php", new HashMap<String, String>());
						if (!response.equalsIgnoreCase("1")) {
							throw (new Exception("Connection error"));
						}
						response = HttpFetcher.fetch("www.vendor.example/easydoc/registration.php", params);
						
						// The server reply is mapped onto status, and unrecognised replies count
						// as connection errors. Only an expiry reply keeps the whole reply and
						// remembers licenseId for getLicenseId.
						if (response.equalsIgnoreCase(successRegistrationStatus)) {
							validMac = true;
							// Store the verified license to file
							File newLicenseFile = new File(ProductInfo.getPath("LOCAL_LICENSE"));
							File licenseFile = new File(ProductInfo.getPath("license.properties"));
							FileOps.append(licenseFile, "LICENSE_ID=" + licenseId);
							FileOps.append(licenseFile,"OWNER=" + owner);
							FileOps.append(licenseFile,"BUILD_ID=" + verifyBuild);
							FileOps.append(licenseFile,"HKEY=" + AppUtils.encrypt(macId));
							FileOps.copy(licenseFile, newLicenseFile);
							status = successRegistrationStatus;
							// Today's date in "YMD" form is saved under UPDATE_FLAG, which starts
							// the 60-day window that checkLicenseExpiry tests.
							Connection connection = DatabaseManager.getConnection();
							ProductInfo setting = new ProductInfo();
							setting.setKey(UPDATE_FLAG);
							setting.setValue(DateUtils.formatDate(new Timestamp(System.currentTimeMillis()), "YMD"));
							setting.save(connection);
							connection.close();
						} else if (response.equalsIgnoreCase(fakeRegistrationStatus)) {
							validMac = false;
							status = fakeRegistrationStatus;
						} else if (response.equalsIgnoreCase(doubleRegistrationStatus)) {
							validMac = false;
							status = doubleRegistrationStatus;
						} else if (response.equalsIgnoreCase(connectionErrorStatus)) {
							validMac = false;
							status = connectionErrorStatus;
						} else if (response.startsWith(expireRegistrationStatus)) {
							this.licenseId = licenseId;
							validMac = false;
							status = response;
						} else {
							validMac = false;
							status = connectionErrorStatus;
						}			
					} catch (Exception e) {
						status = connectionErrorStatus;
						return false;
					}
				}
			} else {
				status = cancelStatus;
				return false;
			}
		} else if (buildId.equalsIgnoreCase(verifyBuild)) {
			validMac = true;
			status = successRegistrationStatus;
		} else {
			status = fakeRegistrationStatus;
			validMac = false;
		}
		return validMac;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Opens the order page with the given tracking parameters; the UI language picks the page
	 * language, and any code other than zh or gb gets the English page.
	 */
	public static void openOrderPage(String source, String medium, String campaign) {
		String lang = new Messages().getLanguage();
		String purchaseLang = "";
		if (lang.equalsIgnoreCase("en")) {
			purchaseLang = "eng";
		} else if (lang.equalsIgnoreCase("zh")) {
			purchaseLang = "chi";
		} else if (lang.equalsIgnoreCase("gb")) {
			purchaseLang = "s_chi";
		} else {
			purchaseLang = "eng";
		}
		AppUtils.openUrl("https://www.vendor.example/"+ purchaseLang + "/order.php?product=ESB&utm_source=" + source + "&utm_medium=" + medium + "&utm_campaign=" + campaign);
	}
	
	/**
	 * Rewrites license.properties with a BUILD_ID and HKEY taken from the current MAC, keeping
	 * LICENSE_ID and OWNER. It runs only when the preference read here parses as true and both
	 * properties are non-empty. A missing key gives the empty default, which Boolean.valueOf turns
	 * into false.
	 */
	protected static void refreshLicenseFile() {
		// Try for Old MAC Check
		Preferences prefs = Preferences.userRoot();
		boolean hasOldKey = Boolean.valueOf(prefs.get("U843860872737274649", ""));
		// Refresh license file
		if (hasOldKey) {	
			String licenseId = AppUtils.getProperty("LICENSE_ID");
			String owner = AppUtils.getProperty("OWNER");
			if (licenseId != null && owner != null && licenseId.length() > 0 && owner.length() > 0) {
				String oldMacId = "";	
				String macId = "";
				try {
					macId = HostIdentity.getMacAddress();
					oldMacId = LicenseKeyFormatter.toBuildId(macId);
				} catch (IOException e) {
					macId = "01-45-D4-85-F8-99";
					oldMacId = LicenseKeyFormatter.toBuildId(macId);				
				}
				// preferenceKey gets the same MAC that the new BUILD_ID is built from, which keeps
				// the fallback check in isMachineRegistered consistent.
				prefs.put(preferenceKey, macId);				
				try {
					File oldLicenseFile = new File(ProductInfo.getPath("license.properties"));
					// The file is deleted first so that the appends below do not add to the old
					// entries.
					oldLicenseFile.delete();
					File newLicenseFile = new File(ProductInfo.getPath("license.properties"));
					FileOps.append(newLicenseFile, "LICENSE_ID=" + licenseId);
					FileOps.append(newLicenseFile,"OWNER=" + owner);
					FileOps.append(newLicenseFile,"BUILD_ID=" + oldMacId);
					FileOps.append(newLicenseFile,"HKEY=" + AppUtils.encrypt(macId));
					System.out.println("Key Update");
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Revalidates once the UPDATE_FLAG date, parsed as yyyyMMdd and moved 60 days ahead, lies
	 * before now; a flag written on day 0 is therefore checked from day 60 onward. An empty flag
	 * skips the check. A CHARGEBACK reply deletes license.properties and clears
	 * MainLauncher.licensed. Any other reply empties the flag, so no further check runs until a
	 * new online registration sets it again. Every exception is printed and swallowed.
	 */
	public static void checkLicenseExpiry() {
		try {
			String buildId = "";
			Connection connection = DatabaseManager.getConnection();			
			ProductInfo setting = new ProductInfo();
			setting.setKey(UPDATE_FLAG);
			setting.load(connection);
			String value = setting.getValue();
			if (value.length() > 0) {
				SimpleDateFormat idf = new SimpleDateFormat("yyyyMMdd");
				Calendar prevDay = Calendar.getInstance();
				prevDay.setTime(idf.parse(value));
				prevDay.add(Calendar.DATE, 60);
				
				if (prevDay.before(Calendar.getInstance())) {
					buildId = AppUtils.getProperty("LICENSE_ID");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", buildId);
					
					String retValue = HttpFetcher.fetch("www.vendor.example/easydoc/validation.php", params);
					if (retValue.equalsIgnoreCase("CHARGEBACK")) {
						File oldFile = new File(ProductInfo.getPath("license.properties"));
						oldFile.delete();
						MainLauncher.licensed = false;
					} else {
						setting.setValue("");
						setting.save(connection);
					}
				}
			}
			connection.close();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Set only when the server reported an expired registration; null otherwise.
	 */
	public String getLicenseId() {
		return licenseId;
	}	
}
