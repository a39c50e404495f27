/*
 * Ties the insurance check box to the document. Unchecking hides insurance, empties the field,
 * zeroes the stored amount and locks the field; checking shows insurance and unlocks the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ItemListener2 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener2(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void itemStateChanged(ItemEvent event) {
      if(!this.owner.frame.insuranceCheck.isSelected()) {
         this.owner.frame.document.setShowInsurance(false);
         this.owner.frame.insuranceField.setText("");
         this.owner.frame.document.setInsurance(0.0D);
         this.owner.frame.insuranceField.setBackground(Colors.DISABLED_BACKGROUND);
         this.owner.frame.insuranceField.setEditable(false);
      } else {
         // Checking brings back no amount: the field stays empty and the document at 0 until a
         // value is entered. afterSave runs in both branches.
         this.owner.frame.document.setShowInsurance(true);
         this.owner.frame.insuranceField.setBackground(Colors.EDITABLE_BACKGROUND);
         this.owner.frame.insuranceField.setEditable(true);
      }

      this.owner.frame.afterSave();
   }
}
