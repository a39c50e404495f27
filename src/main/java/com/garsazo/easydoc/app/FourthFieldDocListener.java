/*
 * Keeps the customer's third shipping address line in step with line3Field: each insert, removal
 * or attribute change stores the trimmed text, unless DocumentFrame.licenseShown is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FourthFieldDocListener implements DocumentListener
{
   FourthFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncFourthField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncFourthField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncFourthField();
   }


   // private methods

   private void syncFourthField()
   {
      if (DocumentFrame.licenseShown) return;
      // Trimming happens on every event, so "  Suite 4 " is stored as "Suite 4".
      owner.frame.quoteData.getCustomer().setShippingAddress3(owner.frame.line3Field.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
