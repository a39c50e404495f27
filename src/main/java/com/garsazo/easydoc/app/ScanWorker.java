/*
 * SwingWorker that gathers every file under a folder with FileOps.collectAllFiles and passes the
 * folder and the list to FileCache.processFolder in the background. When finished, it wakes all
 * threads waiting on AppSettings.lock.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.util.FileOps;

final class ScanWorker extends SwingWorker<Object, Object> {

	private final File file;

	ScanWorker(final MainLauncher launcher, final File file) {
		this.file = file;
	}

	@Override
	protected final void done() {
		// Wake up the threads waiting on the shared lock
		synchronized (AppSettings.lock) {
			// done runs on the event dispatch thread after doInBackground ends, even if it threw.
			// notifyAll requires the caller to hold the monitor, hence the synchronized block.
			AppSettings.lock.notifyAll();
		}
	}

	@Override
	protected final Object doInBackground() {

		final ArrayList<File> files = new ArrayList<>();
		FileOps.collectAllFiles(this.file, files);
		FileCache.processFolder(this.file, files);

		return null;
	}

}
