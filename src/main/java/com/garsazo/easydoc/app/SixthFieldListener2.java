/*
 * Copies addressLine5Field's trimmed text into the customer's shipping address 5 on every insert,
 * removal or attribute change, with all three events routed through syncSixthField; for example "
 * Dock 2 " is stored as "Dock 2".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SixthFieldListener2 implements DocumentListener {

    private PackingListBuilder owner;


	SixthFieldListener2(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncSixthField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncSixthField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncSixthField();
	}

    private final void syncSixthField() {
        // While DocumentEditPanel.licenseShown is set, edits to the field are not copied at all.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingAddress5(owner.frame.addressLine5Field.getText().trim());
    }
}
