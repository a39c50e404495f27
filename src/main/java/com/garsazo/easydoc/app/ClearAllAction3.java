package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ClearAllAction3 implements ActionListener {

   // Clear all rows

   private PackingSlipSetup owner;

   ClearAllAction3(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Display a confirmation message
      MessageDialog dialog = new MessageDialog(owner.frame, owner.frame.messages,
            owner.frame.messages.translate("packingSlipFrame.clearAllEntries"),
            owner.frame.messages.translate("packingSlipFrame.confirmation"));
      // Only YES_OPTION clears. Any other result keeps all rows. Emptying selectedRows afterwards
      // stops the move and remove actions from using stale indices.
      int result = dialog.showDialog();

      // Check the result
      if (result == JOptionPane.YES_OPTION) {
         // Clear all entries
         owner.frame.itemModel.clear();
         // Clear the table selection
         owner.frame.itemTable.clearSelection();
         // Clear the selection array
         owner.frame.selectedRows = new int[0];
      }
   }

}
