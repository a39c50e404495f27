/*
 * Copies addressLine6Field's trimmed text into the customer's shipping address 6 on every insert,
 * removal or attribute change, with all three events routed through syncSeventhField; for example
 * " Zone 9 " is stored as "Zone 9".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SeventhFieldListener2 implements DocumentListener {

    private PackingListBuilder owner;


	SeventhFieldListener2(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
        syncSeventhField();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
                syncSeventhField();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
                syncSeventhField();
	}

    private final void syncSeventhField() {
        // While DocumentEditPanel.licenseShown is set, edits to the field are not copied at all.
        if (DocumentEditPanel.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingAddress6(owner.frame.addressLine6Field.getText().trim());
    }
}
