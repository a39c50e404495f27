/*
 * Opens the supplier dialog on the first selected supplier and, when saved, replaces that entry in
 * the list and reloads; without a selection it shows a prompt.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.util.MessageThread;

/** Edits the first selected supplier. */
final class EditSupplierTask implements Runnable {
	private ActionHandler2 handler;

	EditSupplierTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.frame.statusModel.selectedSuppliers != null && handler.frame.statusModel.selectedSuppliers.length > 0) {
			// Narrows the selection to the single row at its lowest index.
			ListSelectionModel lsModel = handler.frame.statusModel.selectionModel;
			lsModel.setSelectionInterval(
					lsModel.getMinSelectionIndex(),
					lsModel.getMinSelectionIndex()
			);

			SupplierEditDialog dialog = new SupplierEditDialog(
					handler.frame.statusModel,
					handler.frame,
					handler.frame.messages,
					handler.frame.statusModel.selectedSuppliers[0]
			);
			dialog.buildUi();

			if (dialog.isSaved()) {
				// The replacement goes to selectedRow, not to the position of
				// selectedSuppliers[0]; both must refer to the same row for the right entry to be
				// overwritten.
				handler.frame.statusModel.supplierList.set(
						handler.frame.statusModel.selectedRow,
						dialog.getSupplier()
				);
				handler.frame.statusModel.reloadSuppliers();
			}
		} else {
			// Display message when no supplier is selected
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("ccFrame.selectSupplier")
			).start();
		}
	}

}
