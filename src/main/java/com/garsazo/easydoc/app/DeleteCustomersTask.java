package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.MessageThread;

/** Deletes the selected customers after confirmation. */
final class DeleteCustomersTask implements Runnable {
	private ActionHandler2 handler;

	DeleteCustomersTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Connection conn;
		// Only null counts as no selection here; an empty array still shows the confirmation, then
		// deletes nothing.
		if (handler.frame.customerView.selectedItems != null) {
			// Confirm deletion
			MessageDialog dialog =
					new MessageDialog(handler.frame, handler.frame.messages, handler.frame.messages.translate("customerFrame.deleteCustomerConfirmation"), handler.frame.messages.translate("customerFrame.confirmation"));
			dialog.enableDeleteMode();

			if (dialog.showDialog() == JOptionPane.YES_OPTION) {
				try {
					conn = DatabaseManager.connectExisting("easydoc-customer");

					// Every customer is deleted on one shared connection; nothing is committed yet.
					for (int i = 0; i < handler.frame.customerView.selectedItems.length; i++) {
						Customer cust = handler.frame.customerView.selectedItems[i];
						CustomerStore store = new CustomerStore();
						store.deleteCustomer(conn, cust);
					}

					// A single commit after the loop makes the deletions land together; an
					// exception skips the commit, the in-memory removal and the refresh.
					conn.commit();
					for (int i = 0; i < handler.frame.customerView.selectedItems.length; i++) {
						handler.frame.customerView.customers.remove(handler.frame.customerView.selectedItems[i]);
					}
					conn.close();
					// With the selection cleared, a repeated delete shows the select-customer
					// message.
					handler.frame.customerView.selectedItems = null;
					handler.frame.customerView.refresh();

				} catch (SQLException | DatabaseException e) {
					new MessageThread(handler.frame, e.getMessage()).start();
				}
			}
		} else {
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("ccFrame.selectCustomer")
			).start();
		}
	}

}
