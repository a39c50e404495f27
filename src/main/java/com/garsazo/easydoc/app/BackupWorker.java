/*
 * Runs the database backup on a SwingWorker background thread and reports the outcome once it
 * finishes. doInBackground delegates to backupDatabase, which shuts the databases down, writes a
 * backup of the data folder to the chosen file and reopens the main database. done then disposes
 * the progress dialog from BackupProgressThread, restores the cursor and shows a success or
 * failure message. The succeeded flag is the only state handed from the background step to done;
 * on success done also records the backup path and time.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

/**
 * SwingWorker to handle the backup process in the background.
 */
final class BackupWorker extends SwingWorker {
	/**
	 * Set only after createBackup returns without an exception; done reads it to choose between
	 * the success and failure paths.
	 */
	private boolean succeeded = false;
	private File file;
	private BackupProgressThread thread;
	private final JDialog dialog;
	private final String path;

	BackupWorker(final BackupProgressThread thread, final String path, final JDialog dialog) {
		super();
		this.thread = thread;
		this.path = path;
		this.dialog = dialog;
		// Built from the same path that done stores on success; on failure done deletes this file.
		file = new File(path);
	}

	/**
	 * Called to perform the database backup operation.
	 *
	 * @return null (no return value needed).
	 */
	private Void backupDatabase() {
		try {
			this.thread.owner.handler.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Every database is shut down before the data folder is backed up, and the main
			// database is reopened only afterwards.
			DatabaseManager.shutdownAll();
			CustomerStore.createBackup(new File(MainLauncher.dataFolder), file, true);
			// Set before reconnecting, so an exception while reopening the main database still
			// leaves the backup counted as successful.
			succeeded = true;
			Connection conn = DatabaseManager.connectExisting("easydoc");
			conn.commit();
			conn.close();
		} catch (SQLException ignored) {
			ignored.printStackTrace();
		}
		this.thread.owner.handler.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return null;
	}

	@Override
	protected final void done() {
		this.thread.owner.handler.frame.validate();
		this.thread.owner.handler.frame.repaint();
		// Disposing the modal dialog lets the blocked setVisible call in BackupProgressThread
		// return.
		dialog.dispose();
		this.thread.owner.handler.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		if (succeeded) {
			String[] array = new String[1];
			array[0] = this.thread.owner.handler.frame.messages.translate(
					"ccFrame.backuped"
			);
			ConfigStore.showMessage(
					this.thread.owner.handler.frame,
					this.thread.owner.handler.frame.messages.translate(
							"ccFrame.backup"),
					this.thread.owner.handler.frame.messages.translate(
							"ccFrame.backup"
					),
					array,
					null
			);
			Connection conn = null;
			try {
				conn = DatabaseManager.connectExisting("easydoc");
				// One ProductInfo is reused: the file entry is saved first, then its code and
				// value are overwritten and saved again as the time entry.
				ProductInfo prod = new ProductInfo();
				prod.setCode("MANUAL_BACKUP_FILE");
				prod.setValue(path);
				prod.saveToDb(conn);
				prod.setCode("MANUAL_BACKUP_TIME");
				prod.setValue(
						DateUtils.format(new Timestamp(System.currentTimeMillis()), "Y-M-D h:m:s")
				);
				prod.saveToDb(conn);
			} catch (DatabaseException ignored) {
				ignored.printStackTrace();
			} finally {
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException ignored) {
					ignored.printStackTrace();
				}
			}
		} else {
			// On failure the target file is deleted before the failure message is shown.
			file.delete();
			String[] array = new String[1];
			array[0] = this.thread.owner.handler.frame.messages.translate(
					"ccFrame.backupCannotComplete"
			);
			ConfigStore.showMessage(
					this.thread.owner.handler.frame,
					this.thread.owner.handler.frame.messages.translate(
							"ccFrame.backupFails"),
					this.thread.owner.handler.frame.messages.translate(
							"ccFrame.backupFails"
					),
					array,
					null
			);
		}
	}

	/**
	 * Runs off the event thread; its null result is unused, since done relies on succeeded.
	 */
	@Override
	protected final Object doInBackground() {
		return backupDatabase();
	}

}
