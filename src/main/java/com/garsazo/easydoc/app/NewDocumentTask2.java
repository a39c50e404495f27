/*
 * Shows the view column dialog and, when confirmed, clears the document table and reopens the
 * current folder with the frame's present search text, document type, date range and status
 * selections.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;

/** Opens the view column dialog and reloads the document list when confirmed. */
final class NewDocumentTask2 implements Runnable {
	private ActionHandler2 handler;

	NewDocumentTask2(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ViewColumnDialog dialog = new ViewColumnDialog(
				handler.frame,
				handler.frame.messages
		);
		dialog.buildUi();

		if (dialog.isConfirmed()) {
			// Clearing first means the table holds only what the reopen loads.
			handler.frame.tableModel.clear();
			handler.frame.openFolderWithOptions(
					handler.frame.access.getHighlight(),
					handler.frame.currentFolder,
					handler.frame.searchField.getText(),
					(DocumentRecord) handler.frame.documentTypeCombo.getSelectedItem(),
					(DateRangeOption) handler.frame.bodyCells.getSelectedItem(),
					(Status) handler.frame.statusCombo.getSelectedItem(),
					false,
					null,
					"",
					true
			);
		}
	}

}
