/*
 * Each item event stores the current index of the frame's lineBuffer through report.setBox3.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the selected index of the lineBuffer search type in the report.
 */
final class SecondFilterComboListener implements ItemListener {
	private ReportFrameInitializer2 owner;

	SecondFilterComboListener(ReportFrameInitializer2 owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The index is read from lineBuffer itself, not from the event, so the stored value is
		// whatever is selected when the event arrives.
		owner.frame.report.setBox3(owner.frame.lineBuffer.getSelectedIndex());
	}
}
