/*
 * Opens a SalesDialog, parented by a fresh AppFrame built from the owner's frame and messages, and
 * only when that dialog is confirmed adds the entered sales name as a new sales-rep option.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CustomerSearchAction implements ActionListener {
	private InvoiceLayout owner;
	CustomerSearchAction(InvoiceLayout owner) {
		this.owner = owner;
		
	}

    public final void actionPerformed(ActionEvent ae) {
	  SalesDialog dialog = new SalesDialog(new AppFrame(owner.frame, owner.frame.messages), owner.frame, owner.frame.messages);
	  dialog.open();
      if (dialog.isConfirmed()) {
         owner.frame.addSalesOption(dialog.getSalesName());
      }

   }
}
