package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;

/**
 * Listen for payment term changes and apply to current doc in memory.
 */
final class PaymentTermListener2
        implements ItemListener {

    private TaxInvoiceFrame owner;

    PaymentTermListener2(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent evt) {
        // Not guarded by syncing, and runs for both deselect and select events. It always writes
        // the current selection's name, so a selection is required.
        owner.documentFrame.document.setPaymentTerm(((ReferenceCode) owner.documentFrame.codeCombo.
                getSelectedItem()).getName());
    }
}
