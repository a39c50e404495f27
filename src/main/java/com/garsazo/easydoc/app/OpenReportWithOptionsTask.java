/*
 * Loads the first selected file as a Report and passes it to saveAsync together with the frame's
 * file selection. A file whose extension is "raw" gets a message box instead, and an empty
 * selection gets a hint.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;

final class OpenReportWithOptionsTask implements Runnable {

	private ActionHandler2 frame;

	OpenReportWithOptionsTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		if ((this.frame.frame.fileSelection.selectedFiles != null)
				&& (this.frame.frame.fileSelection.selectedFiles.length > 0)) {
			// The wait cursor is set here; the default cursor is restored after loadReport and
			// saveAsync return.
			this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Only the first selected file is loaded, even when several are selected.
			File file = this.frame.frame.fileSelection.selectedFiles[0];
			String extension = com.garsazo.easydoc.util.DateUtils.getExtension(file);
			// The comparison is case-sensitive, so only a lowercase "raw" extension is refused.
			if (extension.equals("raw")) {
				com.garsazo.easydoc.util.ConfigStore
						.showMessage(
								this.frame.frame,
								this.frame.frame.messages
										.translate("reportFrame.report"),
								this.frame.frame.messages
										.translate("reportFrame.report"),
								new String[] { this.frame.frame.messages
										.translate("reportFrame.rawNotSupported") },
								null);
			} else {
				com.garsazo.easydoc.report.Report report = com.garsazo.easydoc.report.Report
						.loadReport(file);
				// A null result from loadReport skips saveAsync, and the cursor is still restored.
				if (report != null) {
					report.saveAsync(file, this.frame.frame.fileSelection);
				}

			}

			this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			new com.garsazo.easydoc.util.MessageThread(this.frame.frame,
					this.frame.frame.messages.translate("ccFrame.selectReport"))
					.start();
		}
	}
}
