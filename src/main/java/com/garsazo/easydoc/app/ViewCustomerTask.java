/*
 * Opens the address print dialog for the first selected customer, or for a newly constructed
 * Customer when nothing is selected, so the dialog always receives a customer.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.report.Customer;

/** Opens the address dialog for the first selected customer, or for a new one. */
final class ViewCustomerTask implements Runnable {
	private ActionHandler2 handler;

	ViewCustomerTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.frame.customerView.selectedItems != null && handler.frame.customerView.selectedItems.length > 0) {
			ListSelectionModel lsModel = handler.frame.customerView.selectionModel;
			// Narrows the selection to the single row at its lowest index before the dialog opens.
			lsModel.setSelectionInterval(lsModel.getMinSelectionIndex(), lsModel.getMinSelectionIndex());

			AddressPrintDialog dialog = new AddressPrintDialog(
					handler.frame,
					handler.frame.messages,
					handler.frame.customerView.selectedItems[0]
			);
			dialog.buildDialog();
		} else {
			// Reached for a null selection and for an empty array alike.
			Customer cust = new Customer();
			AddressPrintDialog dialog = new AddressPrintDialog(
					handler.frame,
					handler.frame.messages,
					cust
			);
			dialog.buildDialog();
		}
	}

}
