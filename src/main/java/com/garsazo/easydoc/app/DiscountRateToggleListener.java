package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class DiscountRateToggleListener implements ItemListener {

    private InvoiceLayout owner;

    DiscountRateToggleListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Selecting makes depositField editable. Clearing empties it, zeroes the deposit amount
        // and locks it.
        if (owner.frame.depositCheck.isSelected()) {
            owner.frame.document.setShowDeposit(true);
            owner.frame.depositField.setBackground(Colors.BACKGROUND_EDITABLE);
            owner.frame.depositField.setEditable(true);
        } else {
            owner.frame.document.setShowDeposit(false);
            owner.frame.depositField.setText("");
            owner.frame.document.setDepositAmount(0.00d);
            owner.frame.depositField.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.depositField.setEditable(false);
        }
        // afterSave runs in both branches.
        owner.frame.afterSave();
    }
}
