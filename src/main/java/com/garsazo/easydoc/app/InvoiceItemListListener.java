/*
 * Opens an ItemListDialog over the main window, with its categoryId taken from the current invoice
 * customer's getItmCatId before showDialog is called.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InvoiceItemListListener implements ActionListener {

	private MainFrame owner;

	InvoiceItemListListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// The invoice must have a customer at this point, since getCustomer() is dereferenced
		// below without a null check.
		ItemListDialog itemList = new ItemListDialog(this.owner.frame,
				this.owner.frame.messages, true);

		// The category comes from the current document's customer and must be set before
		// showDialog.
		itemList.categoryId = (this.owner.frame.invoice
				.getCustomer().getItmCatId());

		itemList.showDialog();
	}
}
