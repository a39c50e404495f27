/*
 * dateBox drives the document's subtotal flag and dateField. Ticking shows the subtotal, colours
 * the field read-only and calls afterSave. Unticking hides the subtotal, greys the field and
 * blanks it, without calling afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.FieldColors;

final class SeventhToggleListener implements ItemListener {
    
    SeventhToggleListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (frame.frame.dateBox.isSelected()) {
            frame.frame.document.setShowSubtotal(true);
            frame.frame.dateField.setBackground(FieldColors.READ_ONLY);
            frame.frame.afterSave();
            // Returning here keeps the untick steps below from running when the box is ticked.
            return;
        }
        
        frame.frame.document.setShowSubtotal(false);
        frame.frame.dateField.setBackground(FieldColors.DISABLED);
        frame.frame.dateField.setText("");
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
