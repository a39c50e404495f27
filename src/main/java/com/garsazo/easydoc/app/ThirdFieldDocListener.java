/*
 * Keeps the customer's second shipping address line in step with line2Field: each insert, removal
 * or attribute change stores the trimmed text, unless QuoteDocumentFrame.licenseShown is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThirdFieldDocListener implements DocumentListener
{
   ThirdFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncThirdField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncThirdField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncThirdField();
   }


   // private methods

   private void syncThirdField()
   {
      if (QuoteDocumentFrame.licenseShown) return;
      // Trimmed on each event, so "  Floor 3" is stored as "Floor 3".
      owner.frame.quoteData.getCustomer().setShippingAddress2(owner.frame.line2Field.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
