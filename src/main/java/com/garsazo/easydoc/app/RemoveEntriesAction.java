/*
 * Passes the selected row indexes to the item model's clearRows, tells the table its data changed
 * and calls afterSave. Unlike DeleteSelectedAction, it leaves the table selection and selectedRows
 * as they are.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveEntriesAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   RemoveEntriesAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // Remove selected entries
      owner.frame.itemModel.clearRows(owner.frame.selectedRows);
      // Repaint table
      owner.frame.itemModel.fireTableDataChanged();
      // Update computed values
      owner.frame.afterSave();
   }
}
