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
        // from a larger table never reaches removeRow.
        if (owner.documentFrame.selectedRow <
                owner.documentFrame.paymentModel.getRowCount())
        {
            MessageDialog mDialog;
            
            mDialog = new MessageDialog(
                    owner.documentFrame,
                    owner.documentFrame.messages,
                    owner.documentFrame.messages.translate(
                            "paymentLineFrame.deleteConfirmation"),
                    owner.documentFrame.messages.translate(
                            "paymentLineFrame.confirmation"));
            // Only a result of 0 deletes; any other dialog result leaves the table unchanged.
            if (mDialog.showDialog() == 0)
            {
                owner.documentFrame.paymentModel.removeRow(
                        owner.documentFrame.selectedRow);
                // After removal the selection moves to the last remaining row, if any, and
                // selectedRow is set to match it.
                if (owner.documentFrame.paymentTable.getRowCount() > 0)
                {
                    owner.documentFrame.paymentTable.setRowSelectionInterval(
                            owner.documentFrame.paymentTable.getRowCount() - 1,
                            owner.documentFrame.paymentTable.getRowCount() - 1);
                }
                owner.documentFrame.selectedRow = owner.documentFrame.paymentTable.
                        getRowCount() - 1;
            }
        }
    }
}
