/*
 * Ties the deposit check box to the document and the given button. Unchecking hides the deposit,
 * empties the field, zeroes the amount and disables the button; checking sets the show flag and
 * active colour and enables the button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class ItemListener7 implements ItemListener {
   private InvoiceLayout owner;
   private final JButton button;

   ItemListener7(InvoiceLayout invoiceRef, JButton button) {
      this.owner = invoiceRef;
      this.button = button;
   }

   public final void itemStateChanged(ItemEvent event) {
      // Only the amount is zeroed; the deposit percent and the field's editable state are not
      // touched here. afterSave follows in both branches.
      if(!this.owner.frame.depositCheck.isSelected()) {
         this.owner.frame.document.setShowDeposit(false);
         this.owner.frame.depositField.setText("");
         this.owner.frame.document.setDepositAmount(0.0D);
         this.owner.frame.depositField.setBackground(Colors.DISABLED_BACKGROUND);
         this.button.setEnabled(false);
      } else {
         this.owner.frame.document.setShowDeposit(true);
         this.owner.frame.depositField.setBackground(Colors.ACTIVE_BACKGROUND);
         this.button.setEnabled(true);
      }

      this.owner.frame.afterSave();
   }
}
