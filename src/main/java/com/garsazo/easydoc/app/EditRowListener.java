/*
 * Edits the selected payment line. The PaymentRecord at selectedRow is read from paymentModel and
 * shown in a PaymentLineDialog. It is written back to the same row only if isDone reports true
 * after buildAndShow returns. The table selection and selectedRow are then moved to the last row.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.PaymentRecord;

final class EditRowListener implements ActionListener
{
    private TaxInvoiceFrame owner;
    
    EditRowListener(TaxInvoiceFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // A selectedRow that is not below the model's row count is ignored, so no out-of-range
        // index reaches getValueAt or setRow.
        if (owner.documentFrame.selectedRow <
                owner.documentFrame.paymentModel.getRowCount())
        {
            PaymentRecord pay = (PaymentRecord)owner.documentFrame.paymentModel.
                    getValueAt(owner.documentFrame.selectedRow, -1);
            PaymentLineDialog payFrame = new PaymentLineDialog(
                    owner.documentFrame, owner.documentFrame.messages, 
                    pay, owner.documentFrame.labels, "pat");
            payFrame.buildAndShow();
            if (payFrame.isDone())
            {
                PaymentRecord pr = payFrame.getPayment();
                owner.documentFrame.paymentModel.setRow(
                        owner.documentFrame.selectedRow, pr);
                owner.documentFrame.paymentTable.setRowSelectionInterval(
                        owner.documentFrame.paymentTable.getRowCount() - 1,
                        owner.documentFrame.paymentTable.getRowCount() - 1);
                owner.documentFrame.selectedRow = owner.documentFrame.paymentTable.
                        getRowCount() - 1;
            }
        }
    }
}
