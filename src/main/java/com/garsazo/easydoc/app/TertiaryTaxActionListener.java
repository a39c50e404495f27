/*
 * Seeds a DiscountDialog with the document's getBaseTotal and getBaseTaxAmount3 under the
 * translated "inputFrame.inputTax" title. When the dialog is confirmed, its percent goes to
 * setBaseTotal and its amount goes to setBaseTaxAmount3Value, followed by afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a dialog seeded with the current tertiary tax rate and fixed amount, and stores both
 * back only when confirmed.
 */
final class TertiaryTaxActionListener implements ActionListener {
    
    TertiaryTaxActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            DiscountDialog dialog = new DiscountDialog(frame.frame, frame.frame.messages, frame.frame.messages.translate("inputFrame.inputTax"), frame.frame.document.getBaseTotal(), frame.frame.document.getBaseTaxAmount3());
            dialog.buildAndShow();
        
            // Without confirmation the method returns before setBaseTotal, leaving the document
            // and its derived values untouched.
            if (!dialog.isConfirmed()) {
                return;
            }

            // setBaseTotal receives the dialog's percent, which matches the getBaseTotal value
            // used to seed the dialog.
            frame.frame.document.setBaseTotal(dialog.getPercent());
            frame.frame.document.setBaseTaxAmount3Value(dialog.getAmount());

            frame.frame.afterSave();
        }
        catch (Exception e) {
            
        }
                
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
