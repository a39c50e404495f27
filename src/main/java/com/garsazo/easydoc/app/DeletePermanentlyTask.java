/*
 * A Runnable of ActionHandler2 that works on the main window's selectedFiles. After confirmation,
 * each file loses its version files, its companion folder, the file itself and its ExportRecord,
 * all on one connection. Every processed file is collected for FileIndex.removeFromIndex, which
 * runs even when the database fails. showRecycleBin is static so that other commands can reopen
 * the recycle folder the same way.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.MessageThread;

/**
 * Deletes the documents selected in the recycle bin for good, after confirmation: each file with
 * its ".files" directory and its version files, and its recycle bin entry. The recycle bin is then
 * shown again.
 */
final class DeletePermanentlyTask implements Runnable {
	private ActionHandler2 owner;

	DeletePermanentlyTask(ActionHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// A null selection and an empty one both fall to the hint in the else branch.
		if (owner.frame.selectedFiles != null && owner.frame.selectedFiles.length > 0) {
			MessageDialog msg = new MessageDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("ccFrame.deletePermanentlyConfirm"), owner.frame.messages
					.translate("ccFrame.confirmation"));
			msg.enableDeleteMode();

			// Option 0 is the confirming choice.
			if (msg.showDialog() == 0) {
				// Collects each file as it is processed; because removeFromIndex runs after the
				// try, the files handled before a database failure are still removed from the
				// index.
				ArrayList<File> list = new ArrayList<File>();
				try {
					Connection connection = DatabaseManager.connectExisting("easydoc");
					for (int i = 0; i < owner.frame.selectedFiles.length; i++) {
						File file = owner.frame.selectedFiles[i];
						// Version files go first, then the companion folder, then the document
						// file; all are found from the document's path, so its File must still
						// name it.
						for (Iterator it = FileOps.listVersionFiles(file).iterator(); it.hasNext();) {
							((File) it.next()).delete();
						}
						FileOps.deleteRecursive(new File(file.getParent(), file.getName() + ".files"));
						// The result of delete is not checked; the file goes into the index list
						// either way.
						file.delete();
						list.add(file);

						ExportRecord exportRecord = new ExportRecord();
						exportRecord.setName(file.getName());
						// The record to delete is identified by the file name alone; no other
						// field is set.
						exportRecord.delete(connection);
					}
					connection.close();
				} catch (SQLException | DatabaseException e) {
					// A failure ends the loop, but the index update, the clearing of the selection
					// and the redisplay below still run.
					e.printStackTrace();
				}
				FileIndex.removeFromIndex(list);

				// The selection is cleared before the folder is shown again, since its files are
				// gone.
				owner.frame.selectedFiles = null;
				showRecycleBin(owner);
			}
		} else {
			// With nothing selected, only a hint is shown.
			new MessageThread(owner.frame, owner.frame.messages.translate("ccFrame.clickHighlighted")).start();
		}
	}

	/** Opens the recycle bin again, listing every document, as the recycle bin button does. */
	static void showRecycleBin(ActionHandler2 owner) {
		DocumentRecord record = new DocumentRecord();
		record.setRename(owner.frame.messages.translate("ccFrame.allDocument"));
		// The blank search text and the status with allStatusId let every document in the recycle
		// folder through, whatever its text or status.
		owner.frame.openFolderWithOptions(null, new File(ProductInfo.getDirectory("recycle")), "", record,
				new DateRangeOption(owner.frame.messages.translate("ccFrame.lastAll"), AppSettings.defaultTimeFilter),
				new Status(AppSettings.allStatusId, ""), true, null, "", true);
	}
}
