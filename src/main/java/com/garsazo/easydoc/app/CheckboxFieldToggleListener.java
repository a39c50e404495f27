/*
 * Ties the balance-due checkbox to the invoice's show-balance flag and to the balance field's
 * background, and clears the field text when unchecked. afterSave runs after either branch, so
 * every toggle refreshes the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CheckboxFieldToggleListener implements ItemListener {
    private MainFrame owner;
    
    CheckboxFieldToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if(!owner.frame.balanceDueCheck.isSelected()) {
            owner.frame.invoice.setShowBalanceDue(false);
            owner.frame.balanceDueField.setText("");
            // Only the background changes; the field's editable state is left as it is.
            owner.frame.balanceDueField.setBackground(Colors.DISABLED);
        } else {
            owner.frame.invoice.setShowBalanceDue(true);
            owner.frame.balanceDueField.setBackground(Colors.ENABLED);
        }
        owner.frame.afterSave();
    }
}
