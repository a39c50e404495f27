/*
 * Keeps the customer's shipTo value in step with emailField: each insert, removal or attribute
 * change stores the field's trimmed text, unless DocumentFrame.licenseShown is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FirstFieldDocListener implements DocumentListener
{
   FirstFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncFirstField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncFirstField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncFirstField();
   }


   // private methods

   private void syncFirstField()
   {
      // Returning early while the flag is raised leaves the customer value to whichever code
      // raised it.
      if (DocumentFrame.licenseShown) return;
      owner.frame.quoteData.getCustomer().setShipTo(owner.frame.emailField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
