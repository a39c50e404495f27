/*
 * Adds a payment line. A PaymentLineDialog is opened on a new PaymentRecord, and the record is
 * appended to paymentModel only if isDone reports true after buildAndShow returns. The new last
 * row is then selected and its index stored in selectedRow, so that later edits and deletes act on
 * it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.PaymentRecord;

final class NewRowListener implements ActionListener
{
    private TaxInvoiceFrame owner;
    
    NewRowListener(TaxInvoiceFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
         PaymentLineDialog payFrame = new PaymentLineDialog(
                 owner.documentFrame, owner.documentFrame.messages,
                 new PaymentRecord(), owner.documentFrame.labels,
                 "pat");
         payFrame.buildAndShow();
         if (payFrame.isDone())
         {
             PaymentRecord pr = payFrame.getPayment();
             owner.documentFrame.paymentModel.addRow(pr);
             owner.documentFrame.paymentTable.setRowSelectionInterval(
                     owner.documentFrame.paymentTable.getRowCount() - 1,
                     owner.documentFrame.paymentTable.getRowCount() - 1);
             owner.documentFrame.selectedRow = owner.documentFrame.paymentTable.
                     getRowCount() - 1;
         }
    }
}
