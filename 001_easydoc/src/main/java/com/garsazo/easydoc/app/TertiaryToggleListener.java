package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

/**
 * Mirrors the tertiary tax checkbox into the document and field state.
 */
final class TertiaryToggleListener implements ItemListener {
    
    TertiaryToggleListener(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Unchecking zeroes amount, rate and value, so a later re-check starts from 0.0 rather
        // than the old figures.
        if (!frame.frame.tertiaryTaxBox.isSelected()) {
            frame.frame.document.setTertiaryTaxEnabled(false); 
            frame.frame.tertiaryTaxField.setText("");
            frame.frame.document.setTertiaryTaxAmount(0.0);
            frame.frame.document.setTertiaryTaxRate(0.0);
            frame.frame.document.setTertiaryTaxValue(0.0);
            frame.frame.showTertiaryTax(frame.frame.document.getTertiaryTaxValue());
            frame.frame.tertiaryTaxField.setBackground(FieldColors.DISABLED);
            frame.frame.tertiaryTaxField.setEditable(false);
        }
        else {
            frame.frame.document.setTertiaryTaxEnabled(true); 
            frame.frame.tertiaryTaxField.setBackground(FieldColors.READ_ONLY);
            button.setEnabled(true);
        }
        // Runs in both branches so totals always match the checkbox.
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
    
}
