package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every edit of the footerField text sends the whole trimmed text to the report's setTxtBox3.
 */
final class SecondFilterTextListener implements DocumentListener {
	private ReportFrameInitializer2 owner;

	SecondFilterTextListener(ReportFrameInitializer2 owner) {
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
		owner.frame.report.setTxtBox3(owner.frame.footerField.getText().trim());
	}
}
