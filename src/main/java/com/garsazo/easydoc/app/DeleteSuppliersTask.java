/*
 * Deletes the selected suppliers after the user confirms, and clears each one's id from items in
 * the item database. Both connections serve the whole loop; item changes commit first, supplier
 * deletions second, and only after both commits are the suppliers removed from the in-memory list
 * and the selection cleared. Without a selection it shows a prompt instead.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.easydoc.dao.ItemDao;
import com.garsazo.easydoc.dao.SupplierDao;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.MessageThread;

/** Deletes the selected suppliers after confirmation. */
final class DeleteSuppliersTask implements Runnable {
	private ActionHandler2 handler;

	DeleteSuppliersTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Connection conn;
		if (handler.frame.statusModel.selectedSuppliers != null) {
			MessageDialog dialog = new MessageDialog(
					handler.frame,
					handler.frame.messages,
					handler.frame.messages.translate("supplierFrame.deleteSupplierConfirmation"),
					handler.frame.messages.translate("supplierFrame.confirmation")
			);
			dialog.enableDeleteMode();

			if (dialog.showDialog() == JOptionPane.YES_OPTION) {
				try {
					conn = DatabaseManager.connectExisting("easydoc-supplier");
					Connection itemConn = DatabaseManager.connectExisting("easydoc-item");

					// For each supplier the supplier row is deleted, then clearSupplier detaches
					// its id from items.
					for (int i = 0; i < handler.frame.statusModel.selectedSuppliers.length; i++) {
						Supplier supp = handler.frame.statusModel.selectedSuppliers[i];
						SupplierDao dao = new SupplierDao();
						dao.delete(conn, supp);

						// Update the item database for this supplier
						long suppId = handler.frame.statusModel.selectedSuppliers[i].getId();
						ItemDao itemDao = new ItemDao();
						itemDao.clearSupplier(itemConn, suppId);

					}
					// Commits follow the loop, so an exception in any iteration skips both
					// commits, the list update and the reload.
					itemConn.commit();
					itemConn.close();
					conn.commit();
					conn.close();
					for (Supplier removed : handler.frame.statusModel.selectedSuppliers) {
						handler.frame.statusModel.supplierList.remove(removed);
					}
					// The edit, view and delete tasks test this field for null, so afterwards they
					// take their no-selection path.
					handler.frame.statusModel.selectedSuppliers = null;
					handler.frame.statusModel.reloadSuppliers();

				} catch (SQLException | DatabaseException e) {
					// report the failure to the user
					new MessageThread(handler.frame, String.valueOf(e.getMessage())).start();
				}
			}
		} else {
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("ccFrame.selectSupplier")
			).start();
		}
	}

}
