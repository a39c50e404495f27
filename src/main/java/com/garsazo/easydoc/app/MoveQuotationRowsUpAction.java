/*
 * Moves each selected item row up one place and reselects the rows at their new indices, relying
 * on selectedRows being ascending.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveQuotationRowsUpAction implements ActionListener
{
   MoveQuotationRowsUpAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      int[] rows = new int[owner.frame.selectedRows.length];
      System.arraycopy(owner.frame.selectedRows, 0, rows, 0, owner.frame.selectedRows.length);

      // Stops when nothing is selected or the first selected row is already row 0, so {0,3} moves
      // neither row.
      if (rows.length <= 0 || rows[0] <= 0) return;

      // Top-down order: {1,2} moves 1 to 0, then 2 to 1, so adjacent rows keep their relative
      // order.
      for (int i = 0; i < rows.length; ++i) owner.frame.itemTableModel.moveUp(rows[i]);
      owner.frame.itemTableModel.fireTableDataChanged();
      owner.frame.afterSave();
      owner.frame.itemTable.clearSelection();
      for (int i = 0; i < rows.length; ++i) owner.frame.itemTable.addRowSelectionInterval(rows[i] - 1, rows[i] - 1);
   }

   // private instance variables

   private EditorPanel owner;
}
