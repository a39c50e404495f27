package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CurrencySelectionListener implements ItemListener {
   private DebitNoteWindowBuilder window;
   private final com.garsazo.easydoc.util.SizedComboBox currencyCombo;

   CurrencySelectionListener(DebitNoteWindowBuilder window, com.garsazo.easydoc.util.SizedComboBox currencyCombo) {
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
