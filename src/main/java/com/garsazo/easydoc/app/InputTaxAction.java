/*
 * Edits the document's third tax in a DiscountDialog that starts from the base total and the
 * current third tax amount. On confirm it stores the chosen percent and amount and calls
 * afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InputTaxAction implements ActionListener {
   private InvoiceLayout owner;

   InputTaxAction(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void actionPerformed(ActionEvent event) {
      try {
         DiscountDialog dialog;
         (dialog = new DiscountDialog(this.owner.frame, this.owner.frame.messages, this.owner.frame.messages.translate("inputFrame.inputTax"), this.owner.frame.document.getBaseTotal(), this.owner.frame.document.getBaseTaxAmount3())).buildAndShow();
         if(dialog.isConfirmed()) {
            this.owner.frame.document.setBaseTaxPercent3(dialog.getPercent(), false);
            this.owner.frame.document.setBaseTaxAmount3Value(dialog.getAmount());
            this.owner.frame.afterSave();
         }
      } catch (Exception e) {
         ;
      }
   }
}
