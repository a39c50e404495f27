/*
 * Copies the name of the payment term chosen in the combo box into the dialog's paymentTerm, which
 * save() later stores on the supplier; every combo item must be a ReferenceCode.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.util.SizedComboBox;

final class PaymentTermChangeListener
implements ItemListener {
    private SupplierEditDialog dialog;
    private final SizedComboBox paymentTermCombo;

    PaymentTermChangeListener(SupplierEditDialog dialog, SizedComboBox paymentTermCombo) {
        this.dialog = dialog;
        this.paymentTermCombo = paymentTermCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Stores the name rather than the object, so a term added to the combo only for display is
        // saved by its name as well.
        this.dialog.paymentTerm = ((ReferenceCode)this.paymentTermCombo.getSelectedItem()).getName();
    }
}
