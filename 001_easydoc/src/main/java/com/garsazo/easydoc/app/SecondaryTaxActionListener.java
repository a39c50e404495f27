package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a dialog seeded with the current secondary tax value and rate, and stores both back only
 * when confirmed.
 */
final class SecondaryTaxActionListener implements ActionListener {
    
    SecondaryTaxActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            DiscountDialog dialog = new DiscountDialog(frame.frame, frame.frame.messages, frame.frame.messages.translate("inputFrame.inputTax"), frame.frame.document.getSecondaryTaxValue(), frame.frame.document.getSecondaryTaxRate());
            dialog.buildAndShow();
        
            // Cancel leaves the document and totals untouched.
            if (!dialog.isConfirmed()) {
                return;
            }
            
            frame.frame.document.setSecondaryTaxValue(dialog.getPercent());
            frame.frame.document.setSecondaryTaxRate(dialog.getAmount());
            
            frame.frame.afterSave();
        }
        catch (Exception exception) {
            
        }
                
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
