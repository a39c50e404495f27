/*
 * Hands the row indices in frame.selectedRows, as collected by TableSelectionListener3, to
 * itemModel.clearRows. It then fires a full data-changed event so the table redraws and calls
 * afterSave, leaving selectedRows and the table selection unchanged.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedAction4 implements ActionListener {

   private PackingSlipSetup owner;

   DeleteSelectedAction4(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Clear the selected rows
      owner.frame.itemModel.clearRows(owner.frame.selectedRows);
      // Update the data table
      owner.frame.itemModel.fireTableDataChanged();
      owner.frame.afterSave();
   }

}
