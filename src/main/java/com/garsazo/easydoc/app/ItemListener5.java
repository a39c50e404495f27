/*
 * Ties the rounding check box to the document. Unchecking hides rounding, empties the field,
 * zeroes the stored value and locks the field; checking shows rounding and unlocks the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ItemListener5 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener5(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void itemStateChanged(ItemEvent event) {
      if(!this.owner.frame.roundingCheck.isSelected()) {
         this.owner.frame.document.setShowRounding(false);
         this.owner.frame.roundingField.setText("");
         this.owner.frame.document.setRounding(0.0D);
         this.owner.frame.roundingField.setBackground(Colors.DISABLED_BACKGROUND);
         this.owner.frame.roundingField.setEditable(false);
      } else {
         // On checking no earlier value returns: the field stays empty and rounding at 0 until
         // typed. afterSave runs in both branches.
         this.owner.frame.document.setShowRounding(true);
         this.owner.frame.roundingField.setBackground(Colors.EDITABLE_BACKGROUND);
         this.owner.frame.roundingField.setEditable(true);
      }

      this.owner.frame.afterSave();
   }
}
