package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

/**
 * Mirrors the secondary tax checkbox into the document and field state.
 */
final class SecondaryToggleListener3 implements ItemListener {
    
    SecondaryToggleListener3(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Unchecking zeroes amount, rate and value, so a later re-check starts from 0.0 rather
        // than the old figures.
        if (!frame.frame.secondaryTaxBox.isSelected()) {
            frame.frame.document.setSecondaryTaxEnabled(false); 
            frame.frame.secondaryTaxField.setText("");
            frame.frame.document.setSecondaryTaxAmount(0.0);
            frame.frame.document.setSecondaryTaxRate(0.0);
            frame.frame.document.setSecondaryTaxValue(0.0);
            frame.frame.showSecondaryTax(frame.frame.document.getSecondaryTaxValue());
            frame.frame.secondaryTaxField.setBackground(FieldColors.DISABLED);
            frame.frame.secondaryTaxField.setEditable(false);
        }
        else {
            frame.frame.document.setSecondaryTaxEnabled(true); 
            frame.frame.secondaryTaxField.setBackground(FieldColors.READ_ONLY);
            button.setEnabled(true);
        }
        // Runs in both branches so totals always match the checkbox.
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
    
}
