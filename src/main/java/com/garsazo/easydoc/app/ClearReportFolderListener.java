/*
 * Clears the shown report-folder text and the dialog's reportFolder value together, so a later
 * save stores an empty QUICK_EXPORT_REPORT_FOLDER.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearReportFolderListener implements ActionListener {

	private QuickExportDialog dialog;

	ClearReportFolderListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.reportFolderField.setText("");
		dialog.reportFolder = "";
	}
}
