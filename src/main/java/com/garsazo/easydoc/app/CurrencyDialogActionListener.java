/*
 * Opens a CurrencyEditDialog on top of a new CurrencyDialog when the action fires. It checks
 * isConfirmed once display returns, and only on confirmation builds a Currency2 from the dialog's
 * country, name, symbol and default flag and adds it to the window frame's currency options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CurrencyDialogActionListener implements ActionListener {
   private DebitNoteWindowBuilder window;

   CurrencyDialogActionListener(DebitNoteWindowBuilder window) {
      this.window = window;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      CurrencyDialog currencyDialog = new CurrencyDialog(this.window.frame, this.window.frame.messages);
      CurrencyEditDialog editDialog;
      (editDialog = new CurrencyEditDialog(currencyDialog, this.window.frame, this.window.frame.messages)).display();
      // If the dialog was not confirmed, nothing is built and the frame's currency options stay
      // unchanged.
      if (editDialog.isConfirmed()) {
         com.garsazo.easydoc.report.Currency2 currency;
         (currency = new com.garsazo.easydoc.report.Currency2()).setCountry(editDialog.getCountry());
         currency.setName(editDialog.getCurrency());
         currency.setSymbol(editDialog.getSymbol());
         currency.setDefault(editDialog.isDefault());
         this.window.frame.addCurrencyOption(currency);
      }

   }
}
