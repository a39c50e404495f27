/*
 * Document listener of a packing list editor that writes the trimmed customer name field into the
 * customer's ship-to value.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the customer's ship-to value equal to the trimmed customer name field; every event kind
 * rewrites the whole text, not just the change.
 */
final class PackingListShipToListener implements DocumentListener {

    private PackingListBuilder owner;


	PackingListShipToListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncShipTo();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
        syncShipTo();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
        syncShipTo();
	}

    private final void syncShipTo() {
        // While the static DocumentEditPanel.licenseShown flag is set, edits are not copied, so
        // text changed during that time leaves ship-to as it was until the next unmuted event.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShipTo(owner.frame.customerNameField.getText().trim());
    }
}
