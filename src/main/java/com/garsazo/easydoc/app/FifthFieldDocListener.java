/*
 * Keeps the customer's fourth shipping address line in step with contactField: each insert,
 * removal or attribute change stores the trimmed text, unless DocumentFrame.licenseShown is
 * raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FifthFieldDocListener implements DocumentListener
{
   FifthFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncFifthField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncFifthField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncFifthField();
   }


   // private methods

   private void syncFifthField()
   {
      if (DocumentFrame.licenseShown) return;
      // Rereading the full text on every event means the stored value matches the field after the
      // edit, not just the changed fragment.
      owner.frame.quoteData.getCustomer().setShippingAddress4(owner.frame.contactField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
