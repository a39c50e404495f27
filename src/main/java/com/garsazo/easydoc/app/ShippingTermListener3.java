package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

/**
 * Listen for shipping term changes and apply to current doc in memory.
 */
final class ShippingTermListener3
        implements ItemListener {

    private TaxInvoiceFrame owner;

    ShippingTermListener3(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent evt) {
        // Not guarded by syncing, and runs for both deselect and select events. It always writes
        // the currently selected item's name, so the combo box must have a selection.
        owner.documentFrame.document.setShippingTerm(((ReferenceStatus) owner.documentFrame.statusCombo.
                getSelectedItem()).getName());
    }
}
