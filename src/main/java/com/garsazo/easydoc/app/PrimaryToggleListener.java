/*
 * Ties tax1Box to the first tax. Unticking hides the tax, zeroes its amount, percent and value in
 * the document, blanks tax1AmountField, shows the reset tax through showPuoTax, and greys and
 * locks the field. Ticking shows the tax, colours the field read-only and enables the passed
 * button. afterSave runs after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

final class PrimaryToggleListener implements ItemListener {
    
    PrimaryToggleListener(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.tax1Box.isSelected()) {
            frame.frame.document.setShowTax(false); 
            frame.frame.tax1AmountField.setText("");
            frame.frame.document.setBaseTaxAmountValue(0.0);
            frame.frame.document.setBaseTaxPercentValue(0.0);
            frame.frame.document.setBaseTaxValue(0.0);
            // Called after the three setters, so getBaseTax returns the value that was just reset.
            frame.frame.showPuoTax(frame.frame.document.getBaseTax());
            frame.frame.tax1AmountField.setBackground(FieldColors.DISABLED);
            frame.frame.tax1AmountField.setEditable(false);
        }
        else {
            frame.frame.document.setShowTax(true); 
            // Ticking does not call setEditable(true); the field stays non-editable and only its
            // colour changes.
            frame.frame.tax1AmountField.setBackground(FieldColors.READ_ONLY);
            // The button is only enabled here; unticking leaves its enabled state as it was.
            button.setEnabled(true);
        }
        frame.frame.afterSave();      
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
    
}
