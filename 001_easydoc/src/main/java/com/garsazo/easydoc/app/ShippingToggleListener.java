package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables shipping in the quote data to match enableShippingCheck.
 */
final class ShippingToggleListener implements ItemListener
{
   ShippingToggleListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      if (!owner.frame.enableShippingCheck.isSelected())
      {
         // Switching off clears the typed amount. afterSave runs only on the enabling branch.
         owner.frame.shippingField.setText("");
         owner.frame.shippingField.setBackground(Colors.disabledBackground);
         owner.frame.quoteData.setShowShipping(false);
      }
      else
      {
         owner.frame.quoteData.setShowShipping(true);
         owner.frame.shippingField.setBackground(Colors.enabledBackground);
         owner.frame.afterSave();
      }
   }

   // private instance variables

   private EditorPanel owner;
}
