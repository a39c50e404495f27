/*
 * Keyboard action that sets the static AppSettings.searchText to "SUPPLIER_LIST" and then shows
 * the unfiltered supplier list, with empty search text and category id -1.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the supplier list: shows every supplier, with no search text and the
 * "all" category.
 */
final class SupplierListAction extends AbstractAction {
	private AppSettings frame;

	SupplierListAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	// Records the current section in searchText before the supplier list is shown.
	AppSettings.searchText = "SUPPLIER_LIST";
	frame.showSuppliers("", -1L);
}
}
