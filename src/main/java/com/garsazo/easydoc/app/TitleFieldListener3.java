package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the customer's ship-to value equal to the trimmed customer name field; every event kind
 * rewrites the whole text, not just the change.
 */
final class TitleFieldListener3 implements DocumentListener {

    private PackingListBuilder owner;


	TitleFieldListener3(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncTitleField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
        syncTitleField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
        syncTitleField();
	}

    private final void syncTitleField() {
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShipTo(owner.frame.customerNameField.getText().trim());
    }
}
