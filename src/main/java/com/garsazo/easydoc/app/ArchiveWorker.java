package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.FileOps;

/**
 * Backup of runBackupOnExit, on its own thread: zips the workspace into the instance folder, copies
 * the archive to the backup folder and keeps only the newest archives of the workspace there. When
 * the copy fails the archive stays in the instance folder and no archive is pruned.
 */
final class ArchiveWorker extends Thread {
	private final File sourceFile;
	private final File targetZip;
	private final int retention;
	private final String backupFolder;
	private final String workspaceLabel;

	ArchiveWorker(final AppSettings frame, final File sourceFile, final File targetZip, final int retention,
			final String backupFolder, final String workspaceLabel) {
		super();
		this.sourceFile = sourceFile;
		this.targetZip = targetZip;
		this.retention = retention;
		this.backupFolder = backupFolder;
		this.workspaceLabel = workspaceLabel;
	}

	@Override
	public final void run() {
		// runBackupOnExit has deleted the instance folder, so it is made again for the archive.
		sourceFile.getParentFile().mkdirs();
		CustomerStore.createBackupSilently(new File(MainLauncher.dataFolder), sourceFile, false);
		try {
			FileOps.copyFile(sourceFile, targetZip);
		} catch (IOException e) {
			e.printStackTrace();
			// the copy failed: its partial file is removed, as createBackupWithProgress does, and the archive is
			// kept and nothing pruned
			targetZip.delete();
			return;
		}
		sourceFile.delete();
		// keep only the newest backup archives of this workspace, as confirmQuit does
		if (retention > 0) {
			ArrayList fileList = new ArrayList<>();
			FileOps.collectFilesExcludingLocks(new File(backupFolder), fileList);
			ArrayList backupNames = new ArrayList<>();
			String pattern = "EasyBilling-" + workspaceLabel + "-\\d{8}-\\d{6}.zip";
			for (File f : (ArrayList<File>) fileList) {
				if (f.getName().matches(pattern)) {
					backupNames.add(f.getName());
				}
			}
			Collections.sort(backupNames);
			for (int idx = 0; idx < backupNames.size() - retention; idx++) {
				new File(backupFolder, (String) backupNames.get(idx)).delete();
			}
		}
	}
}
