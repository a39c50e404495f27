/*
 * Verifies the deposit text field. Empty text is accepted without changes; a number is reformatted
 * into the frame's deposit field, stored as the document's deposit amount and followed by
 * afterSave; text that does not parse keeps focus.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class InputVerifier6 extends InputVerifier {
   private InvoiceLayout owner;

   InputVerifier6(InvoiceLayout invoiceRef) {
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
            // Only the amount is set here; the deposit percent in the document is left as it was.
            value = Double.parseDouble(field.getText());
            this.owner.frame.depositField.setText(DateUtils.formatNumber(value));
            this.owner.frame.document.setDepositAmount(value);
            this.owner.frame.afterSave();
         } catch (NumberFormatException e) {
            // A failed parse puts a formatted 0 in the field and leaves the stored deposit amount
            // unchanged.
            this.owner.frame.depositField.setText(DateUtils.formatNumber(0.0D));
            valid = false;
         }

         return valid;
      }
   }

   public final boolean shouldYieldFocus(JComponent input, JComponent target) {
      boolean yield;
      // The superclass runs verify; a refusal selects all of the field text and beeps, so focus
      // stays on the field.
      if(!(yield = super.shouldYieldFocus(input, target))) {
         this.owner.frame.depositField.setSelectionStart(0);
         this.owner.frame.depositField.setSelectionEnd(this.owner.frame.depositField.getText().length());
         this.owner.frame.getToolkit().beep();
      }

      return yield;
   }
}
