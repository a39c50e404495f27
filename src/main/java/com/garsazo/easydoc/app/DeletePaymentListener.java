/*
 * Deletes the payment row held in the shared selectedPaymentRow after asking for confirmation in a
 * MessageDialog. Only a dialog choice of 0 removes the row. Afterwards the selection moves to the
 * new last row, or selectedPaymentRow is set to -1 once the table is empty.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeletePaymentListener implements ActionListener {
    private MainFrame form;

    DeletePaymentListener(MainFrame form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent ae) {
        // The index must be below the model's row count; if it is not, no dialog is shown and
        // nothing is removed.
        if (form.frame.selectedPaymentRow < form.frame.paymentTableModel.getRowCount()) {
            MessageDialog mDialog =
                new MessageDialog(form.frame, form.frame.messages,
                    form.frame.messages.translate("paymentLineFrame.deleteConfirmation"),
                    form.frame.messages.translate("paymentLineFrame.confirmation"));
            int choice = mDialog.showDialog();

            if (choice == 0) {
                form.frame.paymentTableModel.removeRow(form.frame.selectedPaymentRow);
                if (form.frame.paymentTable.getRowCount() > 0) {
                    form.frame.paymentTable.setRowSelectionInterval(form.frame.paymentTable.getRowCount() - 1,
                        form.frame.paymentTable.getRowCount() - 1);
                    form.frame.selectedPaymentRow = form.frame.paymentTable.getRowCount() - 1;
                } else {
                    form.frame.selectedPaymentRow = -1;
                }
            }
        }
    }
}
