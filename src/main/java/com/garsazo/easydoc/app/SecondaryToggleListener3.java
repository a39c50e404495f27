/*
 * Ties tax2Box to the second tax. Unticking hides it, zeroes its amount, percent and value, blanks
 * tax2AmountField, shows the reset tax through showPuoTax2, and greys and locks the field. Ticking
 * shows the tax, colours the field read-only and enables the passed button. afterSave runs after
 * either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

final class SecondaryToggleListener3 implements ItemListener {
    
    SecondaryToggleListener3(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.tax2Box.isSelected()) {
            frame.frame.document.setShowTax2(false); 
            frame.frame.tax2AmountField.setText("");
            frame.frame.document.setBaseTaxAmount2Value(0.0);
            frame.frame.document.setBaseTaxPercent2Value(0.0);
            frame.frame.document.setBaseTax2Value(0.0);
            // getBaseTax2 is read after the three setters, so the zero just stored is what gets
            // displayed.
            frame.frame.showPuoTax2(frame.frame.document.getBaseTax2());
            frame.frame.tax2AmountField.setBackground(FieldColors.DISABLED);
            frame.frame.tax2AmountField.setEditable(false);
        }
        else {
            frame.frame.document.setShowTax2(true); 
            // Only the colour changes on ticking; the field is not made editable.
            frame.frame.tax2AmountField.setBackground(FieldColors.READ_ONLY);
            // Unticking never disables this button; it is only switched on here.
            button.setEnabled(true);
        }
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
    
}
