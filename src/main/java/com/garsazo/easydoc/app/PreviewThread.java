/*
 * Runs Report.autoSave for the previewed file on its own thread, and only when
 * AppSettings.quickExportAutoPreview is set.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import com.garsazo.easydoc.report.Report;

final class PreviewThread extends Thread {
	// Instance Members
	private final Report report;
	private final File file;

	PreviewThread(PreviewAction owner, Report report, File file) {
		super();

		this.report = report;
		this.file = file;
	}

	@Override
	public final void run() {
		if (AppSettings.quickExportAutoPreview) {
			report.autoSave(file);
		}
	}
}
