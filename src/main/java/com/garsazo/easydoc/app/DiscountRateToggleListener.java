/*
 * Keeps insuranceField and the document's deposit flag and amount in line with insuranceCheck.
 * Each item event reads the check box's current state instead of the event, switches the field
 * between editable and locked colours, and then calls the frame's afterSave.
 */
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
        // Selecting makes insuranceField editable. Clearing empties it, zeroes the deposit amount
        // and locks it.
        if (owner.frame.insuranceCheck.isSelected()) {
            owner.frame.document.setShowDeposit(true);
            owner.frame.insuranceField.setBackground(Colors.BACKGROUND_EDITABLE);
            owner.frame.insuranceField.setEditable(true);
        } else {
            owner.frame.document.setShowDeposit(false);
            owner.frame.insuranceField.setText("");
            // Since the text was just emptied, the deposit stays 0 after re-enabling until a
            // non-empty entry is verified.
            owner.frame.document.setDepositAmount(0.00d);
            owner.frame.insuranceField.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.insuranceField.setEditable(false);
        }
        // afterSave runs in both branches.
        owner.frame.afterSave();
    }
}
