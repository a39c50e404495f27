package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every edit of the outputField text sends the whole trimmed text to the report's setTxtBox2.
 */
final class FirstFilterTextListener implements DocumentListener {
	private ReportFrameInitializer2 owner;

	FirstFilterTextListener(ReportFrameInitializer2 owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		refresh();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		refresh();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		refresh();
	}

	private void refresh() {
		owner.frame.report.setTxtBox2(owner.frame.outputField.getText().trim());
	}
}
