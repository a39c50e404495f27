/*
 * Copies the trimmed text of the frame's output field into the settings' second text box. This
 * happens on every insert, removal or attribute change, so the setting follows each edit as it is
 * made.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterTextListener3 implements DocumentListener {

	private ReportFrameBuilder6 owner;


	FilterTextListener3(ReportFrameBuilder6 owner) {
		this.owner = owner;
	}


	@Override
	public final void insertUpdate(DocumentEvent e) {
		this.applyFilter();
	}


	@Override
	public final void removeUpdate(DocumentEvent e) {
		this.applyFilter();
	}
	
	
	@Override
	public final void changedUpdate(DocumentEvent e) {
		this.applyFilter();
	}
	
	
	private void applyFilter() {
		// Trimming means that text made only of spaces is stored as an empty string.
		this.owner.frame.settings.setTxtBox2(this.owner.frame.outputField.getText().trim());
	}
}
