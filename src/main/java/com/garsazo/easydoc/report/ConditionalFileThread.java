/*
 * Writes the owner Document3 to the given file in the background when quick-export auto-print is
 * enabled.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;

import java.io.File;

final class ConditionalFileThread extends Thread {
	
	private Document3 owner;
	private final File file;

	
	ConditionalFileThread(Document3 owner, File file) {
		super();
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public final void run() {
		// If the setting is off, the thread ends without doing anything.
		if (AppSettings.quickExportAutoPrint) {
			this.owner.exportToFile(this.file);
		}
	}

}
