/*
 * Copies customerIdField's trimmed text into the customer id on every insert, removal or attribute
 * change, with all three events going through syncPrimaryField; for example " C-12 " is stored as
 * "C-12".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PrimaryOptionTextListener implements DocumentListener {

    private PackingListBuilder owner;


	PrimaryOptionTextListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
                syncPrimaryField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncPrimaryField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncPrimaryField();
	}

    private final void syncPrimaryField() {
        // Skipped while DocumentFrame.licenseShown is set, which PrimaryOptionToggleListener does
        // while it blanks this field.
        if (DocumentFrame.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setCustomerId(owner.frame.customerIdField.getText().trim());
	}
}
