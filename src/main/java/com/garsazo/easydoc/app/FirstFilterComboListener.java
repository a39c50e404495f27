/*
 * Item listener on the lineSorter combo; each item event rewrites the report's stored index, so
 * the value follows the current selection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the selected index of the lineSorter search type in the report.
 */
final class FirstFilterComboListener implements ItemListener {
	private ReportFrameInitializer2 owner;

	FirstFilterComboListener(ReportFrameInitializer2 owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		owner.frame.report.setBox2(owner.frame.lineSorter.getSelectedIndex());
	}
}
