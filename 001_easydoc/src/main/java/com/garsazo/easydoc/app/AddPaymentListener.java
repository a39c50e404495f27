package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.easydoc.report.PaymentRecord;

/**
 * Adds a payment through PaymentLineDialog, then selects the new row.
 */
final class AddPaymentListener implements ActionListener {
    private MainFrame form;
    private final JButton addButton;

    AddPaymentListener(MainFrame form, JButton addButton) {
        this.form = form;
        this.addButton = addButton;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Disabled for the whole handler; finally re-enables it even if the dialog throws.
        addButton.setEnabled(false);
        try {
            PaymentLineDialog tiDialog =
                new PaymentLineDialog(form.documentFrame, form.documentFrame.messages, new PaymentRecord(),
                    form.documentFrame.paymentOptions, "pai");
            tiDialog.buildAndShow();
            if (tiDialog.isDone()) {
                PaymentRecord tiRecord = tiDialog.getPayment();
                form.documentFrame.paymentTableModel.addRecord(tiRecord);
                // The new record is taken to be the last row, so the last index is both selected
                // and stored.
                form.documentFrame.paymentTable.setRowSelectionInterval(form.documentFrame.paymentTable.getRowCount() - 1,
                    form.documentFrame.paymentTable.getRowCount() - 1);
                form.documentFrame.selectedPaymentRow = form.documentFrame.paymentTable.getRowCount() - 1;
            }
        } finally {
            addButton.setEnabled(true);
        }
    }
}
