/*
 * Copies the combo box's selected currency into the document on every item event, casting the
 * selected item to Currency2. It calls afterSave only when the document reports that the currency
 * changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;

final class ItemListener6 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener6(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void itemStateChanged(ItemEvent event) {
      this.owner.frame.document.setCurrency((Currency2)this.owner.frame.currencyCombo.getSelectedItem());
      if(this.owner.frame.document.isCurrencyChanged()) {
         this.owner.frame.afterSave();
      }
   }
}
