/*
 * Asks the user to confirm, then empties the item table model and resets both the table selection
 * and the frame's tracked selectedRows, so no stored index refers to a row that no longer exists.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ClearAllQuotationRowsAction implements ActionListener
{
   ClearAllQuotationRowsAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      MessageDialog dialog = new MessageDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("quotationFrame.clearAllEntries"),
                                               owner.frame.messages.translate("quotationFrame.confirmation"));
      // Only YES clears anything; any other answer from the dialog leaves the rows as they are.
      // The empty selectedRows makes both move actions return at their length check.
      if (dialog.showDialog() == JOptionPane.YES_OPTION)
      {
         owner.frame.itemTableModel.clear();
         owner.frame.itemTable.clearSelection();
         owner.frame.selectedRows = new int[0];
      }
   }

   // private instance variables

   private EditorPanel owner;
}
