/*
 * Links totalBeforeTaxBox to tax2Field and the document's total-before-tax flag. Unticking blanks
 * and greys the field and hides the total. Ticking shows the total, colours the field read-only
 * and calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.FieldColors;

final class SelectionStateListener implements ItemListener {
    
    SelectionStateListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.totalBeforeTaxBox.isSelected()) {
            frame.frame.tax2Field.setText("");
            frame.frame.tax2Field.setBackground(FieldColors.DISABLED);
            frame.frame.document.setShowTotalBeforeTax(false);
            // The early return means unticking skips afterSave, while ticking calls it.
            return;
        }
        
        frame.frame.document.setShowTotalBeforeTax(true);
        frame.frame.tax2Field.setBackground(FieldColors.READ_ONLY);
        frame.frame.afterSave();
                
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
