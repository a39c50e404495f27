/*
 * On a change of enableTaxIdCheck, checking reopens taxIdField with the editable background and
 * turns the shipping-telephone display on, leaving the stored telephone as it is. Unchecking
 * empties and greys the field, turns the display off and sets the customer's shipping telephone to
 * an empty string.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Switches taxIdField and the quote's shipping telephone flag together with enableTaxIdCheck.
 */
final class FirstOptionalToggleListener implements ItemListener
{
   FirstOptionalToggleListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      // Raised so the setText("") below does not reach listeners that test
      // DocumentFrame.licenseShown, such as the one copying taxIdField into the shipping
      // telephone; setShippingTel("") then sets the value directly.
      DocumentFrame.licenseShown = true;
      try
      {
         if (owner.frame.enableTaxIdCheck.isSelected())
         {
            owner.frame.taxIdField.setEnabled(true);
            owner.frame.taxIdField.setBackground(Colors.editableBackground);
            owner.frame.quoteData.setShowShipTel(true);
         }
         else
         {
            // Text is cleared before the field is disabled, so a field later re-enabled starts
            // empty.
            owner.frame.taxIdField.setText("");
            owner.frame.taxIdField.setEnabled(false);
            owner.frame.taxIdField.setBackground(Colors.disabledBackground);
            owner.frame.quoteData.setShowShipTel(false);
            owner.frame.quoteData.getCustomer().setShippingTel("");
         }
      }
      finally
      {
         // Lowered in finally, so the flag cannot stay raised if a call above throws.
         DocumentFrame.licenseShown = false;
      }
   }

   // private instance variables

   private EditorPanel owner;
}
