/*
 * Runs the archive in doInBackground off the event thread and closes the dialog from done on the
 * event thread.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.util.CustomerStore;

/**
 * Backup confirmed in the quit dialog: zips the workspace into the backup folder while the modal
 * progress dialog is shown, then closes that dialog. The skip button cancels this worker.
 */
final class BackupOnExitWorker extends SwingWorker {
	private final String workspaceLabel;
	private final String backupFolder;
	private final JDialog dialog;

	BackupOnExitWorker(final AppSettings frame, final String workspaceLabel, final String backupFolder, final JDialog dialog) {
		super();
		this.workspaceLabel = workspaceLabel;
		this.backupFolder = backupFolder;
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground() {
		// Named "EasyBilling-" + label + "-" + yyyyMMdd-HHmmss + ".zip", the form confirmQuit prunes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
		// The stamp has one-second resolution, so two backups of one label within the same second
		// get the same name.
		String dateStamp = dateFormat.format(Calendar.getInstance().getTime());
		File backupFile = new File(backupFolder, "EasyBilling-" + workspaceLabel + "-" + dateStamp + ".zip");
		// Cancelling this worker stops the walk, and the partial archive is deleted.
		CustomerStore.createBackupWithProgress(new File(MainLauncher.dataFolder), backupFile, false, this);
		// The worker produces no value; only its side effects and done matter.
		return null;
	}

	/**
	 * done runs on the event thread after doInBackground ends, including when the worker was
	 * cancelled, so the dialog closes either way.
	 */
	@Override
	protected final void done() {
		// Disposing the modal dialog lets confirmQuit go on with pruning and exit.
		dialog.dispose();
	}
}
