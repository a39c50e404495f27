/*
 * Turns the third tax on or off from its check box. It updates the document, the tax3 amount
 * field's background and the given button, then calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class OwnerCheckBoxListener implements ItemListener {
   private InvoiceLayout owner;
   private final JButton button;

   OwnerCheckBoxListener(InvoiceLayout invoiceRef, JButton button) {
      this.owner = invoiceRef;
      this.button = button;
   }

   public final void itemStateChanged(ItemEvent event) {
      if(this.owner.frame.tax3Check.isSelected()) {
         this.owner.frame.document.setShowTax3(true);
         this.owner.frame.tax3Amount.setBackground(Colors.ACTIVE_BACKGROUND);
         this.button.setEnabled(true);
      } else {
         // Unchecking zeroes the tax3 value, amount and percent before updateTax3Label runs with
         // the base total, so the label is rebuilt from the cleared values.
         this.owner.frame.document.setShowTax3(false);
         this.owner.frame.tax3Amount.setText("");
         this.owner.frame.document.setBaseTax3Value(0.0D);
         this.owner.frame.document.setBaseTaxAmount3Value(0.0D);
         this.owner.frame.document.setBaseTaxPercent3(0.0D, false);
         this.owner.frame.updateTax3Label(this.owner.frame.document.getBaseTotal());
         this.owner.frame.tax3Amount.setBackground(Colors.DISABLED_BACKGROUND);
         this.button.setEnabled(false);
      }

      this.owner.frame.afterSave();
   }
}
