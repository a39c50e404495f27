/*
 * Deletes the selected template after confirmation: it removes the template file and its companion
 * directory from the current folder, then deletes the schedule record from the main database,
 * commits, drops it from the controller's list and reloads. File removal runs before the database
 * step, so a database exception leaves the files removed while the record and list entry remain.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.easydoc.dao.ScheduleDocDao;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.MessageThread;

/** Deletes the selected template after confirmation. */
final class DeleteTemplateTask implements Runnable {
	private ActionHandler2 handler;

	DeleteTemplateTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Connection conn;
		if (handler.frame.controller.selected != null) {
			MessageDialog dialog = new MessageDialog(
					handler.frame,
					handler.frame.messages,
					handler.frame.messages.translate("templateFrame.deleteTemplateConfirmation"),
					handler.frame.messages.translate("templateFrame.confirmation")
			);
			dialog.enableDeleteMode();

			if (dialog.showDialog() == JOptionPane.YES_OPTION) {
				try {
					File file = new File(handler.frame.currentFolder, handler.frame.controller.selected.getTemplateFile());
					file.delete();
					// The companion directory is the file name plus ".files" in the same folder,
					// e.g. "a.doc" gives "a.doc.files".
					File dir = new File(file.getParent(), file.getName() + ".files");
					FileOps.deleteRecursive(dir);

					conn = DatabaseManager.connectExisting("easydoc");
					Schedule templ = handler.frame.controller.selected;
					ScheduleDocDao dao = new ScheduleDocDao();
					dao.delete(conn, templ);
					conn.commit();
					// Removal uses the selected object itself, so it has to happen before selected
					// is reset to null below.
					handler.frame.controller.templates.remove(handler.frame.controller.selected);
					conn.close();

					handler.frame.controller.selected = null;
					handler.frame.controller.reloadTemplates();

				} catch (SQLException | DatabaseException e) {
					new MessageThread(handler.frame, String.valueOf(e.getMessage())).start();
				}
			}
		} else {
			// Ask the user to select a template first
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("templateFrame.selectTemplate")
			).start();
		}
	}

}
