/*
 * Keeps the customer's fifth shipping address line in step with faxField: each insert, removal or
 * attribute change stores the trimmed text, unless QuoteDocumentFrame.licenseShown is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SixthFieldDocListener implements DocumentListener
{
   SixthFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncSixthField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncSixthField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncSixthField();
   }


   // private methods

   private void syncSixthField()
   {
      if (QuoteDocumentFrame.licenseShown) return;
      // Trimmed on each event, so a trailing space typed in the field is not stored.
      owner.frame.quoteData.getCustomer().setShippingAddress5(owner.frame.faxField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
