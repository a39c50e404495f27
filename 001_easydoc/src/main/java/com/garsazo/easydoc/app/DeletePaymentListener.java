package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the stored payment row after a confirmation dialog.
 */
final class DeletePaymentListener implements ActionListener {
    private MainFrame form;

    DeletePaymentListener(MainFrame form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Does nothing when the stored index is at or beyond the model's row count.
        if (form.documentFrame.selectedPaymentRow < form.documentFrame.paymentTableModel.getRowCount()) {
            MessageDialog mDialog =
                new MessageDialog(form.documentFrame, form.documentFrame.messages,
                    form.documentFrame.messages.translate("paymentLineFrame.deleteConfirmation"),
                    form.documentFrame.messages.translate("paymentLineFrame.confirmation"));
            int choice = mDialog.showDialog();

            // Choice 0 confirms; any other value leaves the table unchanged.
            if (choice == 0) {
                form.documentFrame.paymentTableModel.removeRecordAt(form.documentFrame.selectedPaymentRow);
                // The last row is selected afterwards, not the deleted row's neighbour; an empty
                // table stores -1.
                if (form.documentFrame.paymentTable.getRowCount() > 0) {
                    form.documentFrame.paymentTable.setRowSelectionInterval(form.documentFrame.paymentTable.getRowCount() - 1,
                        form.documentFrame.paymentTable.getRowCount() - 1);
                    form.documentFrame.selectedPaymentRow = form.documentFrame.paymentTable.getRowCount() - 1;
                } else {
                    form.documentFrame.selectedPaymentRow = -1;
                }
            }
        }
    }
}
