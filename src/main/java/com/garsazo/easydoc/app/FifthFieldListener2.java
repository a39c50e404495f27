/*
 * Copies addressLine4Field's trimmed text into the customer's shipping address 4 on every insert,
 * removal or attribute change, with all three events routed through syncFifthField; for example "
 * Unit 5 " is stored as "Unit 5".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FifthFieldListener2 implements DocumentListener {

    private PackingListBuilder owner;


	FifthFieldListener2(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncFifthField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncFifthField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncFifthField();
	}

    private final void syncFifthField() {
        // While DocumentFrame.licenseShown is set, edits to the field are not copied at all.
        if (DocumentFrame.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingAddress4(owner.frame.addressLine4Field.getText().trim());
    }
}
