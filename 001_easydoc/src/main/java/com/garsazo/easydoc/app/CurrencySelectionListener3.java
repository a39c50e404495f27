package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the currency picked in the credit note's currency combo in the document, and refreshes
 * the editor when the document asks for it.
 */
final class CurrencySelectionListener3 implements ItemListener {
   private CreditNoteLayout window;
   private final com.garsazo.easydoc.util.SizedComboBox currencyCombo;

   CurrencySelectionListener3(CreditNoteLayout window, com.garsazo.easydoc.util.SizedComboBox currencyCombo) {
      this.window = window;
      this.currencyCombo = currencyCombo;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      this.window.frame.document.setCurrency((com.garsazo.easydoc.report.Currency2)this.currencyCombo.getSelectedItem());
      if (this.window.frame.document.isCurrencyChanged()) {
         this.window.frame.afterSave();
      }

   }
}
