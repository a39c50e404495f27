/*
 * Copies the currency picked in a combo box into the current document, and asks the frame to
 * refresh only when the document then reports that its currency changed. The document is looked up
 * through a supplier on every event, so a document swapped in later is still the one updated.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.function.Supplier;

import com.garsazo.easydoc.report.Document3;

class CurrencySelectionListener implements ItemListener {
   private DocumentFrame frame;
   private Supplier<Document3> document;
   private final com.garsazo.easydoc.util.SizedComboBox currencyCombo;

   CurrencySelectionListener(DebitNoteWindowBuilder window, com.garsazo.easydoc.util.SizedComboBox currencyCombo) {
      // The lambda rereads window.frame.document on each call instead of keeping the document
      // present at construction.
      this(window.frame, () -> window.frame.document, currencyCombo);
   }

   // The same for another editor: the frame to refresh and its document, read when the currency changes.
   CurrencySelectionListener(DocumentFrame frame, Supplier<Document3> document, com.garsazo.easydoc.util.SizedComboBox currencyCombo) {
      this.frame = frame;
      this.document = document;
      this.currencyCombo = currencyCombo;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      // The selected item must be a Currency2, or the cast throws ClassCastException.
      this.document.get().setCurrency((com.garsazo.easydoc.report.Currency2)this.currencyCombo.getSelectedItem());
      if (this.document.get().isCurrencyChanged()) {
         this.frame.afterSave();
      }

   }
}
