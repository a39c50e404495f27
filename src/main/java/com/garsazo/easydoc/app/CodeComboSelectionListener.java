package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;

/**
 * Handles a change of the selected item in the Code combo box.
 */
final class CodeComboSelectionListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	CodeComboSelectionListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	/**
	 * Stores the selected code name. A combo box fires both a deselect and a select event, so this
	 * can run twice per change.
	 */
	public final void itemStateChanged (ItemEvent e) {
		form.frame.document.setPaymentTerm (((ReferenceCode) form.frame.codeCombo.getSelectedItem ()).getName ());
	}
}
