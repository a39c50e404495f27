package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;

/**
 * Stores the payment term picked in the proforma invoice's payment term combo in the document.
 */
final class InvoicePaymentTermListener implements ItemListener {

    private InvoiceLayout owner;

    InvoicePaymentTermListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        owner.frame.document.setPaymentTerm(((ReferenceCode) owner.frame.paymentTermCombo.getSelectedItem()).getName());
    }
}
