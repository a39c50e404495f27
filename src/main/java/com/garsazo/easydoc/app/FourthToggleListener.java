/*
 * paymentBox turns packaging entry on and off. Unticking hides packaging, zeroes the stored
 * amount, blanks paymentField and greys it as non-editable. Ticking shows packaging and makes the
 * field editable. afterSave runs after both branches.
 */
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
        if (!frame.frame.paymentBox.isSelected()) {
            frame.frame.document.setShowPackaging(false);
            frame.frame.paymentField.setText("");
            // Resetting the stored amount along with the text keeps the document in step with the
            // blank field.
            frame.frame.document.setPackaging(0.0);
            frame.frame.paymentField.setBackground(FieldColors.DISABLED);
            frame.frame.paymentField.setEditable(false);
        }
        else {
            frame.frame.document.setShowPackaging(true);
            frame.frame.paymentField.setBackground(FieldColors.EDITABLE);
            frame.frame.paymentField.setEditable(true);
        }
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
