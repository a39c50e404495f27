/*
 * Edits the payment at selectedPaymentRow by fetching its record from the model and showing it in
 * a PaymentLineDialog. When the dialog is done, the returned record replaces that row through
 * setRow.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.PaymentRecord;

final class EditPaymentListener implements ActionListener {
    private MainFrame form;

    EditPaymentListener(MainFrame form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent ae) {
        if (form.frame.selectedPaymentRow < form.frame.paymentTableModel.getRowCount()) {
            // Column -1 is passed to getValueAt, and the cast requires the model to return a whole
            // PaymentRecord for it.
            PaymentRecord tiRecord = (PaymentRecord) form.frame.paymentTableModel.getValueAt(
                form.frame.selectedPaymentRow, -1);
            PaymentLineDialog tiDialog =
                new PaymentLineDialog(form.frame, form.frame.messages, tiRecord,
                    form.frame.labels, "pai");
            tiDialog.buildAndShow();
            if (tiDialog.isDone()) {
                tiRecord = tiDialog.getPayment();
                form.frame.paymentTableModel.setRow(form.frame.selectedPaymentRow, tiRecord);
                // After the edit, the selection and selectedPaymentRow move to the table's last
                // row, whichever row was edited.
                form.frame.paymentTable.setRowSelectionInterval(form.frame.paymentTable.getRowCount() - 1,
                    form.frame.paymentTable.getRowCount() - 1);
                form.frame.selectedPaymentRow = form.frame.paymentTable.getRowCount() - 1;
            }
        }
    }
}
