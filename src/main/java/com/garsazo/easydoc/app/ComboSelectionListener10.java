/*
 * Copies the currency chosen in the combo box into the document and calls afterSave only when the
 * document reports that the currency changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;

final class ComboSelectionListener10 implements ItemListener {
    
    ComboSelectionListener10(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Every combo item must be a Currency2, or this cast throws ClassCastException.
        frame.frame.document.setCurrency((Currency2)frame.frame.currencyCombo.getSelectedItem());
        if (frame.frame.document.isCurrencyChanged()) {
            frame.frame.afterSave();
        }
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
