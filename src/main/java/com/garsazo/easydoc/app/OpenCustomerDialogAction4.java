/*
 * Opens a CustomerDialog for a document editor, keyed by the document's type; the document comes
 * through a Supplier, so its type is read when the button is pressed, not when the listener is
 * built.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

import com.garsazo.easydoc.report.Document3;

class OpenCustomerDialogAction4 implements ActionListener {

    private DocumentFrame frame;
    private Supplier<Document3> document;


	/**
	 * builder.frame is captured once here, while builder.frame.document is read on each supplier
	 * call, so a document swapped into that frame is picked up.
	 */
	OpenCustomerDialogAction4(PackingListBuilder builder) {
		this(builder.frame, () -> builder.frame.document);
	}

	// The same for another editor: its frame and its document, read when the button is pressed.
	OpenCustomerDialogAction4(DocumentFrame frame, Supplier<Document3> document) {
		this.frame = frame;
		this.document = document;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Opens CustomerDialog in pick mode for the document's type; nothing is read back from
		// it here.
		CustomerDialog dialog = new CustomerDialog(frame,
				frame.messages, true, document.get().getDocumentType());
		dialog.display();
	}
}
