/*
 * Copies the trimmed text of the frame's footer field into the settings' third text box after
 * every insert, removal or attribute change, so the stored value tracks each keystroke.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener8 implements DocumentListener {

	private ReportFrameBuilder6 owner;


	SearchTextListener8(ReportFrameBuilder6 owner) {
		this.owner = owner;
	}


	@Override
	public final void insertUpdate(DocumentEvent e) {
		this.applySearch();
	}


	@Override
	public final void removeUpdate(DocumentEvent e) {
		this.applySearch();
	}


	@Override
	public final void changedUpdate(DocumentEvent e) {
		this.applySearch();
	}


	private void applySearch() {
		// Leading and trailing spaces are never stored; a field of only spaces gives an empty
		// string.
		this.owner.frame.settings.setTxtBox3(this.owner.frame.footerField.getText().trim());
	}
}
