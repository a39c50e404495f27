/*
 * Handles the add-payment button by opening a PaymentLineDialog on a new, empty PaymentRecord.
 * When the dialog reports it is done, the record is appended to the shared payment table model and
 * the new row becomes the selection. The button is disabled while this runs, and the finally block
 * turns it back on even if the dialog throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.easydoc.report.PaymentRecord;

final class AddPaymentListener implements ActionListener {
    private MainFrame form;
    private final JButton addButton;

    AddPaymentListener(MainFrame form, JButton addButton) {
        this.form = form;
        this.addButton = addButton;
    }

    public final void actionPerformed(ActionEvent ae) {
        addButton.setEnabled(false);
        try {
            PaymentLineDialog tiDialog =
                new PaymentLineDialog(form.frame, form.frame.messages, new PaymentRecord(),
                    form.frame.labels, "pai");
            tiDialog.buildAndShow();
            if (tiDialog.isDone()) {
                PaymentRecord tiRecord = tiDialog.getPayment();
                form.frame.paymentTableModel.addRow(tiRecord);
                // The appended row is always the last one, so row count minus one is its index,
                // both for the table selection and for selectedPaymentRow.
                form.frame.paymentTable.setRowSelectionInterval(form.frame.paymentTable.getRowCount() - 1,
                    form.frame.paymentTable.getRowCount() - 1);
                form.frame.selectedPaymentRow = form.frame.paymentTable.getRowCount() - 1;
            }
        } finally {
            addButton.setEnabled(true);
        }
    }
}
