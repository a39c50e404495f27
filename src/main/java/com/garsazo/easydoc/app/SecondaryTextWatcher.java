/*
 * After every insert, removal or attribute change in the contact field's document, this writes the
 * field's trimmed text into the customer's shipping VAT, unless SalesDocumentPanel.licenseShown is
 * set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondaryTextWatcher implements DocumentListener {
    private OrderingFrameInitializer parent;

    SecondaryTextWatcher(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void insertUpdate(DocumentEvent e) {
        updateText();
    }

    public final void removeUpdate(DocumentEvent e) {
        updateText();
    }

    public final void changedUpdate(DocumentEvent e) {
        updateText();
    }

    /**
     * All three callbacks call this method, so each edit rewrites the whole VAT value.
     */
    private void updateText() {
        if (SalesDocumentPanel.licenseShown) return;
        this.parent.frame.document.getCustomer().setShippingVat(this.parent.frame.contactField.getText().trim());
    }
}
