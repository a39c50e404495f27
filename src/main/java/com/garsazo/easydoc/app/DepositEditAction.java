/*
 * Opens a DiscountDialog titled with the translated input-deposit text and filled with the
 * invoice's current deposit percent and amount. Both values are written back, and afterSave is
 * called, only when the dialog reports confirmation; cancelling leaves the invoice unchanged.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DepositEditAction implements ActionListener {
    private MainFrame owner;
    
    DepositEditAction(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        try {
            DiscountDialog discountDialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("inputFrame.inputDeposit"), owner.frame.invoice.getDepositPercent(), owner.frame.invoice.getDepositAmount());
            discountDialog.buildAndShow();
            
            if(discountDialog.isConfirmed()) {
                // Percent and amount are stored together from the dialog, so both are rewritten
                // even if only one was edited.
                owner.frame.invoice.setDepositPercent(discountDialog.getPercent());
                owner.frame.invoice.setDepositAmount(discountDialog.getAmount());
                owner.frame.afterSave();
            }
        } catch(Exception ex) {
            // errors from the dialog are ignored
        }
    }
}
