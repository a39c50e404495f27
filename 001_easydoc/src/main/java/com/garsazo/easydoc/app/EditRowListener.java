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
        // Same bound check as deletion: a selectedRow at or past the row count does nothing.
        if (owner.document.selectedRow <
                owner.document.paymentModel.getRowCount())
        {
            // Column -1 is read as the whole row's PaymentRecord, as the cast shows, rather than a
            // single cell value.
            PaymentRecord pay = (PaymentRecord)owner.document.paymentModel.
                    getValueAt(owner.document.selectedRow, -1);
            PaymentLineDialog payFrame = new PaymentLineDialog(
                    owner.document, owner.document.messages, 
                    pay, owner.document.formatter, "pat");
            payFrame.buildAndShow();
            // A dialog that is not done leaves the stored record untouched.
            if (payFrame.isDone())
            {
                PaymentRecord pr = payFrame.getPayment();
                owner.document.paymentModel.setPayment(
                        owner.document.selectedRow, pr);
                // After the edit the selection moves to the last row, not to the edited one, and
                // selectedRow follows it.
                owner.document.paymentTable.setRowSelectionInterval(
                        owner.document.paymentTable.getRowCount() - 1,
                        owner.document.paymentTable.getRowCount() - 1);
                owner.document.selectedRow = owner.document.paymentTable.
                        getRowCount() - 1;
            }
        }
    }
}
