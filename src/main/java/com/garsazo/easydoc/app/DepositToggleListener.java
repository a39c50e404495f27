/*
 * Links the deposit checkbox to the invoice's show-deposit flag, the deposit amount field and one
 * button. afterSave runs after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class DepositToggleListener implements ItemListener {
    private MainFrame owner;
    private final JButton button;
    
    DepositToggleListener(MainFrame owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if(!owner.frame.depositAmountCheck.isSelected()) {
            owner.frame.invoice.setShowDeposit(false);
            // Unchecking clears the shown text and sets the stored amount to 0.0. Checking again
            // does not bring the old amount back, so it must be entered anew.
            owner.frame.depositAmountField.setText("");
            owner.frame.invoice.setDepositAmount(0.0);
            owner.frame.depositAmountField.setBackground(Colors.DISABLED);
            button.setEnabled(false);
        } else {
            owner.frame.invoice.setShowDeposit(true);
            owner.frame.depositAmountField.setBackground(Colors.ENABLED);
            button.setEnabled(true);
        }
        owner.frame.afterSave();
    }
}
