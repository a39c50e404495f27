package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.PaymentRecord;

/**
 * Edits the stored payment row in PaymentLineDialog and writes the result back.
 */
final class EditPaymentListener implements ActionListener {
    private MainFrame form;

    EditPaymentListener(MainFrame form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent ae) {
        if (form.documentFrame.selectedPaymentRow < form.documentFrame.paymentTableModel.getRowCount()) {
            // Column -1 yields the whole row's PaymentRecord, as the cast requires.
            PaymentRecord tiRecord = (PaymentRecord) form.documentFrame.paymentTableModel.getValueAt(
                form.documentFrame.selectedPaymentRow, -1);
            PaymentLineDialog tiDialog =
                new PaymentLineDialog(form.documentFrame, form.documentFrame.messages, tiRecord,
                    form.documentFrame.paymentOptions, "pai");
            tiDialog.buildAndShow();
            // The row is replaced only when isDone is true.
            if (tiDialog.isDone()) {
                tiRecord = tiDialog.getPayment();
                form.documentFrame.paymentTableModel.setRecordAt(form.documentFrame.selectedPaymentRow, tiRecord);
                // Selection then moves to the last row, not the edited one, and selectedPaymentRow
                // follows it.
                form.documentFrame.paymentTable.setRowSelectionInterval(form.documentFrame.paymentTable.getRowCount() - 1,
                    form.documentFrame.paymentTable.getRowCount() - 1);
                form.documentFrame.selectedPaymentRow = form.documentFrame.paymentTable.getRowCount() - 1;
            }
        }
    }
}
