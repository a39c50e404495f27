/*
 * Ties the packaging check box to the document. Unchecking hides packaging, empties the field,
 * zeroes the stored value and locks the field; checking shows packaging and unlocks the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ItemListener3 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener3(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void itemStateChanged(ItemEvent event) {
      if(!this.owner.frame.packagingCheck.isSelected()) {
         this.owner.frame.document.setShowPackaging(false);
         this.owner.frame.packagingField.setText("");
         this.owner.frame.document.setPackaging(0.0D);
         this.owner.frame.packagingField.setBackground(Colors.DISABLED_BACKGROUND);
         this.owner.frame.packagingField.setEditable(false);
      } else {
         // No earlier value comes back on checking: the field stays empty and the document at 0
         // until a value is typed. afterSave runs in both branches.
         this.owner.frame.document.setShowPackaging(true);
         this.owner.frame.packagingField.setBackground(Colors.EDITABLE_BACKGROUND);
         this.owner.frame.packagingField.setEditable(true);
      }

      this.owner.frame.afterSave();
   }
}
