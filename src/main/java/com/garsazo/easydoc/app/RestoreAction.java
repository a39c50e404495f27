package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.LicenseKeyFormatter;

/**
 * Action to restore data from a ZIP backup file.
 */
final class RestoreAction implements Runnable {
    /** Reference to the main frame. */
    final ActionHandler2 mainFrame;

    /**
     * @param parent the main frame.
     */
    RestoreAction(final ActionHandler2 parent) {
        this.mainFrame = parent;
    }

    /**
     * Show a dialog for the user to select backup file to restore,
     * and whether to keep a backup of existing data folder.
     * The actual job is performed in a separate thread.
     */
    @Override
    public final void run() {
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add("zip");

        // Nothing below runs unless the user confirms the chooser, so a cancel leaves the data
        // folder untouched.
        BackupReader restoreFrame = new BackupReader(
                mainFrame.frame, mainFrame.frame.messages);
        restoreFrame.showDialog();
        if (restoreFrame.isConfirmed()) {
            String backupPath = restoreFrame.getPath();
            boolean keepCurrent = restoreFrame.isKeepBackup();

            // get backup version number
            String zipFileComment = CustomerStore.readZipComment(
                    new File(backupPath));
            // The version check runs only when the zip comment carries the known prefix; an empty
            // or different comment goes straight to the restore.
            if (zipFileComment.length() > 0
                    && zipFileComment.startsWith(
                            "Created by EasyBilling software v")) {
                try {
                    // Example: a comment ending in "v2.1.3-beta" is cut to "2.1.3" below, then
                    // compared part by part.
                    String backupVersionStr = DateUtils.removePrefix(
                            zipFileComment,
                            "Created by EasyBilling software v", "");
                    if (backupVersionStr.indexOf("-") >= 0) {
                        backupVersionStr = backupVersionStr.substring(
                                0, backupVersionStr.indexOf("-"));
                    }
                    int backupVersion = Integer.parseInt(
                            DateUtils.removeAll(backupVersionStr, ".", ""));
                    // get current version number
                    String currentVersionStr =
                            LicenseKeyFormatter.packageVersion;
                    // The current version is reduced the same way, so both sides compare
                    // part by part.
                    if (currentVersionStr.indexOf("-") >= 0) {
                        currentVersionStr = currentVersionStr.substring(
                                0, currentVersionStr.indexOf("-"));
                    }
                    int currentVersion = Integer.parseInt(
                            DateUtils.removeAll(
                                    currentVersionStr, ".", ""));
                    // Only a newer backup prompts; an equal or older one restores without asking.
                    if (compareVersions(backupVersionStr, currentVersionStr) > 0) {
                        // backup from newer version, prompt first
                        MessageDialog confirmDialog = new MessageDialog(
                                mainFrame.frame,
                                mainFrame.frame.messages,
                                mainFrame.frame.messages.format(
                                        "ccFrame.restoreNewVersion",
                                        new String [] {
                                                backupVersionStr,
                                                currentVersionStr }),
                                mainFrame.frame.messages.translate(
                                "ccFrame.restore"));
                        // A result of 1 abandons the restore before any file is touched.
                        if (confirmDialog.showDialog() == 1) {
                            return;
                        }
                        // force backup
                        keepCurrent = true;
                        //get today's date
                        Calendar rightNow = Calendar.getInstance();
                        // Calendar.MONTH is zero-based, hence the +1; month and day are padded to
                        // two digits, so month 3 and day 5 append "0305" to the year.
                        // RestoreWorker builds the same name from its own clock reading, so the
                        // two agree only within the same day.
                        String strYear = "" + rightNow.get(Calendar.YEAR);
                        if ((rightNow.get(Calendar.MONTH) + 1) < 10) {
                            strYear = strYear + "0"
                                    + (rightNow.get(Calendar.MONTH) + 1);
                        }
                        else {
                            strYear = strYear + (rightNow.get(Calendar.MONTH)
                                    + 1);
                        }
                        if (rightNow.get(Calendar.DATE) < 10) {
                            strYear = strYear + "0"
                                    + (rightNow.get(Calendar.DATE));
                        }
                        else {
                            strYear = strYear + (rightNow.get(Calendar.DATE));
                        }
                        // The message names the dated copy and the live data folder.
                        String[] msg = new String[] { mainFrame.frame.messages.
                                translate("backupFrame.keepExistingFolder1")
                                + "\n    " + MainLauncher.dataFolder
                                + "-" + strYear + "\n\n"
                                + mainFrame.frame.messages.translate(
                                        "backupFrame.keepExistingFolder2")
                                + "\n    " + MainLauncher.dataFolder };
                        ConfigStore.showMessage(
                                mainFrame.frame,
                                mainFrame.frame.messages.translate(
                                        "backupFrame.keepExistingFolder"),
                                mainFrame.frame.messages.translate(
                                        "backupFrame.keepExistingFolder"),
                                msg, null);
                    }
                }
                catch (NumberFormatException nfe) {
                    // failed to read version number,
                    // no extra checking, let it go
                }
            }

            boolean keepFolder = keepCurrent;
            // Modal dialog owned by the main frame; the progress thread shows it and the worker
            // disposes it.
            final JDialog dialog = new JDialog(
                    mainFrame.frame, true);
            RestoreProgressThread thread = new RestoreProgressThread(
                    this, dialog, backupPath, keepFolder);
            // The restore runs on its own thread, so this method returns at once.
            thread.start();
        }
    }

    /**
     * Compare two dotted version strings numerically, part by part.
     * @param a first version.
     * @param b second version.
     * @return negative, zero or positive as a is lower, equal or higher.
     */
    private static int compareVersions(final String a, final String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }
}
