/*
 * Mirrors the ship-address-5 text field into the packing slip's current customer whenever the
 * document changes. All three callbacks call one handler, and it writes nothing while
 * DocumentFrame.licenseShown is raised by a toggle listener.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

final class NoteFilterListener implements DocumentListener {

   private PackingSlipSetup owner;

   NoteFilterListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyNoteFilter();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyNoteFilter();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyNoteFilter();
   }

   /**
    * Writes the trimmed note text into shipping address 5 of the controller's filter; does nothing
    * while DocumentFrame.licenseShown is set.
    */
   private void applyNoteFilter() {
      if (DocumentFrame.licenseShown) {
         return;
      }
      // The customer is looked up again on each change, and the text is trimmed first, so " Unit 4
      // " is stored as "Unit 4".
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingAddress5(owner.frame.shipAddress5Field.getText().trim());
   }

}
