/*
 * Stores the first search-type combo's selected index in the report whenever that combo's item
 * state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SearchTypeListener3 implements ItemListener {
	private ReportFrameInitializer2 initializer;

	SearchTypeListener3(ReportFrameInitializer2 initializer) {
		this.initializer = initializer;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		initializer.frame.report.setBox1(initializer.frame.lineFilter.getSelectedIndex());
	}
}
