/*
 * Copies the name of the PrintSettings chosen in stampCombo into the receipt's stamp text.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class SelectedItemListener implements ItemListener {

    private ReceiptFrameInitializer parent;

    SelectedItemListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // A combo box fires an item event both for the item being deselected and for the one being
        // selected. Each call reads the current selection, so the last write is the newly chosen
        // item's name.
        final PrintSettings settings =
                (PrintSettings)parent.frame.stampCombo.getSelectedItem();
        parent.frame.receipt.setStampTextValue(settings.getName());
    }

}
