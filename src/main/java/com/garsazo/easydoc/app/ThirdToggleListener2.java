/*
 * taxBox toggles entry of the base tax value. Unticking clears the show-tax flag, blanks taxField,
 * zeroes the stored value and greys the field as non-editable. Ticking reverses the flag and
 * editability. afterSave runs after both branches.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.FieldColors;

final class ThirdToggleListener2 implements ItemListener {
    
    ThirdToggleListener2(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

   @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.taxBox.isSelected()) {
            // setShowTax is also set by the tax1Box listener, so whichever box changed last
            // decides the flag.
            frame.frame.document.setShowTax(false);
            frame.frame.taxField.setText("");
            frame.frame.document.setBaseTaxValue(0.0);
            frame.frame.taxField.setBackground(FieldColors.DISABLED);
            frame.frame.taxField.setEditable(false);
        }
        else {
            frame.frame.document.setShowTax(true);
            frame.frame.taxField.setBackground(FieldColors.EDITABLE);
            frame.frame.taxField.setEditable(true);
        }
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
