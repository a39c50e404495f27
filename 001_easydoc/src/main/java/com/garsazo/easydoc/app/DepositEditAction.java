package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the deposit dialog prefilled with the document's current percent and amount.
 */
final class DepositEditAction implements ActionListener {
    private MainFrame owner;
    
    DepositEditAction(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        try {
            DiscountDialog discountDialog = new DiscountDialog(owner.documentFrame, owner.documentFrame.messages, owner.documentFrame.messages.translate("inputFrame.inputDeposit"), owner.documentFrame.invoice.getDepositPercent(), owner.documentFrame.invoice.getDepositAmount());
            discountDialog.buildAndShow();
            
            // Cancelling leaves the document unchanged. On confirm, percent and amount are both
            // written before the reload.
            if(discountDialog.isConfirmed()) {
                owner.documentFrame.invoice.setDepositPercent(discountDialog.getPercent());
                owner.documentFrame.invoice.setDepositAmount(discountDialog.getAmount());
                owner.documentFrame.reloadData();
            }
        } catch(Exception ex) {
            // errors from the dialog are ignored
        }
    }
}
