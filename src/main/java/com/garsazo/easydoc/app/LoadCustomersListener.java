/*
 * Opens a CustomerDialog for the frame, then copies frame.customer into the report settings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadCustomersListener implements ActionListener {

	private ReportFrameBuilder7 builder;

	LoadCustomersListener(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		CustomerDialog dialog;
		(dialog = new CustomerDialog(builder.frame, builder.frame.messages, true, "cos")).display();
		// This reads frame.customer after display() returns; ReportFrame8.onCustomersLoaded is
		// what replaces that field.
		builder.frame.settings.setCustomer(builder.frame.customer);
	}
}
