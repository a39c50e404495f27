/*
 * Opens the item list dialog with its categoryId taken from the current customer's getItmCatId;
 * the field is assigned before showDialog, so it is set when the dialog displays.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowItemListDialogAction implements ActionListener
{
   ShowItemListDialogAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      ItemListDialog itmDialog = new ItemListDialog(owner.frame, owner.frame.messages, true);
      itmDialog.categoryId = owner.frame.quoteData.getCustomer().getItmCatId();
      itmDialog.showDialog();
   }

   // private instance variables

   private EditorPanel owner;
}
