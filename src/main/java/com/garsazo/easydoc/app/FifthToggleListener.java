/*
 * depositBox switches insurance entry on and off. Unticking hides insurance, zeroes the stored
 * amount, blanks depositField and greys it as non-editable. Ticking shows insurance and makes the
 * field editable again. afterSave runs after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.FieldColors;

final class FifthToggleListener implements ItemListener {
    
    FifthToggleListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

   @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.depositBox.isSelected()) {
            frame.frame.document.setShowInsurance(false);
            frame.frame.depositField.setText("");
            // Zeroing the stored value as well as the text means a later tick starts from 0.0.
            frame.frame.document.setInsurance(0.0);
            frame.frame.depositField.setBackground(FieldColors.DISABLED);
            frame.frame.depositField.setEditable(false);
        }
        else {
            frame.frame.document.setShowInsurance(true);
            frame.frame.depositField.setBackground(FieldColors.EDITABLE);
            frame.frame.depositField.setEditable(true);
        }
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
