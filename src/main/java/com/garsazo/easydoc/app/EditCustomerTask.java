/*
 * Opens the customer dialog on the first selected customer and, when saved, replaces that entry in
 * the list and refreshes the view; without a selection it shows a prompt.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.util.MessageThread;

/** Edits the first selected customer. */
final class EditCustomerTask implements Runnable {
	private ActionHandler2 handler;

	EditCustomerTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.frame.customerView.selectedItems != null && handler.frame.customerView.selectedItems.length > 0) {
			ListSelectionModel lsModel = handler.frame.customerView.selectionModel;
			// Narrows the selection to the single row at its lowest index.
			lsModel.setSelectionInterval(lsModel.getMinSelectionIndex(), lsModel.getMinSelectionIndex());

			CustomerDialog2 dialog = new CustomerDialog2(
					handler.frame.customerView,
					handler.frame,
					handler.frame.messages,
					handler.frame.customerView.selectedItems[0]
			);
			dialog.layoutUi();

			if (dialog.isSaved()) {
				// The replacement goes to selectedRow, not to the position of selectedItems[0];
				// both must refer to the same row for the right entry to be overwritten.
				handler.frame.customerView.customers.set(
						handler.frame.customerView.selectedRow,
						dialog.getCustomer()
				);
				handler.frame.customerView.refresh();
			}
		} else {
			// Display message when no customer is selected
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("ccFrame.selectCustomer")
			).start();
		}
	}

}
