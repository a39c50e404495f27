/*
 * A Runnable run from ActionHandler2 that works on the main window's export model. It asks for
 * confirmation, deletes every selected Item through one ItemDao on one connection, and commits.
 * Only then does it drop the items from the model's list, clear the selection and reload. Database
 * errors are printed and shown in a MessageThread; with no selection, only a hint is shown.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.easydoc.dao.ItemDao;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.MessageThread;

/** Deletes the items selected in the main window's item list after confirmation. */
final class DeleteItemsTask implements Runnable {
	private ActionHandler2 handler;

	DeleteItemsTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// A null selection and an empty one are handled the same way: both lead to the hint in the
		// else branch.
		if (handler.frame.exportModel.selectedItems != null && handler.frame.exportModel.selectedItems.length > 0) {
			MessageDialog dialog = new MessageDialog(
					handler.frame,
					handler.frame.messages,
					handler.frame.messages.translate("itemFrame.deleteItemConfirmation"),
					handler.frame.messages.translate("ccFrame.confirmation")
			);
			dialog.enableDeleteMode();

			// Only YES deletes; any other answer closes the dialog without changing anything.
			if (dialog.showDialog() == JOptionPane.YES_OPTION) {
				try {
					// One connection for all deletes, committed once, so the deletes are applied
					// together.
					Connection conn = DatabaseManager.connectExisting("easydoc-item");
					ItemDao dao = new ItemDao();
					for (int i = 0; i < handler.frame.exportModel.selectedItems.length; i++) {
						Item item = handler.frame.exportModel.selectedItems[i];
						dao.delete(conn, item);
					}
					// The in-memory list changes only after commit returns, so a failing delete or
					// commit leaves the items listed.
					conn.commit();
					for (Item item : handler.frame.exportModel.selectedItems) {
						handler.frame.exportModel.items.remove(item);
					}
					conn.close();
					// The selection is cleared before reload, so the reloaded list holds no picks
					// of items that are gone.
					handler.frame.exportModel.selectedItems = null;
					handler.frame.exportModel.reload();
				} catch (SQLException | DatabaseException e) {
					e.printStackTrace();
					// String.valueOf turns a null exception message into the text "null" instead
					// of throwing.
					new MessageThread(handler.frame, String.valueOf(e.getMessage())).start();
				}
			}
		} else {
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("ccFrame.selectItem")
			).start();
		}
	}

}
