/*
 * Lets the user pick one or more files to load and writes the choice into the owning
 * LoadFileDialog's path field. When DateUtils.isMac() holds it uses a ConditionalFileDialog
 * filtered by LoadFileFilter. Otherwise it uses a JFileChooser whose filter lists only the
 * document extensions that the dialog's fileTypeSettings allow. Both paths open in
 * AppSettings.lastOpenFolder and preselect the current path text. On success both store the parent
 * folder of the first selected file back into lastOpenFolder, so the next browse starts there.
 */
package com.garsazo.easydoc.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import com.garsazo.easydoc.util.ConditionalFileDialog;
import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.report.DocumentRecord;

/**
 * Open button listener
 *
 */
final class BrowseListener implements
        ActionListener {
    /** The load dialog parent. */
    LoadFileDialog dialog;
    /**
     * Constructor.
     * @param dialog The dialog
     */
    BrowseListener(LoadFileDialog dialog) {
        // Every click reads pathField, languageBundle, parentFrame and fileTypeSettings from this
        // dialog, so it must be the dialog whose showLoadDialog created the button.
        this.dialog = dialog;
    }

    /**
     * Call OS default open dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        try {
            if (DateUtils.isMac()) {
                ConditionalFileDialog loadDialog =
                        new ConditionalFileDialog(dialog, dialog.languageBundle.translate
                                ("loadFromFrame.loadFromFile"), FileDialog.LOAD);
                // Multiple mode lets several files be returned. LoadFileFilter reaches
                // fileTypeSettings through this listener's dialog field.
                loadDialog.setMultipleMode(true);
                loadDialog
                        .setFilenameFilter(new LoadFileFilter(this));
                loadDialog.setDirectory((new File(AppSettings.lastOpenFolder))
                        .getAbsolutePath());
                // An empty path field leaves the dialog's default file; any other text is
                // preselected as an absolute path.
                if (dialog.pathField.getText().length() > 0) {
                    loadDialog.setFile((new File(dialog.pathField.getText()))
                            .getAbsolutePath());
                }
                loadDialog.setVisible(true);
                // AWT FileDialog reports a cancelled dialog as a null file, so cancelling leaves
                // the path field and lastOpenFolder untouched.
                if (loadDialog.getFile() != null) {
                    File[] files = loadDialog.getFiles();
                    if (files.length > 0) {
                        // With several files each absolute path is wrapped in double quotes and
                        // the list is passed to DateUtils.join with a comma separator. For
                        // example, paths /x/a and /x/b each get their own quotes before joining. A
                        // single file is stored bare and trimmed.
                        if (files.length != 1) {
                            String[] fileNames = new String[files.length];
                            for (int i = 0; i < files.length; i++) {
                                fileNames[i] = "\"" + files[i].getAbsolutePath() + "\"";
                            }
                            dialog.pathField.setText(DateUtils.join(
                                    fileNames, ","));
                        } else {
                            dialog.pathField.setText(files[0].getAbsolutePath()
                                    .trim());
                        }
                        // The first file's folder is remembered even when several files were
                        // picked.
                        AppSettings.lastOpenFolder = files[0].getParent();
                    }
                }
            } else {
                JFileChooser fc = new JFileChooser();
                File selectedDirectory = new File(AppSettings.lastOpenFolder);
                final File checkDirectory = selectedDirectory;
                // The existence and readability check runs on a separate thread and gets two
                // seconds. A slow or unreachable folder therefore cannot hold up the event thread.
                // A false result, a timeout, an interrupt or any other failure all fall back to
                // the user's home directory.
                ExecutorService executor =
                        Executors.newSingleThreadExecutor();
                Callable<Boolean> task = () -> checkDirectory.exists()
                        && checkDirectory.canRead();
                Future<Boolean> futureTask = executor.submit(task);
                try {
                    if (futureTask.get(2, TimeUnit.SECONDS)) {
                        // The directory is readable.
                        fc.setCurrentDirectory(checkDirectory);
                    } else {
                        // The directory is not readable.
                        selectedDirectory =
                                new File(System.getProperty("user.home"));
                        fc.setCurrentDirectory(selectedDirectory);
                    }
                } catch (Exception e) {
                    // Fall back to user home directory.
                    selectedDirectory =
                            new File(System.getProperty("user.home"));
                    fc.setCurrentDirectory(selectedDirectory);
                } finally {
                    // shutdown lets the worker thread end once its task finishes. It does not
                    // cancel a check that is still running after the timeout.
                    executor.shutdown();
                }
                ArrayList<String> exts = new ArrayList<>();
                StringBuffer title = new StringBuffer();
                for (int i = 0; i < DocumentRecord.documentExts.length; i++) {
                    String extName = DocumentRecord.documentExts[i];
                    if (dialog.fileTypeSettings.isVisibleTo(extName)) {
                        exts.add(extName);
                        // assemble description text
                        if (title.length() > 0) {
                            title.append("/");
                        }
                        title.append("*." + extName);
                    }
                }
                ExtensionFileFilter filter =
                        new ExtensionFileFilter(exts, title.toString());
                fc.setFileFilter(filter);
                // Only files can be selected, several at once, which matches the quoted multi-path
                // format written below.
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setMultiSelectionEnabled(true);
                if (dialog.pathField.getText().length() > 0)
                    fc.setSelectedFile(new File(dialog.pathField.getText()));
                fc.setDialogTitle(dialog.languageBundle
                        .translate("loadFromFrame.loadFromFile"));
                fc.setApproveButtonText(dialog.languageBundle.translate("button.load"));
                // showOpenDialog blocks until the chooser closes. Only the approve result changes
                // the path field and lastOpenFolder.
                if (fc.showOpenDialog(dialog.parentFrame) == JFileChooser.APPROVE_OPTION) {
                    File[] files = fc.getSelectedFiles();
                    // Uses the same quoting and comma join as the Mac branch, so getSelectedPath
                    // sees one format on every platform.
                    if (files.length != 1) {
                        String[] fileNames = new String[files.length];
                        for (int i = 0; i < files.length; i++) {
                            fileNames[i] = "\"" + files[i].getAbsolutePath() + "\"";
                        }
                        dialog.pathField.setText(DateUtils.join(
                                fileNames, ","));
                    } else {
                        dialog.pathField.setText(fc.getSelectedFile().getAbsolutePath()
                                .trim());
                    }
                    AppSettings.lastOpenFolder = fc.getSelectedFile().getParent();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException raised anywhere in either branch is reported
            // through AppUtils.showThemeConflictError on the parent frame instead of propagating.
            AppUtils.showThemeConflictError(dialog.parentFrame, dialog.languageBundle);
        }
    }

}
