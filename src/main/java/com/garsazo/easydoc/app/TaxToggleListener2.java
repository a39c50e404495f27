/*
 * Keeps the first tax check box and the document in step. Checking the box shows the tax and
 * enables both the tax1Amount colour and the given button. Unchecking it zeroes the base tax, its
 * amount and its percent, clears tax1Amount and disables both.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class TaxToggleListener2 implements ItemListener {

    private InvoiceLayout owner;
    private final JButton toggleButton;

    TaxToggleListener2(InvoiceLayout owner, JButton toggleButton) {
        this.owner = owner;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        if (owner.frame.tax1Check.isSelected()) {
            owner.frame.document.setShowTax(true);
            owner.frame.tax1Amount.setBackground(Colors.BACKGROUND_ENABLED);
            toggleButton.setEnabled(true);
        } else {
            owner.frame.document.setShowTax(false);
            owner.frame.tax1Amount.setText("");
            owner.frame.document.setBaseTaxValue(0.00d);
            owner.frame.document.setBaseTaxAmountValue(0.00d);
            owner.frame.document.setBaseTaxPercentValue(0.00d);
            // This runs after the zeroing setters, so the label shows the cleared percent of 0.0.
            owner.frame.updateTax1Label(owner.frame.document.getBaseTaxPercent());
            owner.frame.tax1Amount.setBackground(Colors.BACKGROUND_DISABLED);
            toggleButton.setEnabled(false);
        }
        // Every toggle, in either direction, ends with afterSave.
        owner.frame.afterSave();
    }
}
