/*
 * Shows or hides the subtotal from the subtotal checkbox and changes the subtotal field's
 * background to match. Only the checked branch calls afterSave; unchecking clears the field text
 * without calling it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SelectionToggleListener implements ItemListener {
    private MainFrame owner;
    
    SelectionToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if(owner.frame.subtotalCheck.isSelected()) {
            owner.frame.invoice.setShowSubtotal(true);
            owner.frame.subtotalAmountField.setBackground(Colors.ENABLED);
            owner.frame.afterSave();
        } else {
            owner.frame.invoice.setShowSubtotal(false);
            owner.frame.subtotalAmountField.setBackground(Colors.DISABLED);
            owner.frame.subtotalAmountField.setText("");
        }
    }
}
