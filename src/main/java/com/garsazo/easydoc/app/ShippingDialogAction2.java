package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShippingDialogAction2 implements ActionListener {
	private InvoiceLayout owner;
	
	ShippingDialogAction2(InvoiceLayout owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent ae) {
       // A new TermDialog serves as the parent for the address dialog. "SHIPPING" selects the
       // dialog's mode.
       TermDialog termFrame = new TermDialog(owner.frame, owner.frame.messages);
       TermEditDialog addressdialog = new TermEditDialog(termFrame, owner.frame, owner.frame.messages, "SHIPPING");
       addressdialog.showDialog();
       // Only a confirmed dialog adds its term text as a shipping option.
       if (addressdialog.isConfirmed()) {
          owner.frame.addShippingOption(addressdialog.getTermText());
       }

   }
}
