/*
 * Lets the user edit the document's second base tax in a DiscountDialog that starts from
 * getBaseTaxPercent2 and getBaseTaxAmount2. Both values are written back, and afterSave runs, only
 * when the user confirms.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditWithholdingListener implements ActionListener {

    private InvoiceLayout owner;

    EditWithholdingListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            final com.garsazo.easydoc.app.DiscountDialog dialog = new com.garsazo.easydoc.app.DiscountDialog(owner.frame, owner.frame.messages,
                    owner.frame.messages.translate("inputFrame.inputTax"), owner.frame.document.getBaseTaxPercent2(), owner.frame.document.getBaseTaxAmount2());
            dialog.buildAndShow();
            // Cancelling returns here, so the second tax percent and amount keep their previous
            // values and afterSave is not run.
            if (!dialog.isConfirmed()) {
                return;
            }
            owner.frame.document.setBaseTaxPercent2Value(dialog.getPercent());
            owner.frame.document.setBaseTaxAmount2Value(dialog.getAmount());
            owner.frame.afterSave();
        } catch (Exception ex) {
        }
    }
}
