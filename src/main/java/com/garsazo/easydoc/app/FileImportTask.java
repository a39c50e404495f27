/*
 * On its own thread, subtracts the number of given files from both indexedCount and errorCount on
 * the frame, then refreshes the info label.
 */
package com.garsazo.easydoc.app;

import java.io.File;

final class FileImportTask extends Thread {
	private AppSettings frame;
	private final File[] files;

	FileImportTask(final AppSettings frame, final File[] files) {
		this.frame = frame;
		this.files = files;
	}

@Override
public final void run() {

	frame.indexedCount = frame.indexedCount - this.files.length;
	frame.errorCount = frame.errorCount - this.files.length;
	frame.updateInfoLabel();

}
}
