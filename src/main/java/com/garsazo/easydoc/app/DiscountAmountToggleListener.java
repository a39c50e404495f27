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
        // Selecting makes freightField editable. Clearing empties it, zeroes the freight amount
        // and locks it.
        if (owner.frame.freightCheck.isSelected()) {
            owner.frame.document.setShowShipping(true);
            owner.frame.freightField.setBackground(Colors.BACKGROUND_EDITABLE);
            owner.frame.freightField.setEditable(true);
        } else {
            owner.frame.document.setShowShipping(false);
            owner.frame.freightField.setText("");
            owner.frame.document.setShipping(0.00d);
            owner.frame.freightField.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.freightField.setEditable(false);
        }
        // afterSave runs in both branches.
        owner.frame.afterSave();
    }
}
