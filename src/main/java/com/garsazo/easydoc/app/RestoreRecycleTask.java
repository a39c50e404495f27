/*
 * Goes through the selected recycle bin files with one database connection, looking up each file's
 * recycle bin entry and the folder whose id it holds. For each file whose folder is known, it
 * moves the file, its ".files" directory and its version files, deletes the entry and renames the
 * file cache key. Restored and removed files are gathered in two lists, so the file indexes are
 * updated once at the end, even when a failure stops the loop.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.MessageThread;

/**
 * Moves the documents selected in the recycle bin back to the folder each was recycled from (the
 * folder id its recycle bin entry holds), with their ".files" directory and version files, and
 * drops their recycle bin entries. A name already taken in the folder is replaced by a free
 * random one. The recycle bin is then shown again.
 */
final class RestoreRecycleTask implements Runnable {
	private ActionHandler2 owner;

	RestoreRecycleTask(ActionHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.frame.selectedFiles == null || owner.frame.selectedFiles.length == 0) {
			// With nothing selected, only a hint is shown.
			new MessageThread(owner.frame, owner.frame.messages.translate("ccFrame.clickHighlighted")).start();
			return;
		}
		ArrayList restoredFiles = new ArrayList();
		ArrayList recycledFiles = new ArrayList();
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			ArrayList folders = Document2.loadAllSorted(connection);
			for (int i = 0; i < owner.frame.selectedFiles.length; i++) {
				File file = owner.frame.selectedFiles[i];
				ExportRecord er = new ExportRecord();
				er.setName(file.getName());
				er.setId(-1L);
				// Loads the entry of this file name, with the id of the folder it came from.
				er.insert(connection);

				Document2 folder = null;
				for (Iterator it = folders.iterator(); it.hasNext();) {
					Document2 d = (Document2) it.next();
					if (d.getId() == er.getId()) {
						folder = d;
						break;
					}
				}
				// A file whose folder is unknown stays in the recycle bin.
				if (folder == null) {
					continue;
				}

				File target = new File(folder.getFile(), file.getName());
				while (target.exists()) {
					// Math.round(Math.random() * 9.9999999E7D) gives a whole number from 0 to
					// 99999999, so a taken name becomes something like 48213377 plus "." plus the
					// part DateUtils.getExtension returns; new names are drawn until one is free.
					target = new File(folder.getFile(), Math.round(Math.random() * 9.9999999E7D) + "." + DateUtils.getExtension(file));
				}
				FileOps.moveFile(file, target);
				File src = new File(file.getParent(), file.getName() + ".files");
				FileOps.copyTree(src, new File(target.getParent(), target.getName() + ".files"));
				FileOps.deleteRecursive(src);
				// Version files are listed by the old file's path, and each one moves to the
				// target's full path plus "." plus the part DateUtils.getExtension returns for it.
				for (Iterator j = FileOps.listVersionFiles(file).iterator(); j.hasNext();) {
					File f = (File) j.next();
					FileOps.moveFile(f, new File(target.getAbsolutePath() + "." + DateUtils.getExtension(f)));
				}
				// The entry is deleted only after all the moves, so a failure before this point
				// leaves it in place.
				er.delete(connection);
				// Cache keys join the folder name and the file name, so the key moves from the
				// recycle folder plus the old name to the target folder plus the new name.
				FileCache.renameKey(file.getParentFile().getName() + file.getName(), folder.getFileName() + target.getName());
				recycledFiles.add(file);
				restoredFiles.add(target);
			}
			connection.close();
		} catch (Exception e) {
			// Files restored before the failure stay restored.
			e.printStackTrace();
		}
		// Runs even after a failure, with only the files handled so far.
		FileIndex.addToIndexes(restoredFiles);
		FileIndex.removeFromIndex(recycledFiles);

		owner.frame.selectedFiles = null;
		DeletePermanentlyTask.showRecycleBin(owner);
	}
}
