/*
 * Mirrors the trimmed customerField text into settings.setCustomerName on every document change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CustomerTextListener implements DocumentListener {

	private ReportFrameBuilder7 builder;

	CustomerTextListener(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent documentevent) {
		updateCustomer();
	}

	@Override
	public final void removeUpdate(DocumentEvent documentevent) {
		updateCustomer();
	}

	@Override
	public final void changedUpdate(DocumentEvent documentevent) {
		updateCustomer();
	}

	private void updateCustomer() {
		// The builder disables the field, so this runs when code sets its text, as in the
		// builder's initial setText or ReportFrame8.onCustomersLoaded.
		builder.frame.settings.setCustomerName(builder.frame.customerField.getText().trim());
	}
}
