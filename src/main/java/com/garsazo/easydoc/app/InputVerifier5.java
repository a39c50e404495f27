/*
 * Verifies the rounding text field. Empty text passes with no change; a number is reformatted into
 * the frame's rounding field, stored as the document's rounding and followed by afterSave; text
 * that does not parse holds focus.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class InputVerifier5 extends InputVerifier {
   private InvoiceLayout owner;

   InputVerifier5(InvoiceLayout invoiceRef) {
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
            // Negative and exponent input parse as well, so "-0.05" is stored as -0.05.
            value = Double.parseDouble(field.getText());
            this.owner.frame.roundingField.setText(DateUtils.formatNumber(value));
            this.owner.frame.document.setRounding(value);
            this.owner.frame.afterSave();
         } catch (NumberFormatException e) {
            // After a parse failure the field shows a formatted 0, while the document keeps its
            // previous rounding value.
            this.owner.frame.roundingField.setText(DateUtils.formatNumber(0.0D));
            valid = false;
         }

         return valid;
      }
   }

   public final boolean shouldYieldFocus(JComponent input, JComponent target) {
      boolean yield;
      // The superclass runs verify, so when it refuses, the whole field text is selected and a
      // beep sounds while focus stays.
      if(!(yield = super.shouldYieldFocus(input, target))) {
         this.owner.frame.roundingField.setSelectionStart(0);
         this.owner.frame.roundingField.setSelectionEnd(this.owner.frame.roundingField.getText().length());
         this.owner.frame.getToolkit().beep();
      }

      return yield;
   }
}
