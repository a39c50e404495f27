package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.Colors;

final class SuffixToggleListener implements ItemListener {

   private PackingSlipSetup owner;

   SuffixToggleListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Suppress document events
      DocumentWindow.licenseShown = true;
      // suppressEvents is a shared static flag; the finally block always resets it, so the filter
      // listeners are not left muted after an exception.
      try {
         if (owner.frame.suffixCheckBox.isSelected()) {
            owner.frame.suffixField.setEnabled(true);
            owner.frame.suffixField.setBackground(Colors.EDITABLE_BACKGROUND);
            owner.frame.controller.setSuffixEnabled(true);
         } else {
            // With listeners muted, this setText does not reach the filter, hence the explicit
            // clear below.
            owner.frame.suffixField.setText("");
            owner.frame.suffixField.setEnabled(false);
            owner.frame.suffixField.setBackground(Colors.DISABLED_BACKGROUND);
            owner.frame.controller.setSuffixEnabled(false);
            // Clear the stored value as well
            Customer customer = owner.frame.controller.getFilter();
            customer.setShippingVat("");
         }
      } finally {
         // Resume document events
         DocumentWindow.licenseShown = false;
      }
   }

}
