package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteRowListener implements ActionListener
{
    private TaxInvoiceFrame owner;
    
    DeleteRowListener(TaxInvoiceFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // A selectedRow that is not below the model's row count is ignored, so an index left over
        // from a larger table never reaches removePayment.
        if (owner.document.selectedRow <
                owner.document.paymentModel.getRowCount())
        {
            MessageDialog mDialog;
            
            mDialog = new MessageDialog(
                    owner.document,
                    owner.document.messages,
                    owner.document.messages.getString(
                            "paymentLineFrame.deleteConfirmation"),
                    owner.document.messages.getString(
                            "paymentLineFrame.confirmation"));
            // Only a result of 0 deletes; any other dialog result leaves the table unchanged.
            if (mDialog.showDialog() == 0)
            {
                owner.document.paymentModel.removePayment(
                        owner.document.selectedRow);
                // After removal the selection moves to the last remaining row, and selectedRow is
                // set to match it.
                owner.document.paymentTable.setRowSelectionInterval(
                        owner.document.paymentTable.getRowCount() - 1,
                        owner.document.paymentTable.getRowCount() - 1);
                owner.document.selectedRow = owner.document.paymentTable.
                        getRowCount() - 1;
            }
        }
    }
}
