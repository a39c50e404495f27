/*
 * Passes the tracked selected row indices to the model's clearRows, then drops the table selection
 * and empties selectedRows.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectedRowsAction implements ActionListener
{
   ClearSelectedRowsAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      owner.frame.itemTableModel.clearRows(owner.frame.selectedRows);
      owner.frame.itemTable.clearSelection();
      // An empty array rather than null, so the move actions stop at their length check.
      owner.frame.selectedRows = new int[0];
   }

   // private instance variables

   private EditorPanel owner;
}
