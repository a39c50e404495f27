/*
 * Each time the action fires, opens a new SupplierDialog on the report frame. It is passed the
 * frame's messages, true and the "sur" tag, then displayed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction7 implements ActionListener {

	private ReportFrameBuilder6 owner;


	OpenDialogAction7(ReportFrameBuilder6 owner) {
		this.owner = owner;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		SupplierDialog dialog = new SupplierDialog(this.owner.frame, this.owner.frame.messages, true, "sur");
		dialog.display();
	}
}
