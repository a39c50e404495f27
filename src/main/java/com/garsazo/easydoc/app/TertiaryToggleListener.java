/*
 * Ties tax3Box to the third tax. Unticking hides it, zeroes its amount, the base total and the
 * third tax value, blanks tax3AmountField, shows the reset tax through showPuoTax3, and greys and
 * locks the field. Ticking shows the tax, colours the field read-only and enables the passed
 * button. afterSave runs after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

final class TertiaryToggleListener implements ItemListener {
    
    TertiaryToggleListener(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.tax3Box.isSelected()) {
            frame.frame.document.setShowTax3(false); 
            frame.frame.tax3AmountField.setText("");
            frame.frame.document.setBaseTaxAmount3Value(0.0);
            // setBaseTotal holds the value TertiaryTaxActionListener edits as this tax's percent,
            // so it is reset here with the amount.
            frame.frame.document.setBaseTotal(0.0);
            frame.frame.document.setBaseTax3Value(0.0);
            // Read after the setters, so showPuoTax3 displays the freshly zeroed value.
            frame.frame.showPuoTax3(frame.frame.document.getBaseTax3());
            frame.frame.tax3AmountField.setBackground(FieldColors.DISABLED);
            frame.frame.tax3AmountField.setEditable(false);
        }
        else {
            frame.frame.document.setShowTax3(true); 
            frame.frame.tax3AmountField.setBackground(FieldColors.READ_ONLY);
            // The button is only enabled here and is never disabled on untick.
            button.setEnabled(true);
        }
        frame.frame.afterSave();        
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
    
}
