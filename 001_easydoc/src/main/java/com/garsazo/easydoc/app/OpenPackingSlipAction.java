package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPackingSlipAction implements ActionListener {

   // Open the customer dialog

   private PackingSlipSetup owner;

   OpenPackingSlipAction(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Each click builds a new dialog from the controller's current customer list.
      CustomerDialog customerDialog = new CustomerDialog(owner.frame, owner.frame.messages, true,
            owner.frame.controller.getCustomerList());
      customerDialog.display();
   }

}
