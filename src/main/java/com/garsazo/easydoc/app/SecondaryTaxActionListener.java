/*
 * Seeds a DiscountDialog with getBaseTaxPercent2 and getBaseTaxAmount2 under the translated
 * "inputFrame.inputTax" title. After buildAndShow, it reads the dialog's percent and amount into
 * setBaseTaxPercent2Value and setBaseTaxAmount2Value, then calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a dialog seeded with the current secondary tax rate and fixed amount, and stores both
 * back only when confirmed.
 */
final class SecondaryTaxActionListener implements ActionListener {
    
    SecondaryTaxActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            DiscountDialog dialog = new DiscountDialog(frame.frame, frame.frame.messages, frame.frame.messages.translate("inputFrame.inputTax"), frame.frame.document.getBaseTaxPercent2(), frame.frame.document.getBaseTaxAmount2());
            dialog.buildAndShow();
        
            // A cancelled dialog returns before any setter runs, so the document and afterSave are
            // not touched.
            if (!dialog.isConfirmed()) {
                return;
            }
            
            // Both values come from the same confirmed dialog and are written percent first, then
            // amount, before a single afterSave.
            frame.frame.document.setBaseTaxPercent2Value(dialog.getPercent());
            frame.frame.document.setBaseTaxAmount2Value(dialog.getAmount());
            
            frame.frame.afterSave();
        }
        catch (Exception exception) {
            
        }
                
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
