/*
 * Starts a fresh packing slip by passing a newly constructed Customer to frame.editCustomer, so
 * the editor gets a new object instead of the current customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewPackingSlipAction implements ActionListener {

   private PackingSlipSetup owner;

   NewPackingSlipAction(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Start over with an empty customer
      owner.frame.editCustomer(new Customer());
   }

}
