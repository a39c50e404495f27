/*
 * Stores the selected index of the frame's lineFilter combo box through settings.setBox1 on each
 * item state change, for reselection by index on reload.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SearchModeListener2 implements ItemListener {

	private ReportFrameBuilder7 builder;

	SearchModeListener2(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent) {
		builder.frame.settings.setBox1(builder.frame.lineFilter.getSelectedIndex());
	}
}
