/*
 * Keeps the customer's shipping VAT value in step with poField: each insert, removal or attribute
 * change stores the trimmed text, unless DocumentFrame.licenseShown is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NinthFieldDocListener implements DocumentListener
{
   NinthFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncNinthField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncNinthField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncNinthField();
   }


   // private methods

   private void syncNinthField()
   {
      if (DocumentFrame.licenseShown) return;
      // The full text is reread each time, so deleting all characters stores an empty string.
      owner.frame.quoteData.getCustomer().setShippingVat(owner.frame.poField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
