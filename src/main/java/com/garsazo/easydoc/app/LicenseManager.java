/*
 * Decides whether the product is licensed on this machine and runs registration. isLicenseValid
 * compares the stored BUILD_ID with keys derived from the MAC address, the stored HKEY, a fixed
 * fallback address, a saved preference and finally the fingerprint written by FingerprintWriter.
 * registerLicense accepts an existing matching BUILD_ID, or shows LicenseDialog and registers
 * offline or through remote requests, writing license.properties. status and licenseId keep the
 * outcome for callers. refreshKeyFile rewrites the key file for the current address, and
 * revalidateLicense rechecks remotely once the stored UPDATE_FLAG date is more than 60 days old.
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
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;

import com.garsazo.easydoc.core.AesEncryptor;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.HostIdentity;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.report.ProductInfo;

/** The license handle class.
 *
 */
public final class LicenseManager {
    /**
     * The key of this product's license preferences.
     */
    private static String licensePrefKey = "EvsEsb Validation";

    /** The key of machine hardware fingerprint. */
    static String machineFingerprintKey = "EvsEsbDbId";

    /** Registration canceled. */
    protected static String cancelStatus = "CANCEL";

    /** Connection problem occurs. */
    protected static String connectionErrorStatus = "CONNECTION_ERROR";

    /** Registration not match. */
    protected static String fakeRegistrationStatus = "FAKE_REGISTRATION";

    /** Serial number is used. */
    protected static String doubleRegistrationStatus = "DOUBLE_REGISTRATION";

    /** Registration expired. */
    protected static String expireRegistrationStatus = "EXPIRE_REGISTRATION";

    /** Registration success. */
    private static String successStatus = "SUCCESS_REGISTRATION";

    /** The serial number the user entered when the registration expired. */
    private String licenseId;

    /** The last message of registration process. */
    private String status = "";

    /** The owner frame. */
    private JFrame ownerFrame;

    /** The resource bundle. */
    private Messages languageBundle;

    /** Main Constructor.
     * @param ownerFrame Owner frame
     * @param languageBundle Language bundle
     */
    protected LicenseManager(JFrame ownerFrame, Messages languageBundle) {
        // Only registerLicense uses these, as the parent of LicenseDialog and ProgressDialog and
        // to translate their texts.
        this.ownerFrame = ownerFrame;
        this.languageBundle = languageBundle;
    }

    /** Check the license is valid or not.
     * @return The license is valid or not.
     */
    protected static boolean isLicenseValid() {
        // A missing BUILD_ID means no license was ever written, so the method returns false
        // without trying any other candidate.
        String buildID = null;
        if ((buildID = AppUtils.readLicenseValue("BUILD_ID")) == null)
            return false;
        // hkey holds the decrypted HKEY value written at registration. A decryption failure only
        // prints the trace and leaves it empty.
        String hkey = "";
        try {
            hkey = AppUtils.decrypt(AppUtils.readLicenseValue("HKEY"));
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        boolean result = true;
        // Candidates are tried in order. The live MAC address comes first. Only if reading it
        // throws does the stored HKEY take its place, and if that is null the fixed fallback
        // address is used. Each candidate goes through LicenseKeyFormatter.normalizeKey and is
        // compared case-insensitively.
        try {
            String mac = HostIdentity.getMacAddress();
            result = buildID.equalsIgnoreCase(LicenseKeyFormatter.normalizeKey(mac));
        } catch (Exception e) {
            if (hkey != null)
                result = buildID.equalsIgnoreCase(LicenseKeyFormatter
                        .normalizeKey(hkey));
            else
                result =
                        buildID
                                .equalsIgnoreCase(LicenseKeyFormatter
                                        .normalizeKey("01-45-D4-85-F8-99"));
        }
        // If that first comparison fails, the address saved under licensePrefKey by
        // registerLicense or refreshKeyFile is normalized and compared instead.
        if (result == false) {
            Preferences prefs = Preferences.userRoot();
            String regFlag = prefs.get(LicenseManager.licensePrefKey, "");
            if (regFlag != null)
                result =
                        buildID
                                .equalsIgnoreCase(LicenseKeyFormatter
                                        .normalizeKey(regFlag));
        }
        // As a last resort a fingerprint match is accepted, so the license still holds when the
        // address changes but the baseboard serial or a disk serial still matches.
        if (!result) {
            result = matchesHardwareFingerprint();
        }
        return result;
    }

    /** The registration function.
     * <p>This method will prompt a dialog to ask for
     * serial number, owner name, build id, etc. The build id is
     * checked locally, otherwise the registration info will be sent
     * to server to validate. Returns for validated or not.</p>
     *
     * @return The registration process is success or not.
     */
    protected final boolean registerLicense() {
        // A null BUILD_ID means this machine has not registered yet and leads to the dialog below.
        String build_id = AppUtils.readLicenseValue("BUILD_ID");
        String hkey = "";
        try {
            if (AppUtils.readLicenseValue("HKEY") != null)
                hkey = AppUtils.decrypt(AppUtils.readLicenseValue("HKEY"));
        } catch (DatabaseException e1) {
            e1.printStackTrace();
        }
        // diskSerial receives the normalized key computed from the MAC address, or from HKEY or
        // the fallback address when that fails. It is the value compared with and written as
        // BUILD_ID.
        String diskSerial = "";
        String mac = "";
        try {
            mac = HostIdentity.getMacAddress();
            diskSerial = LicenseKeyFormatter.normalizeKey(mac);
        } catch (Exception e) {
            if (hkey != null)
                diskSerial = LicenseKeyFormatter.normalizeKey(hkey);
            else {
                diskSerial =
                        LicenseKeyFormatter.normalizeKey("01-45-D4-85-F8-99");
            }
            // Whenever the MAC lookup fails, mac becomes the fallback address even if the key came
            // from HKEY. The preference and the HKEY written later therefore hold the fallback.
            mac = "01-45-D4-85-F8-99";
        }
        // An empty normalized key is also replaced by the fallback's key, so the value written to
        // BUILD_ID is never blank.
        if (diskSerial == null || diskSerial.trim().length() == 0) {
            diskSerial =
                    LicenseKeyFormatter.normalizeKey("01-45-D4-85-F8-99");
            mac = "01-45-D4-85-F8-99";
        }
        Preferences prefs = Preferences.userRoot();
        // The address is saved before any dialog appears, even if the user later cancels.
        // isLicenseValid uses it as its second candidate.
        prefs.put(LicenseManager.licensePrefKey, mac);
        // There are three outcomes. No BUILD_ID opens the dialog. A stored BUILD_ID equal to the
        // computed key, ignoring case, succeeds silently. Any other stored BUILD_ID is reported as
        // a fake registration.
        if (build_id == null) {
            HashMap<String, String> params =
                    new HashMap<String, String>();
            LicenseDialog license = new LicenseDialog(ownerFrame, languageBundle);
            license.showDialog();
            if (!license.isAccepted()) {
                status = cancelStatus;
                return false;
            }
            String licenseId = license.licenseIdField.getText().trim();
            String name = license.ownerField.getText().trim();
            String diskID = license.diskIdField.getText().trim();
            // A non-empty disk id field selects offline registration. It succeeds only when the
            // typed value exactly equals the computed key, case included.
            if (diskID.trim().length() > 0) {
                try {
                    if (diskSerial.equals(diskID)) {
                        // Writes LICENSE_ID, OWNER, BUILD_ID and the encrypted address as HKEY,
                        // each through FileOps.appendLine, then copies the file to the
                        // LOCAL_LICENSE location and starts the fingerprint thread.
                        File targetLic =
                                new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                        File licFile =
                                new File(ProductInfo.getDirectory("license.properties"));
                        FileOps.appendLine(licFile, "LICENSE_ID=" + licenseId
                                + System.getProperty("line.separator"));
                        FileOps.appendLine(licFile, "OWNER=" + name
                                + System.getProperty("line.separator"));
                        FileOps.appendLine(licFile, "BUILD_ID=" + diskID
                                + System.getProperty("line.separator"));
                        FileOps.appendLine(licFile, "HKEY="
                                + AppUtils.encrypt(mac));
                        FileOps.copyFile(licFile, targetLic);
                        startFingerprintThread();
                        status = successStatus;
                        return true;
                    } else {
                        status = LicenseManager.fakeRegistrationStatus;
                        return false;
                    }
                } catch (DatabaseException e) {
                    e.printStackTrace();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
            } else {
                // The online path sends the license id and the encoded owner AES-encrypted and
                // marked V2. If encryption throws, both are sent unencrypted and without the V2
                // entry.
                try {
                    params.put("LICENSE_ID", (new AesEncryptor()).encrypt(licenseId));
                    params.put("OWNER",
                            (new AesEncryptor()).encrypt(DateUtils
                                    .encodeValue((name))));
                    params.put("V2", "true");
                } catch (Exception e) {
                    e.printStackTrace();
                    params.put("LICENSE_ID", licenseId);
                    params.put("OWNER",
                            DateUtils
                                    .encodeValue((name)));
                }
                // The same computed key that is written as BUILD_ID on success is sent with the
                // release title and OS name.
                params.put("BUILD_ID", diskSerial);
                params.put("REL_DATE", LicenseKeyFormatter.packageTitle);
                params.put("OS", System.getProperty("os.name"));
                try {
                    ProgressDialog progressDialog = new ProgressDialog(ownerFrame, languageBundle.translate("ccFrame.registration"), languageBundle.translate("ccFrame.connection"), 10000);
                    progressDialog.showDialog();
                    // The verification request must answer "1", ignoring case. Any other answer
                    // throws and ends in the connection-error catch, so the registration request
                    // is never sent.
                    String verificationResult = AppUtils.sendRequest("www.vendor.example/easydoc/verification.php",
                            new HashMap<String, String>(), true);
                    if (!verificationResult.equalsIgnoreCase("1")) {
                        throw new Exception("Connection error");
                    }
                    String result = AppUtils.sendRequest("www.vendor.example/easydoc/registration.php", params, true);
                    // A success answer writes the license file as in the offline path. It also
                    // stores today's date as UPDATE_FLAG in the "easydoc" database, and
                    // revalidateLicense reads that date to schedule the next remote check.
                    if (result.equalsIgnoreCase(successStatus)) {
                        File targetLic =
                                new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                        File licFile =
                                new File(ProductInfo.getDirectory("license.properties"));
                        FileOps.appendLine(licFile, "LICENSE_ID=" + licenseId);
                        FileOps.appendLine(licFile, "OWNER=" + name);
                        FileOps.appendLine(licFile, "BUILD_ID=" + diskSerial);
                        FileOps.appendLine(licFile, "HKEY=" + AppUtils.encrypt(mac));
                        FileOps.copyFile(licFile, targetLic);
                        status = successStatus;
                        Connection localConn = DatabaseManager.connectExisting("easydoc");
                        ProductInfo config = new ProductInfo();
                        config.setCode("UPDATE_FLAG");
                        config.setValue(DateUtils.formatDate(new Timestamp(System.currentTimeMillis()), "YMD"));
                        config.saveToDb(localConn);
                        localConn.close();
                        startFingerprintThread();
                        return true;
                    } else if (result.equalsIgnoreCase(LicenseManager.fakeRegistrationStatus)) {
                        status = LicenseManager.fakeRegistrationStatus;
                        return false;
                    } else if (result.equalsIgnoreCase(doubleRegistrationStatus)) {
                        status = doubleRegistrationStatus;
                        return false;
                    } else if (result.equalsIgnoreCase(connectionErrorStatus)) {
                        status = connectionErrorStatus;
                        return false;
                    } else if (result.startsWith(LicenseManager.expireRegistrationStatus)) {
                        status = result;
                        this.licenseId = licenseId;
                        return false;
                    } else {
                        status = connectionErrorStatus;
                        return false;
                    }
                } catch (Exception e) {
                    status = connectionErrorStatus;
                    return false;
                }
            }
        } else if (build_id.equalsIgnoreCase(diskSerial)) {
            status = successStatus;
            return true;
        } else {
            status = LicenseManager.fakeRegistrationStatus;
            return false;
        }
    }

    /** Returns the registration status.
     * @return The last status of registration process.
     */
    public final String getStatus() {
        return status;
    }

    /**
     * Open the payment page.
     * @param from The page link that open the payment page.
     */
    public static void openOrderPage(String from) {
        Messages languageBundle = new Messages();
        // Maps the bundle language to a page code. "en" and any unrecognised language give "eng",
        // "zh" gives "chi", and "gb" gives "s_chi".
        String lang = languageBundle.getLanguage();
        if (!lang.equalsIgnoreCase("en")) {
            if (lang.equalsIgnoreCase("zh"))
                lang = "chi";
            else if (lang.equalsIgnoreCase("gb"))
                lang = "s_chi";
            else
                lang = "eng";
        } else {
            lang = "eng";
        }
        String version = LicenseKeyFormatter.packageVersion;
        // The version is cut at its first hyphen, so "2.1-beta" becomes "2.1". The test is greater
        // than zero, so a hyphen at position 0 leaves the version whole.
        if (version.indexOf("-") > 0)
            version = version.substring(0, LicenseKeyFormatter.packageVersion.indexOf("-"));
        // The query carries the trimmed version, the calling page passed in as from, and
        // AppUtils.getUsageCount().
        String purchaseUrl = "https://www.vendor.example/" + lang + "/order-easybilling.php?app_source=software&app_ver=" + version + "&app_location=" +
                from + "&app_param=" +
                AppUtils.getUsageCount();
        AppUtils.openUrl(purchaseUrl);
    }

    /**
     * Update key file.
     */
    protected static void refreshKeyFile() {
        // access preference handle
        Preferences prefs = Preferences.userRoot();
        // Boolean.valueOf is true only for the text "true", ignoring case. A missing entry reads
        // as "", so nothing is rewritten.
        boolean isFree = Boolean.valueOf(prefs.get("U843860872737274649", ""));
        if (isFree) {
            String orLicenseId = AppUtils.readLicenseValue("LICENSE_ID");
            String orName = AppUtils.readLicenseValue("OWNER");
            // The existing license id and owner are reused unchanged, and both must be non-empty.
            if (orLicenseId != null && orName != null
                    && orLicenseId.length() > 0 && orName.length() > 0) {
                String serialNumber = "";
                String macAddr = "";
                // Unlike registerLicense, a failed MAC lookup goes straight to the fallback
                // address without trying HKEY.
                try {
                    macAddr = HostIdentity.getMacAddress();
                    serialNumber = LicenseKeyFormatter.normalizeKey(macAddr);
                } catch (Exception e) {
                    macAddr = "01-45-D4-85-F8-99";
                    serialNumber =
                            LicenseKeyFormatter.normalizeKey(macAddr);
                }
                prefs.put(LicenseManager.licensePrefKey, macAddr);
                try {
                    File licFile =
                            new File(ProductInfo.getDirectory("license.properties"));
                    // The old file is deleted first so that the appended lines form a new
                    // four-line file rather than adding to the old one.
                    licFile.delete();
                    // create key file
                    FileOps.appendLine(licFile, "LICENSE_ID=" + orLicenseId);
                    FileOps.appendLine(licFile, "OWNER=" + orName);
                    FileOps.appendLine(licFile, "BUILD_ID=" + serialNumber);
                    FileOps.appendLine(licFile, "HKEY=" + AppUtils.encrypt(macAddr));
                    System.out.println("Key Update");
                } catch (DatabaseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Refresh license status.
     */
    public static void revalidateLicense() {
        try {
            // UPDATE_FLAG holds the date of the last successful registration. When it is empty, no
            // recheck is due.
            Connection localConn = DatabaseManager.connectExisting("easydoc");
            ProductInfo config = new ProductInfo();
            config.setCode("UPDATE_FLAG");
            config.loadFromDb(localConn);
            String flagValue = config.getValue();
            if (flagValue.length() > 0) {
                SimpleDateFormat dfSimple = new SimpleDateFormat("yyyyMMdd");
                Calendar lastCheckCal = Calendar.getInstance();
                lastCheckCal.setTime(dfSimple.parse(flagValue));
                // The recheck is due once the stored day plus 60 days lies before the current
                // time.
                lastCheckCal.add(Calendar.DAY_OF_MONTH, 60);
                Calendar nowCal = Calendar.getInstance();
                if (lastCheckCal.before(nowCal)) {
                    String licenseId = AppUtils.readLicenseValue("LICENSE_ID");
                    HashMap<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("LICENSE_ID",
                                (new AesEncryptor()).encrypt(licenseId));
                        params.put("V2", "true");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If encryption fails, the plain license id is sent under the key "id"
                        // instead of "LICENSE_ID".
                        params.put("id", licenseId);
                    }
                    String result = AppUtils.sendRequest("www.vendor.example/easydoc/validation.php", params, true);
                    // A "CHARGEBACK" answer deletes the license file and clears
                    // MainLauncher.licensed. Any other answer empties UPDATE_FLAG, so no further
                    // recheck runs until a new registration stores a date.
                    if (result.equalsIgnoreCase("CHARGEBACK")) {
                        File licFile = new File(ProductInfo.getDirectory("license.properties"));
                        licFile.delete();
                        MainLauncher.licensed = false;
                    } else {
                        config.setValue("");
                        config.saveToDb(localConn);
                    }
                }
            }
            localConn.close();
        } catch (ParseException pe) {
            pe.printStackTrace();
        } catch (DatabaseException ae) {
            ae.printStackTrace();
        } catch (SQLException se) {
            // Every failure is printed and swallowed, so callers never see an exception from this
            // method.
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The serial number user entered.
     * @return The serial number entered in the registration dialog.
     */
    public final String getLicenseId() {
        return this.licenseId;
    }

    /**
     * Start the thread writing fingerprint to prefs.
     */
    private static void startFingerprintThread() {
        // Registration returns without waiting for the hardware queries, which run on this
        // separate thread.
        FingerprintWriter writer = new FingerprintWriter();
        writer.start();
    }

    /**
     * Check the existing fingerprint match hardware currently or not.
     * @return is the operation success or not
     */
    private static boolean matchesHardwareFingerprint() {
        // One match is enough: the baseboard serial or any disk serial appearing as a delimited
        // token in the stored fingerprint. The delimiters on both sides stop "12" from matching
        // inside "123". A missing entry gives false, and a decryption or hardware failure keeps
        // whatever was found before it.
        boolean found = false;
        Preferences prefs = Preferences.userRoot();
        String encryptedFingerprintText = prefs.get(LicenseManager.machineFingerprintKey, "");
        String fingerprint = "";
        if (encryptedFingerprintText.length() > 0) {
            try {
                fingerprint = AppUtils.decrypt(encryptedFingerprintText);
                SystemInfo si = new SystemInfo();
                HardwareAbstractionLayer hal = si.getHardware();
                if (fingerprint.indexOf(":_:_:" + hal.getComputerSystem().getBaseboard().getSerialNumber() + ":_:_:") >= 0)
                    found = true;
                List<HWDiskStore> disks = hal.getDiskStores();
                for (HWDiskStore b : disks) {
                    if (fingerprint.indexOf(":_:_:" + b.getSerial().trim() + ":_:_:") >= 0)
                        found = true;
                }
            } catch (Throwable e) {
            }
        }
        return found;
    }
}
