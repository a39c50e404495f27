package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CustomerSearchAction implements ActionListener {
	private InvoiceHolder owner;
	CustomerSearchAction(InvoiceHolder owner) {
		this.owner = owner;
		
	}

    /**
     * The dialog's parent is a newly built AppFrame. Only a confirmed dialog adds its name as a
     * sales option.
     */
    public final void actionPerformed(ActionEvent ae) {
	  SalesDialog dialog = new SalesDialog(new AppFrame(owner.invoice, owner.invoice.messages), owner.invoice, owner.invoice.messages);
	  dialog.open();
      if (dialog.isConfirmed()) {
         owner.invoice.addSalesOption(dialog.getSalesName());
      }

   }
}
