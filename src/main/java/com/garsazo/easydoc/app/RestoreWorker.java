/*
 * Restores from a backup ZIP on a SwingWorker thread and reports the outcome on the event thread.
 * performRestore shuts the databases down, releases the workspace lock, optionally copies the data
 * folder aside, moves current data items into temp and extracts the ZIP. It then either writes the
 * saved license text back or moves the old items back. done() disposes the modal progress dialog
 * passed in by RestoreProgressThread, which lets that thread return. It then exits the program or
 * shows a failure message, depending on the restoreSucceeded flag that performRestore sets.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

/**
 * Background job to restore. To avoid freezing the user interface.
 */
final class RestoreWorker extends SwingWorker {
    /** Whether restore succeed. */
    private boolean restoreSucceeded = false;
    /** Object of backup zip file. */
    private File backupFile;
    /** Whether to keep a backup of existing data folder. */
    private boolean keepBackup;

    /** Parent thread. */
    private RestoreProgressThread owner;
    /** Show a popup dialog. */
    private final JDialog dialog;

    /**
     * @param parent parent thread of this job.
     * @param backupPath full path name of backup zip.
     * @param keep whether to keep a backup of existing data folder.
     * @param warnDlg to show a popup dialog for the restore process.
     */
    RestoreWorker(final RestoreProgressThread parent,
            final String backupPath,
            final boolean keep, final JDialog warnDlg) {
        super();
        owner = parent;
        dialog = warnDlg;
        // Only the path is kept here; the file is not checked until CustomerStore.restoreBackup
        // reads it.
        backupFile = new File(backupPath);
        keepBackup = keep;
    }

    /**
     * Close database, move current data folder to temp backup
     * and extract backup data.
     * If successful to restore, write back license; otherwise, roll back.
     * @return nothing.
     */
    private Void performRestore() {

        try {
            System.out.println("Restore process start...");
            owner.restoreAction.mainFrame.frame.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Databases are shut down and the workspace lock released before any file under the
            // data folder is moved or deleted below.
            DatabaseManager.shutdownAll();
            System.out.println("...release token");
            MainLauncher.workspaceLock.release();
            System.out.println("...keep license");
            File licenseFile = new File(
                    ProductInfo.getDirectory("license.properties"));
            // The license text is read before the moves, so it can be written back after the ZIP
            // has been extracted into the data folder.
            String licenseContent = FileOps.readText(licenseFile);
            // With keepBackup set, a dated copy of the whole data folder is made beside it before
            // anything is moved. An existing copy with the same suffix is emptied first, so a
            // second restore on the same day overwrites the earlier copy.
            if (keepBackup) {
                System.out.println("...keep backup");
                //get today's date
                Calendar rightNow = Calendar.getInstance();
                // Builds a yyyyMMdd suffix. Calendar.MONTH is zero-based, so index 2 becomes "03",
                // and a day of 9 becomes "09", giving eight digits appended to the data folder
                // path after a hyphen.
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
                // cleanup existing folder
                FileOps.deleteContents(new File(
                        MainLauncher.dataFolder + "-" + strYear));
                // copy rather than move
                FileOps.copyTree(new File(MainLauncher.dataFolder),
                        new File(MainLauncher.dataFolder + "-" + strYear));
            }
            System.out.println("...empty temp");
            File backupDir = new File(
                    ProductInfo.getDirectory("temp"));
            // The temp directory is emptied first so that, after the moves, it holds only the
            // items taken from the current data folder, which is what the rollback branch moves
            // back.
            FileOps.deleteContents(backupDir);
            System.out.println("...move folder");
            // Five folders and three files are moved out of the data folder; the rollback branch
            // deletes and restores this same list, so an item added here must be added there too.
            FileOps.moveDirectory(
                    new File(MainLauncher.dataFolder, "db"), backupDir, true);
            FileOps.moveDirectory(
                    new File(MainLauncher.dataFolder, "Folder"), backupDir, true);
            FileOps.moveDirectory(
                    new File(MainLauncher.dataFolder, "log"), backupDir, true);
            FileOps.moveDirectory(
                    new File(MainLauncher.dataFolder, "Report"), backupDir, true);
            FileOps.moveDirectory(
                    new File(MainLauncher.dataFolder, "source"), backupDir, true);
            FileOps.moveFileToDir(
                    new File(MainLauncher.dataFolder, "Disclaimer.txt"),
                    backupDir, true);
            FileOps.moveFileToDir(
                    new File(MainLauncher.dataFolder, "license.properties"),
                    backupDir, true);
            FileOps.moveFileToDir(
                    new File(MainLauncher.dataFolder, "Readme.txt"),
                    backupDir, true);
            // Extraction targets the data folder itself, which now lacks the moved items.
            System.out.println("...extract");
            // restore backup ZIP to workspace
            CustomerStore.restoreBackup(
                     backupFile, new File(MainLauncher.dataFolder), true);

            System.out.println("...validate");
            File tempDb = new File(
                    ProductInfo.getDirectory("db"), "easydoc.script");
            File tempDbConfig = new File(
                    ProductInfo.getDirectory("db"), "easydoc.properties");
            // The restore counts as good only when both easydoc.script and easydoc.properties
            // exist in ProductInfo.getDirectory("db"); a missing one sends control to the
            // rollback.
            if (tempDb.exists() && tempDbConfig.exists()) {
                // restored folder looks OK, write back license
                restoreSucceeded = true;
                System.out.println("...write back license");
                // Overwrites licenseFile with the text read before the moves, replacing any copy
                // the extraction left there.
                FileOps.writeText(licenseFile, licenseContent);
            }
            else {
                // restore failed, restore previous data
                System.out.println("...roll back");
                // Rollback first deletes every item the extraction may have written under the same
                // names, then moves the copies held in temp back into the data folder.
                restoreSucceeded = false;
                // remove restoring content
                FileOps.deleteRecursive(new File(
                        MainLauncher.dataFolder, "db"));
                FileOps.deleteRecursive(new File(
                        MainLauncher.dataFolder, "Folder"));
                FileOps.deleteRecursive(new File(
                        MainLauncher.dataFolder, "log"));
                FileOps.deleteRecursive(new File(
                        MainLauncher.dataFolder, "Report"));
                FileOps.deleteRecursive(new File(
                        MainLauncher.dataFolder, "source"));
                (new File(
                        MainLauncher.dataFolder, "Disclaimer.txt")).delete();
                (new File(
                        MainLauncher.dataFolder, "license.properties"))
                        .delete();
                (new File(MainLauncher.dataFolder, "Readme.txt")).delete();
                // put previous content back to workspace
                FileOps.moveDirectory(
                        new File(backupDir, "db"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveDirectory(
                        new File(backupDir, "Folder"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveDirectory(
                        new File(backupDir, "log"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveDirectory(
                        new File(backupDir, "Report"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveDirectory(
                        new File(backupDir, "source"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveFileToDir(
                        new File(backupDir, "Disclaimer.txt"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveFileToDir(
                        new File(backupDir, "license.properties"),
                        new File(MainLauncher.dataFolder), true);
                FileOps.moveFileToDir(
                        new File(backupDir, "Readme.txt"),
                        new File(MainLauncher.dataFolder), true);
            }
        }
        catch (IOException ex) {
            // An IOException is only printed; it skips the remaining steps of the try block, and
            // control goes on to reset the cursor and return.
            ex.printStackTrace();
        }

        // setCursor is called here from the worker thread; done() also resets it on the event
        // thread.
        owner.restoreAction.mainFrame.frame.setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return null;
    }

    /**
     * Refresh the UI, close the progress dialog and report the restore result.
     */
    @Override
    protected final void done() {
        owner.restoreAction.mainFrame.frame.validate();
        owner.restoreAction.mainFrame.frame.repaint();
        // Disposing the modal dialog ends its setVisible call in RestoreProgressThread.
        dialog.dispose();
        owner.restoreAction.mainFrame.frame.setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (restoreSucceeded) {
            System.out.println("...shutdown");
            String[] msg = new String[] {
                    owner.restoreAction.mainFrame.frame.messages.translate(
                    "ccFrame.restored") };
            ConfigStore.showMessage(
                    owner.restoreAction.mainFrame.frame,
                    owner.restoreAction.mainFrame.frame.messages.translate(
                            "ccFrame.restore"),
                    owner.restoreAction.mainFrame.frame.messages.translate(
                    "ccFrame.restore"),
                    msg, null);
            // The process exits once the success message call returns; no reload happens in this
            // run.
            System.exit(0);
        }
        else {
            System.out.println("...prompt fail");
            // Failure, including an IOException before the validation step, shows a translated
            // message and leaves the program running.
            String[] msg = new String[] {
                    owner.restoreAction.mainFrame.frame.messages.translate(
                            "ccFrame.restoredFails") };
            ConfigStore.showMessage(
                    owner.restoreAction.mainFrame.frame,
                    owner.restoreAction.mainFrame.frame.messages.translate(
                            "ccFrame.restoredFailed"),
                    owner.restoreAction.mainFrame.frame.messages.translate(
                            "ccFrame.restoredFailed"),
                    msg, null);
        }
    }

    /**
     * Entry of background task.
     * @return no return.
     */
    @Override
    protected final Object doInBackground() {
        // Runs on a SwingWorker background thread; done() does not use the null result.
        return performRestore();
    }
}
