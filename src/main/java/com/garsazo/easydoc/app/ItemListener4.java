/*
 * Ties the shipping check box to the document. Unchecking hides shipping, empties the field,
 * zeroes the stored value and locks the field; checking shows shipping and unlocks the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ItemListener4 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener4(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void itemStateChanged(ItemEvent event) {
      if(!this.owner.frame.shippingCheck.isSelected()) {
         this.owner.frame.document.setShowShipping(false);
         this.owner.frame.shippingField.setText("");
         this.owner.frame.document.setShipping(0.0D);
         this.owner.frame.shippingField.setBackground(Colors.DISABLED_BACKGROUND);
         this.owner.frame.shippingField.setEditable(false);
      } else {
         // Checking restores nothing: the field stays empty and shipping stays 0 until a value is
         // entered. afterSave runs either way.
         this.owner.frame.document.setShowShipping(true);
         this.owner.frame.shippingField.setBackground(Colors.EDITABLE_BACKGROUND);
         this.owner.frame.shippingField.setEditable(true);
      }

      this.owner.frame.afterSave();
   }
}
