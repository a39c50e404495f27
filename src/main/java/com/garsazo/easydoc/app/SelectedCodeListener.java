package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

/**
 * Handles a change of the selected item in the shipping term combo box.
 */
final class SelectedCodeListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	SelectedCodeListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	/**
	 * Stores the selected shipping term name. A combo box fires both a deselect and a select event, so
	 * this can run twice per change.
	 */
	public final void itemStateChanged (ItemEvent e) {
		form.frame.document.setShippingTerm (((ReferenceStatus) form.frame.statusCombo.getSelectedItem ()).getName ());
	}
}
