/*
 * Copies addressLine3Field's trimmed text into the customer's shipping address 3 on every insert,
 * removal or attribute change, with all three events routed through syncFourthField; for example "
 * Block B  " is stored as "Block B".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FourthFieldListener2 implements DocumentListener {

    private PackingListBuilder owner;


	FourthFieldListener2(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncFourthField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncFourthField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncFourthField();
	}

    private final void syncFourthField() {
        // While DocumentFrame.licenseShown is set, edits to the field are not copied at all.
        if (DocumentFrame.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingAddress3(owner.frame.addressLine3Field.getText().trim());
    }
}
