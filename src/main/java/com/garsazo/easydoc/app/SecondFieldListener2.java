/*
 * Copies addressLine1Field's trimmed text into the customer's shipping address 1 on every insert,
 * removal or attribute change, with all three events routed through syncSecondField; for example "
 * 1 Main St " is stored as "1 Main St".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondFieldListener2 implements DocumentListener {

    private PackingListBuilder owner;


	SecondFieldListener2(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncSecondField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncSecondField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncSecondField();
	}

    private final void syncSecondField() {
        // While DocumentEditPanel.licenseShown is set, edits to the field are not copied at all.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingAddress1(owner.frame.addressLine1Field.getText().trim());
    }
}
