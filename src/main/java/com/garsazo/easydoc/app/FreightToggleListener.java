/*
 * Keeps shippingField and the document's shipping flag and amount in line with shippingCheck. Each
 * item event reads the check box's current state instead of the event, switches the field between
 * editable and locked colours, and then calls the frame's afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FreightToggleListener implements ItemListener {

    private InvoiceLayout owner;

    FreightToggleListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Selecting makes shippingField editable. Clearing empties it, zeroes the shipping amount
        // and locks it.
        if (owner.frame.shippingCheck.isSelected()) {
            owner.frame.document.setShowShipping(true);
            owner.frame.shippingField.setBackground(Colors.BACKGROUND_EDITABLE);
            owner.frame.shippingField.setEditable(true);
        } else {
            owner.frame.document.setShowShipping(false);
            owner.frame.shippingField.setText("");
            // Since the text was just emptied, shipping stays 0 after re-enabling until a
            // non-empty entry is verified.
            owner.frame.document.setShipping(0.00d);
            owner.frame.shippingField.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.shippingField.setEditable(false);
        }
        // afterSave runs in both branches.
        owner.frame.afterSave();
    }
}
