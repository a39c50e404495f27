/*
 * Stores the selected index of the frame's lineSorter combo box through settings.setBox2 on each
 * item state change, for reselection by index on reload.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NotesModeListener implements ItemListener {

	private ReportFrameBuilder7 builder;

	NotesModeListener(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent) {
		builder.frame.settings.setBox2(builder.frame.lineSorter.getSelectedIndex());
	}
}
