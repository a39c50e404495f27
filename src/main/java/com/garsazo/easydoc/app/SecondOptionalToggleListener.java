/*
 * On a change of enablePoCheck, checking reopens poField with the editable background and turns
 * the shipping VAT display on. Unchecking empties and greys the field, turns the display off and
 * sets the customer's shipping VAT to an empty string.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondOptionalToggleListener implements ItemListener
{
   SecondOptionalToggleListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      // Raised for the duration and lowered in finally, so listeners testing
      // QuoteDocumentFrame.licenseShown skip their writes even if a call throws.
      QuoteDocumentFrame.licenseShown = true;
      try
      {
         if (owner.frame.enablePoCheck.isSelected())
         {
            owner.frame.poField.setEnabled(true);
            owner.frame.poField.setBackground(Colors.editableBackground);
            owner.frame.quoteData.setShowShipVat(true);
         }
         else
         {
            // The text is cleared before the field is disabled, so a field later re-enabled starts
            // empty.
            owner.frame.poField.setText("");
            owner.frame.poField.setEnabled(false);
            owner.frame.poField.setBackground(Colors.disabledBackground);
            owner.frame.quoteData.setShowShipVat(false);
            // Set explicitly, so the stored VAT is empty whatever the listeners on poField did.
            owner.frame.quoteData.getCustomer().setShippingVat("");
         }
      }
      finally
      {
         QuoteDocumentFrame.licenseShown = false;
      }
   }

   // private instance variables

   private EditorPanel owner;
}
