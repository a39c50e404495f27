package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the customer list: shows every customer, with no search text and the
 * "all" category.
 */
final class CustomerListAction extends AbstractAction {
	private AppSettings frame;

	CustomerListAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	// Records the current section in searchText before the customer list is shown.
	AppSettings.searchText = "CUSTOMER_LIST";
	frame.showCustomers("", -1L);
}
}
