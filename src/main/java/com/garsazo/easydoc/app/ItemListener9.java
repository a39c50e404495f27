/*
 * Shows or hides the amount-in-words area from its check box, setting the document flag and the
 * area's background.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ItemListener9 implements ItemListener {
   private InvoiceLayout owner;

   ItemListener9(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void itemStateChanged(ItemEvent event) {
      // Only checking calls afterSave; unchecking just sets the disabled background and clears the
      // area's text.
      if(this.owner.frame.amountWordsCheck.isSelected()) {
         this.owner.frame.document.setShowAmountInWords(true);
         this.owner.frame.amountWordsArea.setBackground(Colors.ACTIVE_BACKGROUND);
         this.owner.frame.afterSave();
      } else {
         this.owner.frame.document.setShowAmountInWords(false);
         this.owner.frame.amountWordsArea.setBackground(Colors.DISABLED_BACKGROUND);
         this.owner.frame.amountWordsArea.setText("");
      }
   }
}
