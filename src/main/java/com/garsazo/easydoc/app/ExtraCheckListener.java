/*
 * Ties the paid checkbox to the total field. Unchecked, it clears and greys the field and hides
 * the total quantity; checked, it shows the total quantity and calls afterSave to refresh the
 * computed values.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Colors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExtraCheckListener implements ItemListener {

   private DeliveryNoteFrameBuilder owner;

   ExtraCheckListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e) {
      // Clear and grey out the total field unless marked as paid
      if (!owner.frame.paidCheck.isSelected()) {
         owner.frame.totalField.setText("");
         owner.frame.totalField.setBackground(Colors.inactiveFieldBackground);
         owner.frame.document.setShowTotalQuantity(false);
      } else {
         // The computed-field background marks the total as derived, and afterSave runs only in
         // this branch, so values are refreshed only when the total becomes visible.
         owner.frame.totalField.setBackground(Colors.computedFieldBackground);
         owner.frame.document.setShowTotalQuantity(true);
         owner.frame.afterSave();
      }
   }
}
