/*
 * Lets the user edit the document's base tax in a DiscountDialog that starts from the current base
 * tax percent and amount. Both values are written back, and afterSave runs, only when the user
 * confirms.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditTaxListener implements ActionListener {

    private InvoiceLayout owner;

    EditTaxListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            final com.garsazo.easydoc.app.DiscountDialog dialog = new com.garsazo.easydoc.app.DiscountDialog(owner.frame, owner.frame.messages,
                    owner.frame.messages.translate("inputFrame.inputTax"), owner.frame.document.getBaseTaxPercent(), owner.frame.document.getBaseTaxAmount());
            dialog.buildAndShow();
            if (!dialog.isConfirmed()) {
                return;
            }
            // Both values come from the same dialog result; a cancelled dialog has already
            // returned above and left them unchanged.
            owner.frame.document.setBaseTaxPercentValue(dialog.getPercent());
            owner.frame.document.setBaseTaxAmountValue(dialog.getAmount());
            owner.frame.afterSave();
        } catch (Exception ex) {
        }
    }
}
