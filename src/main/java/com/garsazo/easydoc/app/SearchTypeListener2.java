/*
 * On each item event from the lineFilter combo, both deselection and selection, stores its current
 * selected index in the settings through setBox1.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SearchTypeListener2 implements ItemListener {

	private ReportFrameBuilder6 builder;

	SearchTypeListener2(ReportFrameBuilder6 builder) {
		this.builder = builder;
	}

	public final void itemStateChanged(ItemEvent paramItemEvent) {
		this.builder.frame.settings.setBox1(this.builder.frame.lineFilter.getSelectedIndex());
	}
}
