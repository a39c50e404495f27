/*
 * Copies taxExemptField's trimmed text into the customer's shipping VAT on every insert, removal
 * or attribute change, with all three events going through syncThirdOptionField; for example "
 * VAT-7 " is stored as "VAT-7".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThirdOptionTextListener implements DocumentListener {

    private PackingListBuilder owner;


	ThirdOptionTextListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
                syncThirdOptionField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncThirdOptionField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncThirdOptionField();
	}

    private final void syncThirdOptionField() {
        // Skipped while DocumentEditPanel.licenseShown is set, which ThirdOptionToggleListener
        // does while it blanks this field.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingVat(owner.frame.taxExemptField.getText().trim());
    }
}
