/*
 * dueBox toggles rounding entry. Unticking hides rounding, zeroes the stored value, blanks
 * dueField and greys it as non-editable. Ticking shows rounding and makes the field editable.
 * afterSave follows both branches.
 */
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
        if (!frame.frame.dueBox.isSelected()) {
            frame.frame.document.setShowRounding(false);
            frame.frame.dueField.setText("");
            // The stored rounding is zeroed along with the text, so ticking again begins at 0.0.
            frame.frame.document.setRounding(0.0);
            frame.frame.dueField.setBackground(FieldColors.DISABLED);
            frame.frame.dueField.setEditable(false);
        }
        else {
            frame.frame.document.setShowRounding(true);
            frame.frame.dueField.setBackground(FieldColors.EDITABLE);
            frame.frame.dueField.setEditable(true);
        }
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
