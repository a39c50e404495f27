package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Show a progress dialog while restoring.
 */
final class RestoreProgressThread extends Thread {
    /** Display the progress dialog. */
    private final JDialog dialog;
    /** Full path name of backup zip. */
    private final String backupPath;
    /** Whether to keep a backup of existing data folder. */
    private final boolean keepBackup;

    /**
     * @param src source action.
     * @param dlg dialog to show for restore process.
     * @param backupFile full path name of backup zip.
     * @param keep whether to keep a backup of existing data folder.
     */
    RestoreProgressThread(final RestoreAction src, final JDialog dlg,
            final String backupFile, final boolean keep) {
        super();
        this.restoreAction = src;
        this.dialog = dlg;
        this.backupPath = backupFile;
        this.keepBackup = keep;
    }

    /**
     * Show popup dialog and start the actual restore process in background.
     */
    @Override
    public final void run() {
        // show a popup dialog
        dialog.setUndecorated(true);
        // The bar goes into a static field of AppSettings, replacing any bar stored there before.
        AppSettings.progressBar = new JProgressBar();
        Dimension barSize = AppSettings.progressBar.getPreferredSize();
        barSize.width = 300;
        barSize.height = 80;
        AppSettings.progressBar.setPreferredSize(barSize);
        AppSettings.progressBar.setIndeterminate(true);
        AppSettings.progressBar.setStringPainted(true);
        AppSettings.progressBar.setString(
                restoreAction.mainFrame.frame.messages.translate(
                "ccFrame.restoreInProgress"));
        dialog.add(AppSettings.progressBar);
        dialog.setLocation(
                restoreAction.mainFrame.frame.getToolkit()
                .getScreenSize().width / 2
                - restoreAction.mainFrame.frame.getWidth() / 2,
                restoreAction.mainFrame.frame.getToolkit()
                .getScreenSize().height / 2
                - restoreAction.mainFrame.frame.getHeight() / 2);
        // pack makes the dialog displayable, so setUndecorated must come before this line or Swing
        // rejects it.
        dialog.pack();
        // This replaces the position set above and centres the dialog on the main frame.
        dialog.setLocationRelativeTo(restoreAction.mainFrame.frame);

        // start background restore
        final RestoreWorker worker = new RestoreWorker(
                this, backupPath, keepBackup, dialog);
        // The worker starts once the modal dialog has opened, because the modal dialog blocks
        // this thread until done() disposes it.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                worker.execute();
            }
        });
        // show popup dialog
        dialog.setVisible(true);
    }

    /**Source action of this restore thread. */
    RestoreAction restoreAction;
}
