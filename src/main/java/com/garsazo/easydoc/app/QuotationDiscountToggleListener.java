/*
 * Ties the discount section to enableDiscountCheck. Checking turns the quote's discount display
 * on, gives shippingAmountField the enabled background and enables the edit button. Unchecking
 * also empties that field and zeroes the quote's discount, discount amount and discount percent.
 * Both branches end in afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class QuotationDiscountToggleListener implements ItemListener
{
   QuotationDiscountToggleListener(EditorPanel editorPanel2, JButton button2)
   {
      owner = editorPanel2;
      button = button2;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      if (owner.frame.enableDiscountCheck.isSelected())
      {
         owner.frame.quoteData.setShowDiscount(true);
         owner.frame.shippingAmountField.setBackground(Colors.enabledBackground);
         button.setEnabled(true);
      }
      else
      {
         owner.frame.quoteData.setShowDiscount(false);
         owner.frame.shippingAmountField.setText("");
         owner.frame.quoteData.setDiscount(0);
         owner.frame.quoteData.setDiscountAmount(0);
         owner.frame.quoteData.setDiscountPercent(0);
         // The percent is read back after it is zeroed, so the label shows 0.
         owner.frame.updateDiscountLabel(owner.frame.quoteData.getDiscountPercent());
         owner.frame.shippingAmountField.setBackground(Colors.disabledBackground);
         button.setEnabled(false);
      }

      owner.frame.afterSave();
   }

   // private instance variables

   private EditorPanel owner;
   /**
    * Given at construction; it stays enabled only while the discount check is selected.
    */
   private final JButton button;
}
