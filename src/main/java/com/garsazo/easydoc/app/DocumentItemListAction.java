/*
 * Opens a modal item list dialog over an editor frame when a button fires, and passes it the item
 * category id of the current document's customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

import com.garsazo.easydoc.report.Document3;

class DocumentItemListAction implements ActionListener {

    private DocumentFrame frame;
    private Supplier<Document3> document;


	/**
	 * For the packing list editor: the lambda reads builder.frame.document on every call, so a
	 * document swapped in after construction is still the one used.
	 */
	DocumentItemListAction(PackingListBuilder builder) {
                this(builder.frame, () -> builder.frame.document);
	}

	// The same for another editor: its frame and its document, read when the button is pressed.
	DocumentItemListAction(DocumentFrame frame, Supplier<Document3> document) {
		this.frame = frame;
		this.document = document;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ItemListDialog list = new ItemListDialog(frame,
				frame.messages, true);
		// The dialog gets the customer's category id before it is shown.
		list.categoryId = document.get().getCustomer().getItmCatId();
		list.showDialog();
	}
}
