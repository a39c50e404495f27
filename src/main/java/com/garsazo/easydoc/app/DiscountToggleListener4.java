/*
 * Reacts to discountCheck changing state. When the box is selected, the receipt shows a discount
 * and the edit button is enabled. When it is cleared, every discount value is set to zero and the
 * field and button are disabled. Both paths end with afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class DiscountToggleListener4 implements ItemListener {

    private ReceiptFrameInitializer parent;
    private final JButton toggleButton;

    DiscountToggleListener4(ReceiptFrameInitializer parent,
                            JButton toggleButton) {
       this.parent = parent;
       this.toggleButton = toggleButton;
    }

    public final void itemStateChanged(ItemEvent e) {
        // The handler reads the checkbox itself rather than the event, so a SELECTED and a
        // DESELECTED event both lead to the box's current state.
        if (parent.frame.discountCheck.isSelected()) {
            parent.frame.receipt.setShowDiscount(true);
            parent.frame.discountAmountField.setBackground(Colors.HIGHLIGHT_BG);
            toggleButton.setEnabled(true);
        }
        else {
            parent.frame.receipt.setShowDiscount(false);
            parent.frame.discountAmountField.setText("");
            // The discount, the percent and the amount are each zeroed, so no earlier value
            // survives. showRecDiscount is then passed the percent, which is now 0.0.
            parent.frame.receipt.setDiscount(0.0);
            parent.frame.receipt.setDiscountPercent(0.0);
            parent.frame.receipt.setDiscountAmount(0.0);
            parent.frame.showRecDiscount(parent.frame.receipt.getDiscountPercent());
            parent.frame.discountAmountField.setBackground(Colors.DISABLED_BG);
            toggleButton.setEnabled(false);
        }
        parent.frame.afterSave();
    }
}
