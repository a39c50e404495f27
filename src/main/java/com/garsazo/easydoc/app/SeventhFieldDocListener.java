/*
 * Keeps the customer's sixth shipping address line in step with websiteField: each insert, removal
 * or attribute change stores the trimmed text, unless QuoteDocumentFrame.licenseShown is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SeventhFieldDocListener implements DocumentListener
{
   SeventhFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncSeventhField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncSeventhField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncSeventhField();
   }


   // private methods

   private void syncSeventhField()
   {
      if (QuoteDocumentFrame.licenseShown) return;
      // The full text is reread each time, so pasting and deleting both leave the stored value
      // equal to the trimmed field.
      owner.frame.quoteData.getCustomer().setShippingAddress6(owner.frame.websiteField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
