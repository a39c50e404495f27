package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveRowsListener implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	RemoveRowsListener(PurchaseOrderFrameBuilder builder) {
                this.owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ItemListDialog list = new ItemListDialog(owner.frame,
				owner.frame.messages, true);
		// The dialog gets the customer's category id before it is shown.
		list.categoryId = owner.frame.document.getCustomer().getItmCatId();
		list.showDialog();
	}
}
