/*
 * Copies the balance-due check box state into the document's show flag and the field's background,
 * then calls the frame's afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ItemListener8 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener8(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   /**
    * Balance due stores no amount here: unticking only clears and greys the field. afterSave runs
    * either way.
    */
   public final void itemStateChanged(ItemEvent event) {
      // Branches on the box's current selection; the event itself is not read.
      if(!this.owner.frame.balanceDueCheck.isSelected()) {
         this.owner.frame.document.setShowBalanceDue(false);
         this.owner.frame.balanceDueField.setText("");
         this.owner.frame.balanceDueField.setBackground(Colors.DISABLED_BACKGROUND);
      } else {
         this.owner.frame.document.setShowBalanceDue(true);
         // Ticking leaves the field empty after an earlier untick, and neither branch changes the
         // field's editability.
         this.owner.frame.balanceDueField.setBackground(Colors.ACTIVE_BACKGROUND);
      }

      this.owner.frame.afterSave();
   }
}
