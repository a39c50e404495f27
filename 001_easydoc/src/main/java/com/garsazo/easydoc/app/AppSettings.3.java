package com.garsazo.easydoc.app;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.prefs.Preferences;
import javax.swing.JFrame;
import javax.swing.JPanel;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Encryptor;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LicenseKeyFormatter;

/**
 * Main application frame: license registration and update checking.
 */
public final class AppSettings extends JFrame {

    private JPanel contentPanel;
    com.garsazo.easydoc.util.Messages messages;

    TemplateDialog3 controller;
    ActionCommandListener menuHandler;

    /** Product code sent to the license server to identify this application. */
    public static final String appCode = "Esb".toUpperCase();

    public static boolean busy = false;
    public static String searchText = "";

    public static com.garsazo.easydoc.report.PrintSettings headerSettings = new com.garsazo.easydoc.report.PrintSettings();
    public static com.garsazo.easydoc.report.PrintSettings footerSettings = new com.garsazo.easydoc.report.PrintSettings();
    public static java.util.HashMap pendingRequests = new java.util.HashMap();
    public static java.util.HashMap backupFolder = new java.util.HashMap();

    public final void refreshContent() {
        controller.refresh();
    }

    // -------------------------------------------------------------------------
    // License registration
    // -------------------------------------------------------------------------

    /** Registers the license and updates the UI based on the outcome. */
    public final void checkRegistration() {
        // Each failure status gets its own message. Only the double-registration case attaches an
        // ExitListener3 to the dialog.
        LicenseManager license;
        AppSettings parent = this;
        license = new LicenseManager(this, messages);
        if (!license.registerLicense()) {
            if (license.getStatus().equalsIgnoreCase(LicenseManager.connectionErrorStatus)) {
                String[] msg = {messages.translate("ccFrame.connectionFailMesg1"), messages.translate("ccFrame.connectionFailMesg2")};
                ConfigStore.showMessage(parent, messages.translate("ccFrame.connectionFail"), messages.translate("ccFrame.connectionFail"), msg, null);
                return;
            } else if (license.getStatus().equalsIgnoreCase(LicenseManager.doubleRegistrationStatus)) {
                ExitListener3 listener = new ExitListener3(parent);
                String[] msg = {messages.translate("ccFrame.doubleRegistrationFailMesg1"), messages.translate("ccFrame.doubleRegistrationFailMesg2")};
                ConfigStore.showMessage(parent, messages.translate("ccFrame.doubleRegistrationFail"), messages.translate("ccFrame.doubleRegistrationFail"), msg, listener);
                return;
            } else if (license.getStatus().equalsIgnoreCase(LicenseManager.fakeRegistrationStatus)) {
                String[] msg = {messages.translate("ccFrame.invalidLicenseMesg1")};
                ConfigStore.showMessage(parent, messages.translate("ccFrame.invalidLicense"), messages.translate("ccFrame.invalidLicense"), msg, null);
                return;
            } else if (license.getStatus().startsWith(LicenseManager.expireRegistrationStatus)) {
                try {
                    String lang = messages.getLanguage();
                    String spell = "";
                    // "zh" maps to "chi" and "gb" maps to "s_chi". Every other language, including
                    // "en", uses "eng".
                    if (!lang.equalsIgnoreCase("en")) {
                        if (lang.equalsIgnoreCase("zh")) {
                            spell = "chi";
                        } else if (lang.equalsIgnoreCase("gb")) {
                            spell = "s_chi";
                        } else {
                            spell = "eng";
                        }
                    } else {
                        spell = "eng";
                    }
                    Encryptor en = new Encryptor();
                    String url = "https://www.product-vendor.example/" + spell + "/order-upgrade.php?id=" + en.encrypt(license.getLicenseId());
                    BrowseLinkListener listener = new BrowseLinkListener(this, url);
                    String[] msg = {messages.translate("ccFrame.expireLicenseMesg1"),
                        messages.translate("ccFrame.expireLicenseMesg2") + DateUtils.formatDate(LicenseKeyFormatter.packageTitle) + "\n" + messages.translate("ccFrame.expireLicenseMesg3") + DateUtils.formatDate(DateUtils.replaceText(license.getStatus(), LicenseManager.expireRegistrationStatus, "")) + messages.translate("ccFrame.expireLicenseMesg4")};
                    ConfigStore.showMessage(parent, messages.translate("ccFrame.expireLicense"), messages.translate("ccFrame.expireLicense"), msg, null, messages.translate("ccFrame.purchaseUpgrade"), ImageLoader.loadIcon("images/purchase_upgrade.png"), listener);
                } catch (Exception ex) {
                }
                return;
            } else if (!license.getStatus().equalsIgnoreCase(LicenseManager.cancelStatus)) {
                return;
            }
        } else {
            // Success path — mark the session as licensed and transition to the full app UI.
            AppUtils.storeUsageCount(1);
            MainLauncher.licensed = true;
            setJMenuBar(new MenuBuilder(parent).buildMenuBar(menuHandler));
            setTitle(DateUtils.replaceText(getTitle(), "***Trial Version*** ", ""));
            // Remove the trial panel and then call validate() and repaint() so the layout and
            // display reflect the removal immediately.
            getContentPane().remove(contentPanel);
            validate();
            repaint();

            String[] msg2 = {messages.translate("ccFrame.registrationCompleteMesg1")};
            ConfigStore.showMessage(parent, messages.translate("ccFrame.registrationComplete"), messages.translate("ccFrame.registrationComplete"), msg2, null);
        }
    }

    // -------------------------------------------------------------------------
    // Auto-updater
    // -------------------------------------------------------------------------

    /**
     * Checks the update server for a newer version and, if the user confirms, launches the upgrade jar.
     * A "P2-" reply selects upgrade-2.0.1.jar; otherwise upgrade.jar is used.
     */
    public final void checkForUpdates() {
        String localVersion;
        int localVer;
        int newVer;
        String jarName = "upgrade.jar";
        // Poll the update server; show the update dialog only if the remote version is higher.
        try {
            // The wait cursor is set here, and every exit path below resets it to the default
            // cursor.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap param = new HashMap();
            param.put("cmd", "CHECK");
            param.put("product", AppSettings.appCode);
            try {
                String en = AppUtils.readLicenseValue("LICENSE_ID");
                en = new Encryptor().encrypt(en);
                param.put("LICENSE_ID", en);
                param.put("V2", "true");
            } catch (Exception ex) {
                ex.printStackTrace();
                param.put("LICENSE_ID", AppUtils.readLicenseValue("LICENSE_ID"));
            }
            param.put("ver", LicenseKeyFormatter.packageVersion);
            param.put("reinstall", "support");

            String version = AppUtils.sendRequest("www.product-vendor.example/upgrade/get.php", param, true);

            // P2-prefixed response selects the P2 upgrade jar.
            if (version.toUpperCase().startsWith("P2-")) {
                jarName = "upgrade-2.0.1.jar";
                version = version.substring(3);
            }

            // REINSTALL: show the reinstall dialog.
            if (version.equalsIgnoreCase("REINSTALL")) {
                ReinstallDialog dlg = new ReinstallDialog(this, messages);
                dlg.setVisible(true);
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // CHARGEBACK: replace the local license files with empty ones.
            if (version.equalsIgnoreCase("CHARGEBACK")) {
                try {
                    // Each license file is deleted if present and then created again empty, so
                    // both paths still exist but hold no content.
                    File f = new File(ProductInfo.getDirectory("license.properties"));
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    f = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // EXPIRE_REGISTRATION: license has lapsed; show purchase and latest-changes links and stop.
            if (version.startsWith("EXPIRE_REGISTRATION")) {
                try {
                    param = new HashMap();
                    param.put("cmd", "UPDATE_DATE");
                    param.put("product", AppSettings.appCode);
                    String expire = AppUtils.sendRequest("www.product-vendor.example/upgrade/get.php", param, true);
                    String lang = messages.getLanguage();
                    String urlSpell = "eng";
                    String urlManual;
                    // Each language picks both the URL path segment and the matching history page.
                    // Unknown languages fall back to the "eng" pages.
                    if (lang.equalsIgnoreCase("en")) {
                        urlSpell = "eng";
                        urlManual = "https://www.product-vendor.example/eng/easydochistory.php";
                    } else if (lang.equalsIgnoreCase("zh")) {
                        urlSpell = "chi";
                        urlManual = "https://www.product-vendor.example/chi/easydoc-history.php";
                    } else if (lang.equalsIgnoreCase("gb")) {
                        urlSpell = "s_chi";
                        urlManual = "https://www.product-vendor.example/s_chi/easydoc-history.php";
                    } else {
                        urlSpell = "eng";
                        urlManual = "https://www.product-vendor.example/eng/easydochistory.php";
                    }
                    Encryptor en = new Encryptor();
                    String url = "https://www.product-vendor.example/" + urlSpell + "/order-upgrade.php?id=" + en.encrypt(AppUtils.readLicenseValue("LICENSE_ID"));
                    SupportLinkListener listener = new SupportLinkListener(this, url);
                    ManualLinkListener manualListener = new ManualLinkListener(this, urlManual);
                    String tempStr = "";
                    // tempStr is set only when a "v" appears after the first character. It then
                    // runs from that "v" to the end of the reply, and otherwise stays empty.
                    if (version.indexOf("v") > 0) {
                        tempStr = version.substring(version.indexOf("v"));
                    }
                    String[] msg;
                    // The expiry date shown is the reply with the expiry status prefix removed.
                    // The second line uses the date returned by the separate UPDATE_DATE request.
                    msg = new String[]{messages.format("ccFrame.expireLicenseMesgUpdate1", new String[]{tempStr, LicenseKeyFormatter.packageVersion}), messages.translate("ccFrame.expireLicenseMesgUpdate2") + expire + "\n" + messages.translate("ccFrame.expireLicenseMesgUpdate3") + DateUtils.formatDate(DateUtils.replaceText(version, LicenseManager.expireRegistrationStatus, "")) + messages.translate("ccFrame.expireLicenseMesgUpdate4")};
                    ConfigStore.showMessage(this, messages.translate("ccFrame.expireLicenseUpdate"), messages.translate("ccFrame.expireLicenseUpdate"), msg, null, null, null, messages.translate("ccFrame.purchaseUpgrade"), ImageLoader.loadIcon("images/purchase_upgrade.png"), listener, messages.translate("ccFrame.viewLatestChanges"), ImageLoader.loadIcon("images/search16.png"), manualListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // A "CONSOLE" build counts as version 0; otherwise use the part before the "-".
            localVer = 0;
            localVersion = LicenseKeyFormatter.packageVersion;
            if (!LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
                // This expects a "-" in the package version. With none, indexOf returns -1,
                // substring throws, and the outer catch reports "latest version".
                localVersion = LicenseKeyFormatter.packageVersion.substring(0, LicenseKeyFormatter.packageVersion.indexOf("-"));
                localVer = Integer.parseInt(DateUtils.replaceAll(localVersion, ".", ""));
            }
            // Both versions become integers by dropping the dots, so a reply of "2.1.0" gives 210.
            // A local "2.0.9-x" gives 209, and 210 > 209 offers the update. A reply that is not
            // numeric after the dots are removed throws, and the outer catch handles it.
            newVer = Integer.parseInt(DateUtils.replaceAll(version, ".", ""));
            // The update dialog appears only when checkDbPatch() is false and the remote version
            // is strictly higher. Equal versions get the "is latest" message.
            if (!ProductInfo.checkDbPatch() && newVer > localVer) {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                UpdateDialog updFrame = new UpdateDialog(this, messages, localVersion, version);
                updFrame.initUi();
                if (updFrame.isConfirmed()) {
                    Preferences prefs = Preferences.userRoot();
                    if (!DateUtils.isWindows()) {
                        ProcessBuilder builder = new ProcessBuilder("..\\runtime\\bin\\javaw.exe", "-jar",
                                ".\\" + jarName,
                                AppSettings.appCode, "EasyBilling.exe", "U843860872737274649",
                                LicenseKeyFormatter.packageTitle.substring(0, 4));
                        builder.start();
                    } else {
                        ProcessBuilder builder = new ProcessBuilder("java", "-jar",
                                ProductInfo.getJavaDir() + File.separator + jarName,
                                AppSettings.appCode, "EasyBilling.cfg", "U843860872737274649",
                                LicenseKeyFormatter.packageTitle.substring(0, 4),
                                ProductInfo.getBundleRoot());
                        builder.start();
                    }
                    // Continue only if the preference under this key reads "init" after a 2.2
                    // second wait. Otherwise the update is reported as failed and the application
                    // keeps running.
                    Thread.sleep(2200);
                    if (prefs.get("U843860872737274649", "").equalsIgnoreCase("init")) {
                        // Reset the key to "false" so a later update check does not act on a stale
                        // "init".
                        prefs.put("U843860872737274649", "false");
                        Thread.sleep(1000);
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        // Dispose the frame first so the window is gone while the databases shut
                        // down and the backup runs.
                        this.dispose();
                        // Read the backup settings, then shut down the databases.
                        boolean rbackup = false;
                        String rbackupFolder = "";
                        try {
                            // Read the backup settings before shutdownAll, because the backup
                            // decision is needed after the databases are down. Any read failure
                            // leaves rbackup false, so no backup is made.
                            Connection oldConn = DatabaseManager.connectExisting("easydoc");
                            ProductInfo config = new ProductInfo();
                            config.setCode("RBACKUP");
                            config.loadFromDb(oldConn);
                            if (config.getValue().equalsIgnoreCase("true")) {
                                rbackup = true;
                            }
                            config.setCode("RBACKUP_FOLDER");
                            config.loadFromDb(oldConn);
                            rbackupFolder = config.getValue();
                            oldConn.close();
                        } catch (SQLException | DatabaseException e) {
                        }
                        DatabaseManager.shutdownAll();
                        if (rbackup) {
                            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HHmmss");
                            String backDate = f.format(Calendar.getInstance().getTime());
                            // The default workspace is named in the backup file by its translated
                            // label, not its internal name. The file name has the form
                            // "EasyBilling-<workspace>-<yyyyMMdd-HHmmss>.zip".
                            String workspaceName = messages.translate("workspaceFrame.default");
                            if (!MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
                                workspaceName = MainLauncher.workspaceManager.getCurrentName();
                            }
                            File backupFile = new File(rbackupFolder, "EasyBilling-" + workspaceName + "-" + backDate + ".zip");
                            CustomerStore.createBackup(new File(MainLauncher.dataFolder), backupFile, false);
                        }
                        // The process ends here whether or not a backup was made, so nothing after
                        // the updater launch runs.
                        System.exit(0);
                    } else {
                        String[] msg2 = {messages.translate("ccFrame.updateCannotInit")};
                        ConfigStore.showMessage(this, messages.translate("updateFrame.update"), messages.translate("ccFrame.updateFail"), msg2, null);
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                }
            } else {
                String msg[] = {messages.translate("updateFrame.isLatest")};
                ConfigStore.showMessage(this, messages.translate("updateFrame.update"), messages.translate("updateFrame.update"), msg, null);
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String msg[] = {messages.translate("updateFrame.isLatest")};
            ConfigStore.showMessage(this, messages.translate("updateFrame.update"), messages.translate("updateFrame.update"), msg, null);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
    }

}
