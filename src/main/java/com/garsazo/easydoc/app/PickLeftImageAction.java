/*
 * Opens a StampEditDialog on top of a new StampDialog and, only when the user confirms, adds the
 * entered stamp text as a new option through addStampOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickLeftImageAction implements ActionListener {

	private PackingSlipSetup owner;
	
	PickLeftImageAction(PackingSlipSetup ps) {
		owner = ps;
	}
	
	
	public final void actionPerformed(ActionEvent ae) {
		StampDialog sd = new StampDialog(owner.frame, owner.frame.messages);
		StampEditDialog sed = new StampEditDialog(sd, owner.frame, owner.frame.messages);
		sed.showDialog();
		
		if(sed.isConfirmed())
			owner.frame.addStampOption(sed.getStampText());
	}
	
}
