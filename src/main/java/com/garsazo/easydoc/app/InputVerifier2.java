/*
 * Verifies the insurance text field. Empty text passes without touching the document; a number is
 * reformatted into the frame's insurance field, stored in the document and followed by afterSave;
 * any other text holds focus in the field.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class InputVerifier2 extends InputVerifier {
   private InvoiceLayout owner;

   InputVerifier2(InvoiceLayout invoiceRef) {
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
            // Double.parseDouble allows surrounding spaces and exponent forms, so " 1e3 " is
            // stored as 1000.0.
            value = Double.parseDouble(field.getText());
            this.owner.frame.insuranceField.setText(DateUtils.formatNumber(value));
            this.owner.frame.document.setInsurance(value);
            this.owner.frame.afterSave();
         } catch (NumberFormatException e) {
            // After a parse failure the field shows a formatted 0, while the document keeps its
            // previous insurance value.
            this.owner.frame.insuranceField.setText(DateUtils.formatNumber(0.0D));
            valid = false;
         }

         return valid;
      }
   }

   public final boolean shouldYieldFocus(JComponent input, JComponent target) {
      boolean yield;
      // The superclass runs verify, so a refusal selects all of the field text and beeps while
      // focus stays put.
      if(!(yield = super.shouldYieldFocus(input, target))) {
         this.owner.frame.insuranceField.setSelectionStart(0);
         this.owner.frame.insuranceField.setSelectionEnd(this.owner.frame.insuranceField.getText().length());
         this.owner.frame.getToolkit().beep();
      }

      return yield;
   }
}
