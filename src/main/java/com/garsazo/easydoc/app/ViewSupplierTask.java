/*
 * Opens the address print dialog for the first selected supplier, or for a newly constructed
 * Supplier when nothing is selected, so the dialog always receives a supplier.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.report.Supplier;

/** Opens the address dialog for the first selected supplier, or for a new one. */
final class ViewSupplierTask implements Runnable {
	private ActionHandler2 handler;

	ViewSupplierTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.frame.statusModel.selectedSuppliers != null && handler.frame.statusModel.selectedSuppliers.length > 0) {
			ListSelectionModel lsModel = handler.frame.statusModel.selectionModel;
			// Narrows the selection to the single row at its lowest index before the dialog opens.
			lsModel.setSelectionInterval(lsModel.getMinSelectionIndex(), lsModel.getMinSelectionIndex());

			AddressPrintDialog dialog = new AddressPrintDialog(
					handler.frame,
					handler.frame.messages,
					handler.frame.statusModel.selectedSuppliers[0]
			);
			dialog.buildDialog();
		} else {
			// Reached for a null selection and for an empty array alike.
			Supplier supp = new Supplier();
			AddressPrintDialog dialog = new AddressPrintDialog(
					handler.frame,
					handler.frame.messages,
					supp  // empty supplier
			);
			dialog.buildDialog();
		}
	}

}
