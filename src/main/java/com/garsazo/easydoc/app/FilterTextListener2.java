/*
 * Keeps the packing slip's invoice number in step with the invoice number field: every insert,
 * remove or attribute change in the field's document stores the field's trimmed text on the slip,
 * except while the license notice is flagged as shown.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterTextListener2 implements DocumentListener {
    private PackingSlipSetup setup;
    
    FilterTextListener2(PackingSlipSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        textChanged();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        textChanged();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        textChanged();
    }

    private void textChanged() {
        if (DocumentFrame.licenseShown)
            return; 
        this.setup.frame.packingSlip.setInvoiceNumber(this.setup.frame.invoiceNumberField.getText().trim());
    }
}
