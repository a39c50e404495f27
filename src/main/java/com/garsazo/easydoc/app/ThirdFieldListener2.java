/*
 * Copies addressLine2Field's trimmed text into the customer's shipping address 2 on every insert,
 * removal or attribute change, with all three events routed through syncThirdField; for example "
 * Floor 3 " is stored as "Floor 3".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThirdFieldListener2 implements DocumentListener {

    private PackingListBuilder owner;


	ThirdFieldListener2(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncThirdField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncThirdField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncThirdField();
	}

    private final void syncThirdField() {
        // While DocumentEditPanel.licenseShown is set, edits to the field are not copied at all.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingAddress2(owner.frame.addressLine2Field.getText().trim());
    }
}
