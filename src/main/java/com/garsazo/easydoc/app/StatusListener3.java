/*
 * Stores the id of the Status selected in the given box as the report's status id on each item
 * state change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class StatusListener3 implements ItemListener {

	private ReportFrameBuilder7 builder;
	private final SizedComboBox box;

	StatusListener3(ReportFrameBuilder7 builder, SizedComboBox box) {
		this.builder = builder;
		this.box = box;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent) {
		// The two fixed entries store their ids too, -99 for all statuses and -1 for the blank
		// one.
		builder.frame.settings.setStatusId(((Status) box.getSelectedItem()).getId());
	}
}
