/*
 * Listener that opens a CurrencyEditDialog over a new CurrencyDialog and, once the user confirms,
 * copies the entered country, name, symbol and default flag into a new Currency2 and adds it to
 * the credit note frame's options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Quick-add button beside the credit note's currency combo: builds a new currency from the
 * confirmed dialog's country, name, symbol and default flag, then adds it as an option.
 * Cancelling the dialog leaves the currency list untouched.
 */
final class NewCurrencyActionListener implements ActionListener {
   private CreditNoteLayout owner;

   NewCurrencyActionListener(CreditNoteLayout owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The CurrencyDialog only serves as the edit dialog's parent; it is never displayed here.
      CurrencyDialog currencyDialog = new CurrencyDialog(this.owner.frame, this.owner.frame.messages);
      CurrencyEditDialog editDialog = new CurrencyEditDialog(currencyDialog, this.owner.frame, this.owner.frame.messages);
      // The result is read as soon as display returns, so this flow relies on display blocking
      // until the dialog is closed.
      editDialog.display();
      if (editDialog.isConfirmed()) {
         Currency2 currency = new Currency2();
         currency.setCountry(editDialog.getCountry());
         currency.setName(editDialog.getCurrency());
         currency.setSymbol(editDialog.getSymbol());
         currency.setDefault(editDialog.isDefault());
         // Only the frame's option list changes here; this listener itself stores the currency
         // nowhere else.
         this.owner.frame.addCurrencyOption(currency);
      }
   }
}
