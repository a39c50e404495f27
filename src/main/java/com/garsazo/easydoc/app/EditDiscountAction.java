/*
 * Opens a discount dialog seeded with the quote's current percent and amount and the customer's
 * own discount, and on confirmation stores the chosen percent and amount in the quote before
 * calling afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditDiscountAction implements ActionListener
{
   EditDiscountAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      // Every exception is swallowed: if setDiscountAmount threw after setDiscountPercent
      // succeeded, the new percent would stay beside the old amount and afterSave would be
      // skipped.
      try
      {
         DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("inputFrame.inputDiscount"),
                                                    owner.frame.quoteData.getDiscountPercent(), owner.frame.quoteData.getDiscountAmount(),
                                                    owner.frame.quoteData.getCustomer().getDiscount());
         dialog.buildAndShow();
         // Cancelling returns before any write, so the quote keeps its old discount.
         if (!dialog.isConfirmed()) return;

         owner.frame.quoteData.setDiscountPercent(dialog.getPercent());
         owner.frame.quoteData.setDiscountAmount(dialog.getAmount());
         owner.frame.afterSave();
      }
      catch (Exception ex)
      {
         // noop
      }
   }

   // private instance variables

   private EditorPanel owner;
}
