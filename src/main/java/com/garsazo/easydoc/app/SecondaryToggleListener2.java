/*
 * Keeps the discount check box and the document in step. Checking the box turns the discount on
 * and enables both the amount field's colour and the given button. Unchecking it zeroes the
 * discount, amount and percent, clears the field and disables both.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class SecondaryToggleListener2 implements ItemListener {

    private InvoiceLayout owner;
    private final JButton toggleButton;

    SecondaryToggleListener2(InvoiceLayout owner, JButton toggleButton) {
        this.owner = owner;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        if (owner.frame.discountCheck.isSelected()) {
            owner.frame.document.setShowDiscount(true);
            owner.frame.discountAmountField.setBackground(Colors.BACKGROUND_ENABLED);
            toggleButton.setEnabled(true);
        } else {
            owner.frame.document.setShowDiscount(false);
            owner.frame.discountAmountField.setText("");
            owner.frame.document.setDiscount(0.00d);
            owner.frame.document.setDiscountAmount(0.00d);
            owner.frame.document.setDiscountPercent(0.00d);
            // This is called after the three setters, so the label is refreshed with the percent
            // that is now zero.
            owner.frame.updateDiscountLabel(owner.frame.document.getDiscountPercent());
            owner.frame.discountAmountField.setBackground(Colors.BACKGROUND_DISABLED);
            toggleButton.setEnabled(false);
        }
        // This runs after either branch, so turning the discount on and turning it off are both
        // followed by afterSave.
        owner.frame.afterSave();
    }
}
