/*
 * Keeps packagingField and the document's shipping flag and amount in line with packagingCheck.
 * Each item event reads the check box's current state instead of the event, switches the field
 * between editable and locked colours, and then calls the frame's afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class DiscountAmountToggleListener implements ItemListener {

    private InvoiceLayout owner;

    DiscountAmountToggleListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Selecting makes packagingField editable. Clearing empties it, zeroes the freight amount
        // and locks it.
        if (owner.frame.packagingCheck.isSelected()) {
            owner.frame.document.setShowShipping(true);
            owner.frame.packagingField.setBackground(Colors.BACKGROUND_EDITABLE);
            owner.frame.packagingField.setEditable(true);
        } else {
            owner.frame.document.setShowShipping(false);
            owner.frame.packagingField.setText("");
            // Since the text was just emptied, the amount stays 0 after re-enabling until a
            // non-empty entry is verified.
            owner.frame.document.setShipping(0.00d);
            owner.frame.packagingField.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.packagingField.setEditable(false);
        }
        // afterSave runs in both branches.
        owner.frame.afterSave();
    }
}
