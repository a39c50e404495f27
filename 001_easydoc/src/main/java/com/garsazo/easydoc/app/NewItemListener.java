package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewItemListener implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	NewItemListener(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Opens CustomerDialog in pick mode for the document's type; nothing is read back from
		// it here.
		CustomerDialog dialog = new CustomerDialog(owner.frame,
				owner.frame.messages, true, owner.frame.document.getSubject());
		dialog.display();
	}
}
