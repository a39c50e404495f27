/*
 * The remove button of the purchase order items: the rows listed in the frame's selectedRows are
 * removed from the item model, and then both the table selection and selectedRows are reset.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedRowsListener implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	DeleteSelectedRowsListener(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The indices in selectedRows are used as they stand, so they must refer to the model rows
		// as they are when the button is pressed.
		owner.frame.itemTableModel.removeRows(owner.frame.selectedRows);
		// Removed indices are no longer valid, so the selection and selectedRows are reset
		// together.
		owner.frame.itemTable.clearSelection();
		owner.frame.selectedRows = new int[0];
	}
}
