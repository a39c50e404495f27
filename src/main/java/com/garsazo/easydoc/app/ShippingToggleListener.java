package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Shows or hides the subtotal in the quote data to match enableShippingCheck.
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
         // Switching off clears the shown subtotal. afterSave runs only on the enabling branch.
         owner.frame.shippingField.setText("");
         owner.frame.shippingField.setBackground(Colors.disabledBackground);
         owner.frame.quoteData.setShowSubTotal(false);
      }
      else
      {
         owner.frame.quoteData.setShowSubTotal(true);
         owner.frame.shippingField.setBackground(Colors.enabledBackground);
         owner.frame.afterSave();
      }
   }

   // private instance variables

   private EditorPanel owner;
}
