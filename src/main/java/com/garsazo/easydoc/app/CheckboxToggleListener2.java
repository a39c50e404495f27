/*
 * Mirrors the right-hand signature-date checkbox into the document. On every item event, the box's
 * current state becomes the document's show-right-sign-date flag; the event itself is not read.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxToggleListener2 implements ItemListener {

	private TaxInvoiceFrame dialog;


	CheckboxToggleListener2(TaxInvoiceFrame dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (this.dialog.documentFrame.showRightSignDateCheckBox.isSelected()) {
			this.dialog.documentFrame.document.setShowRightSignDate(true);
		} else {
			this.dialog.documentFrame.document.setShowRightSignDate(false);
		}
	}
}
