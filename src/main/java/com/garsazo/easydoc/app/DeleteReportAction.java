package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;

import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.MessageThread;

/**
 * Deletes a report file and update the report list.
 * 
 */
final class DeleteReportAction implements Runnable {
	private ActionHandler2 owner;

	DeleteReportAction(ActionHandler2 owner) {
		this.owner = owner;
	}

	/**
	 * Deletes all selected report files after confirmation and then clears the selection.
	 */
	@Override
	public final void run() {
		// Check report selection
		if (owner.frame.fileSelection.selectedFiles != null && owner.frame.fileSelection.selectedFiles.length > 0) {
			// Show message dialog
			MessageDialog msg = new MessageDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("ccFrame.deleteReportConfirm"), owner.frame.messages
					.translate("ccFrame.confirmation"));
			msg.enableDeleteMode();

			// Delete report
			if (msg.showDialog() == 0) {
				// Delete all selected reports
				ArrayList<File> list = new ArrayList<File>();
				
				for (int i = 0; i < owner.frame.fileSelection.selectedFiles.length; i++) {
					// Delete file
					owner.frame.fileSelection.selectedFiles[i].delete();
					list.add(owner.frame.fileSelection.selectedFiles[i]);
				}
				
				// Remove from index
				FileIndex.removeFromIndex(list);

				// Reset index and update selection
				owner.frame.fileSelection.selectedFiles = null;
				// Selection is reset before updateSelection() so the frame shows nothing selected.
				owner.frame.fileSelection.selectedRow = -1;
				owner.frame.fileSelection.updateSelection();
			}
		} else {
			// Show no report was selected
			new MessageThread(owner.frame, owner.frame.messages.translate("ccFrame.selectReport")).start();
		}
	}
}
