/*
 * Keeps the document number equal to numberField's trimmed text on every change to that field,
 * including changes made by code such as BrowseFileAction; it has no licenseShown check.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PathFieldListener implements DocumentListener {
	private PackingListBuilder owner;


	PathFieldListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
	}
}
