/*
 * Keeps the customer's first shipping address line in step with secondAddressField: each insert,
 * removal or attribute change stores the trimmed text, unless QuoteDocumentFrame.licenseShown is
 * raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondFieldDocListener implements DocumentListener
{
   SecondFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncSecondField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncSecondField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncSecondField();
   }


   // private methods

   private void syncSecondField()
   {
      if (QuoteDocumentFrame.licenseShown) return;
      // Trimmed on each event, so " 12 Main St " is stored as "12 Main St".
      owner.frame.quoteData.getCustomer().setShippingAddress1(owner.frame.secondAddressField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
