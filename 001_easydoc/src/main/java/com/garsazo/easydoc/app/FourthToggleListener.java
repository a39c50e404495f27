package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.FieldColors;

final class FourthToggleListener implements ItemListener {
    
    FourthToggleListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

   @Override
    public final void itemStateChanged(ItemEvent event) {
        // Unchecking clears the field, zeroes the stored rate and locks the field; checking makes
        // it editable again without setting a rate.
        if (!frame.frame.fourthRateBox.isSelected()) {
            frame.frame.document.setFourthRateEnabled(false);
            frame.frame.fourthRateField.setText("");
            frame.frame.document.setFourthRate(0.0);
            frame.frame.fourthRateField.setBackground(FieldColors.DISABLED);
            frame.frame.fourthRateField.setEditable(false);
        }
        else {
            frame.frame.document.setFourthRateEnabled(true);
            frame.frame.fourthRateField.setBackground(FieldColors.EDITABLE);
            frame.frame.fourthRateField.setEditable(true);
        }
        // Runs in both branches so totals follow the checkbox.
        frame.frame.recalculate();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
