/*
 * Keeps the customer's shipping telephone in step with taxIdField: each insert, removal or
 * attribute change stores the field's trimmed text, unless DocumentFrame.licenseShown is raised by
 * an update in progress.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class EighthFieldDocListener implements DocumentListener
{
   EighthFieldDocListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the DocumentListener interface

   public final void insertUpdate(DocumentEvent e)
   {
      syncEighthField();
   }


   public final void removeUpdate(DocumentEvent e)
   {
      syncEighthField();
   }


   public final void changedUpdate(DocumentEvent e)
   {
      syncEighthField();
   }


   // private methods

   private void syncEighthField()
   {
      if (DocumentFrame.licenseShown) return;
      // The whole text is reread and trimmed on each event, so typing "555 " stores "555".
      owner.frame.quoteData.getCustomer().setShippingTel(owner.frame.taxIdField.getText().trim());
   }

   // private instance variables

   private EditorPanel owner;
}
