/*
 * Keeps the second tax check box and the document in step. Checking the box shows the second tax
 * and enables both the tax2Amount colour and the given button. Unchecking it zeroes the second
 * base tax, its amount and its percent, clears tax2Amount and disables both.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class WithholdingToggleListener implements ItemListener {

    private InvoiceLayout owner;
    private final JButton toggleButton;

    WithholdingToggleListener(InvoiceLayout owner, JButton toggleButton) {
        this.owner = owner;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        if (owner.frame.tax2Check.isSelected()) {
            owner.frame.document.setShowTax2(true);
            owner.frame.tax2Amount.setBackground(Colors.BACKGROUND_ENABLED);
            toggleButton.setEnabled(true);
        } else {
            owner.frame.document.setShowTax2(false);
            owner.frame.tax2Amount.setText("");
            owner.frame.document.setBaseTax2Value(0.00d);
            owner.frame.document.setBaseTaxAmount2Value(0.00d);
            owner.frame.document.setBaseTaxPercent2Value(0.00d);
            // This follows the three setters, so the label is refreshed from the second tax
            // percent just set to 0.0.
            owner.frame.updateTax2Label(owner.frame.document.getBaseTaxPercent2());
            owner.frame.tax2Amount.setBackground(Colors.BACKGROUND_DISABLED);
            toggleButton.setEnabled(false);
        }
        owner.frame.afterSave();
    }
}
