/*
 * On every item event, writes the name of the PrintSettings currently selected in the frame's
 * stamp combo as the document's stamp text. It reads the combo rather than the event, so both
 * events of one change write the same name.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * Stores the name of the stamp selected in the purchase order's stamp combo.
 */
final class ComboSelectionListener9 implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	ComboSelectionListener9 (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	/**
	 * A combo box fires both a deselect and a select event, so this can run twice per change.
	 */
	public final void itemStateChanged (ItemEvent e) {
		form.frame.document.setStampTextValue (((PrintSettings) form.frame.stampCombo.getSelectedItem ()).getName ());
	}
}
