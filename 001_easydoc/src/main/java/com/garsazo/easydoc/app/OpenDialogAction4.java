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
	    CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.parentFrame, true, "prr");
	    dialog.display();
	    // Pushes the attachment rows to the filter after display() has returned.
	    owner.frame.filter.setAttachments(owner.frame.attachmentRows);
	}
    private ReportFrameInit owner = null;

}
