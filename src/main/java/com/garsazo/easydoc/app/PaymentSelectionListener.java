/*
 * Keeps the shared selectedPaymentRow in step with the table by storing the lowest selected index.
 * When the selection becomes empty, the old value stays, and the edit and delete listeners still
 * use it.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PaymentSelectionListener implements ListSelectionListener {
    private MainFrame form;

    PaymentSelectionListener(MainFrame form) {
        this.form = form;
    }

    public final void valueChanged(ListSelectionEvent lse) {
        ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
        if (!lsm.isSelectionEmpty()) {
            form.frame.selectedPaymentRow = lsm.getMinSelectionIndex();
        }
    }
}
