/*
 * Fills the amount field from the total, deposit or balance-due field according to the combo index
 * 0, 1 or 2, then stores the index and the amount text in the invoice. Any other index, such as -1
 * with nothing selected, leaves the amount text as it was but still stores the index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionSourceListener implements ItemListener {
    private MainFrame owner;
    
    SelectionSourceListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if(owner.frame.selectCombo.getSelectedIndex() == 0) {
            owner.frame.amountField.setText(owner.frame.totalField.getText());
        } else if(owner.frame.selectCombo.getSelectedIndex() == 1) {
            owner.frame.amountField.setText(owner.frame.depositAmountField.getText());
        } else if(owner.frame.selectCombo.getSelectedIndex() == 2) {
            owner.frame.amountField.setText(owner.frame.balanceDueField.getText());
        }
        // A combo change fires a deselect and a select event; both runs read the current
        // selection, so the second run repeats the same writes.
        owner.frame.invoice.setColumns(owner.frame.selectCombo.getSelectedIndex());
        owner.frame.invoice.setFormat2(owner.frame.amountField.getText());
    }
}
