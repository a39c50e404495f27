/*
 * Edits the document's deposit in a DiscountDialog that starts from the current percent and
 * amount. Both values are written back and afterSave is called only when the dialog is confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InputDepositAction implements ActionListener {
   private InvoiceLayout owner;

   InputDepositAction(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void actionPerformed(ActionEvent event) {
      try {
         DiscountDialog dialog;
         (dialog = new DiscountDialog(this.owner.frame, this.owner.frame.messages, this.owner.frame.messages.translate("inputFrame.inputDeposit"), this.owner.frame.document.getDepositPercent(), this.owner.frame.document.getDepositAmount())).buildAndShow();
         if(dialog.isConfirmed()) {
            this.owner.frame.document.setDepositPercent(dialog.getPercent());
            this.owner.frame.document.setDepositAmount(dialog.getAmount());
            this.owner.frame.afterSave();
         }
      } catch (Exception e) {
         ;
      }
   }
}
