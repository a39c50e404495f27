/*
 * Bound to Enter in the report table; it opens, through DocumentOpener, each file last stored in
 * selectedFiles, passing along the file's extension.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DateUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenReportAction extends AbstractAction {
	private ReportDialog dialog;

	OpenReportAction(ReportDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// selectedFiles is null when nothing is selected or the table is empty.
		if (dialog.selectedFiles == null) {
			return;
		}
		if (dialog.selectedFiles.length > 0) {
			for (int i = 0; i < dialog.selectedFiles.length; i++) {
				new DocumentOpener(dialog.owner, dialog.messages, dialog.selectedFiles[i], DateUtils.getExtension(dialog.selectedFiles[i]), false);
			}
		}
	}
}
