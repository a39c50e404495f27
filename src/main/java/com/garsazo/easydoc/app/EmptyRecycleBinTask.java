/*
 * After confirmation, clears the recycle folder on disk, then the recycle table, then the search
 * index for the deleted files. It then shows the bin again with no selection.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.easydoc.dao.RecycleDao;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;

/**
 * Empties the recycle bin after confirmation: every file in the recycle directory (but its
 * file.list and readme.txt) is deleted, with every recycle bin entry. The recycle bin is then
 * shown again.
 */
final class EmptyRecycleBinTask implements Runnable {
	private ActionHandler2 owner;

	EmptyRecycleBinTask(ActionHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MessageDialog msg = new MessageDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("ccFrame.emptyRecycleBinConfirm"), owner.frame.messages
				.translate("ccFrame.confirmation"));
		msg.enableDeleteMode();

		// Option 0 is the confirming choice.
		if (msg.showDialog() == 0) {
			File recycleFolder = new File(ProductInfo.getDirectory("recycle"));
			// listFiles returns null when the folder is missing or unreadable. Nothing is then
			// deleted on disk, but the database, index and display steps still run.
			File[] contents = recycleFolder.listFiles();
			ArrayList<File> list = new ArrayList<File>();
			if (contents != null) {
				for (int i = 0; i < contents.length; i++) {
					File file = contents[i];
					// file.list and readme.txt belong to the recycle directory itself.
					if (file.getName().equalsIgnoreCase("file.list") || file.getName().equalsIgnoreCase("readme.txt")) {
						continue;
					}
					if (file.isDirectory()) {
						// Subfolders are removed whole and are not added to list, so only
						// top-level files go to the index removal.
						FileOps.deleteRecursive(file);
					} else {
						file.delete();
						list.add(file);
					}
				}
			}
			// A database failure is only printed; the index update and the redisplay still follow.
			try {
				Connection connection = DatabaseManager.connectExisting("easydoc");
				new RecycleDao().deleteAll(connection);
				connection.close();
			} catch (SQLException | DatabaseException e) {
				e.printStackTrace();
			}
			FileIndex.removeFromIndex(list);

			// The old selection points at deleted files, so it is dropped before the bin is shown
			// again.
			owner.frame.selectedFiles = null;
			DeletePermanentlyTask.showRecycleBin(owner);
		}
	}
}
