package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

/**
 * Mirrors the primary tax checkbox into the document and field state.
 */
final class PrimaryToggleListener implements ItemListener {
    
    PrimaryToggleListener(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Unchecking zeroes amount, rate and value, so a later re-check starts from 0.0 rather
        // than the old figures.
        if (!frame.frame.primaryTaxBox.isSelected()) {
            frame.frame.document.setPrimaryTaxEnabled(false); 
            frame.frame.primaryTaxField.setText("");
            frame.frame.document.setPrimaryTaxAmount(0.0);
            frame.frame.document.setPrimaryTaxRate(0.0);
            frame.frame.document.setPrimaryTaxValue(0.0);
            frame.frame.showPrimaryTax(frame.frame.document.getPrimaryTaxValue());
            frame.frame.primaryTaxField.setBackground(FieldColors.DISABLED);
            frame.frame.primaryTaxField.setEditable(false);
        }
        else {
            frame.frame.document.setPrimaryTaxEnabled(true); 
            frame.frame.primaryTaxField.setBackground(FieldColors.READ_ONLY);
            button.setEnabled(true);
        }
        // Runs in both branches so totals always match the checkbox.
        frame.frame.recalculate();      
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
    
}
