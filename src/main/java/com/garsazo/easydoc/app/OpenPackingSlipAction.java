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
      // Each click builds a new dialog that picks customers for this document's type.
      CustomerDialog customerDialog = new CustomerDialog(owner.frame, owner.frame.messages, true,
            owner.frame.packingSlip.getDocumentType());
      customerDialog.display();
   }

}
