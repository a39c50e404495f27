/*
 * Verifies the packaging text field. Empty text is accepted without changes; a parsed number is
 * written back formatted, stored as the document's packaging and followed by afterSave; text that
 * does not parse keeps focus.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class InputVerifier3 extends InputVerifier {
   private InvoiceLayout owner;

   InputVerifier3(InvoiceLayout invoiceRef) {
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
            // Surrounding spaces and exponent forms parse: "2.5e1" is stored as 25.0.
            value = Double.parseDouble(field.getText());
            this.owner.frame.packagingField.setText(DateUtils.formatNumber(value));
            this.owner.frame.document.setPackaging(value);
            this.owner.frame.afterSave();
         } catch (NumberFormatException e) {
            // On a parse failure the field shows a formatted 0, but the document keeps its
            // previous packaging value.
            this.owner.frame.packagingField.setText(DateUtils.formatNumber(0.0D));
            valid = false;
         }

         return valid;
      }
   }

   public final boolean shouldYieldFocus(JComponent input, JComponent target) {
      boolean yield;
      // The superclass runs verify; on a refusal the whole field text is selected and a beep
      // sounds, so the next keystroke replaces it.
      if(!(yield = super.shouldYieldFocus(input, target))) {
         this.owner.frame.packagingField.setSelectionStart(0);
         this.owner.frame.packagingField.setSelectionEnd(this.owner.frame.packagingField.getText().length());
         this.owner.frame.getToolkit().beep();
      }

      return yield;
   }
}
