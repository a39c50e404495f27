package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedAction4 implements ActionListener {

   // Remove the selected rows

   private PackingSlipSetup owner;

   RemoveSelectedAction4(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Remove the selected rows
      owner.frame.itemModel.removeRows(owner.frame.selectedRows);
      // Clear the current selection
      owner.frame.itemTable.clearSelection();
      // Clear the selection indicators
      owner.frame.selectedRows = new int[0];
   }

}
