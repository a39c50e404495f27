/*
 * Copies shipToField's trimmed text into the customer's shipping telephone on every insert,
 * removal or attribute change, with all three events going through syncSecondOptionField; for
 * example " 555 0100 " is stored as "555 0100".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondOptionTextListener implements DocumentListener {

    private PackingListBuilder owner;


	SecondOptionTextListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
                syncSecondOptionField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncSecondOptionField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncSecondOptionField();
	}

    private final void syncSecondOptionField() {
        // Skipped while DocumentEditPanel.licenseShown is set, which SecondOptionToggleListener
        // does while it blanks this field.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingTel(owner.frame.shipToField.getText().trim());
	}
}
