package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction4 implements ActionListener 
{
	OpenDialogAction4(ReportFrameInit f) {
	   owner = f;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	    CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages, true, "prr");
	    dialog.display();
	    // Stores the customer picked in the dialog after display() has returned.
	    owner.frame.reportDocument.setCustomer(owner.frame.currentCustomer);
	}
    private ReportFrameInit owner = null;

}
