package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DuplicateRowsListener implements ActionListener {

    private PurchaseOrderFrameBuilder owner;

    
	DuplicateRowsListener(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		MessageDialog message = new MessageDialog(owner.frame, owner.frame.messages,
				owner.frame.messages.translate("purchaseOrderFrame.clearAllEntries"),
				owner.frame.messages.translate("purchaseOrderFrame.confirmation"));
		// Only a result of 0 clears; any other result leaves rows and selection untouched.
		// Selection is reset because no rows remain.
		if (message.showDialog() == 0) {
			owner.frame.itemTableModel.clear();
			owner.frame.itemTable.clearSelection();
			owner.frame.selectedRows = new int[0];
		}
	}
}
