/*
 * Prints the first selected file through Report. A file whose extension is "raw" gets a message
 * box instead, and an empty selection gets a hint on a MessageThread.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;

final class OpenReportTask implements Runnable {

	private ActionHandler2 frame;

	OpenReportTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		if ((this.frame.frame.fileSelection.selectedFiles != null)
				&& (this.frame.frame.fileSelection.selectedFiles.length > 0)) {
			// The wait cursor stays set while the report loads and prints, and is
			// reset to the default cursor afterwards.
			this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Only the first selected file is used, even when several are selected.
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
				// A null result from loadReport means nothing is printed, but the cursor is still
				// restored below.
				if (report != null) {
					report.print(file);
				}

			}

			this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			// When there is no selection, no cursor change happens and only the select-report hint
			// runs on its own thread.
			new com.garsazo.easydoc.util.MessageThread(this.frame.frame,
					this.frame.frame.messages.translate("ccFrame.selectReport"))
					.start();
		}
	}
}
