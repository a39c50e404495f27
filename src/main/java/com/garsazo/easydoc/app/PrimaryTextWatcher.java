/*
 * After every insert, removal or attribute change in the ship-to field's document, this writes the
 * field's trimmed text into the customer's shipping telephone, unless DocumentFrame.licenseShown
 * is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PrimaryTextWatcher implements DocumentListener {
    private OrderingFrameInitializer parent;

    PrimaryTextWatcher(OrderingFrameInitializer parent) {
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
     * All three callbacks call this method, so each edit rewrites the whole value, and trimming
     * keeps leading and trailing spaces out of the stored telephone.
     */
    private void updateText() {
        if (DocumentFrame.licenseShown) return;
        this.parent.frame.document.getCustomer().setShippingTel(this.parent.frame.shipToField.getText().trim());
    }
}
