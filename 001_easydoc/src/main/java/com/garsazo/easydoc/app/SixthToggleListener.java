package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.FieldColors;

final class SixthToggleListener implements ItemListener {
    
    SixthToggleListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

   @Override
    public final void itemStateChanged(ItemEvent event) {
        // Unchecking clears the field, zeroes the stored rate and locks the field; checking makes
        // it editable again without setting a rate.
        if (!frame.frame.sixthRateBox.isSelected()) {
            frame.frame.document.setSixthRateEnabled(false);
            frame.frame.sixthRateField.setText("");
            frame.frame.document.setSixthRate(0.0);
            frame.frame.sixthRateField.setBackground(FieldColors.DISABLED);
            frame.frame.sixthRateField.setEditable(false);
        }
        else {
            frame.frame.document.setSixthRateEnabled(true);
            frame.frame.sixthRateField.setBackground(FieldColors.EDITABLE);
            frame.frame.sixthRateField.setEditable(true);
        }
        // Runs in both branches so totals follow the checkbox.
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
