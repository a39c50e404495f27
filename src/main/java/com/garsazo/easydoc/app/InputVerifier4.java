/*
 * Verifies the shipping text field. Empty input passes untouched; a number is reformatted into the
 * frame's shipping field, stored as the document's shipping and followed by afterSave; input that
 * does not parse is refused and focus stays.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class InputVerifier4 extends InputVerifier {
   private InvoiceLayout owner;

   InputVerifier4(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final boolean verify(JComponent component) {
      JTextField field;
      String text;
      if((text = (field = (JTextField)component).getText()).length() == 0) {
         return true;
      } else {
         boolean valid = true;

         double value;
         try {
            // Double.parseDouble trims spaces and accepts exponents, so " 12 " is stored as 12.0.
            value = Double.parseDouble(field.getText());
            this.owner.frame.shippingField.setText(DateUtils.formatNumber(value));
            this.owner.frame.document.setShipping(value);
            this.owner.frame.afterSave();
         } catch (NumberFormatException e) {
            // A failed parse resets only the field to a formatted 0; the document's shipping value
            // stays as it was.
            this.owner.frame.shippingField.setText(DateUtils.formatNumber(0.0D));
            valid = false;
         }

         return valid;
      }
   }

   public final boolean shouldYieldFocus(JComponent input, JComponent target) {
      boolean yield;
      // The superclass runs verify, so a refusal selects the full field text and beeps while focus
      // stays on the field.
      if(!(yield = super.shouldYieldFocus(input, target))) {
         this.owner.frame.shippingField.setSelectionStart(0);
         this.owner.frame.shippingField.setSelectionEnd(this.owner.frame.shippingField.getText().length());
         this.owner.frame.getToolkit().beep();
      }

      return yield;
   }
}
