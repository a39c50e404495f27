/*
 * Stores the Currency2 object selected in the given combo box as the report's section on every
 * item state change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class CurrencyListener2 implements ItemListener {

	private ReportFrameBuilder7 builder;
	private final SizedComboBox box;

	CurrencyListener2(ReportFrameBuilder7 builder, SizedComboBox box) {
		this.builder = builder;
		this.box = box;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent) {
		// The cast needs every item in the box to be a Currency2; the builder fills it only from
		// Currency2.loadAll.
		builder.frame.settings.setSection((Currency2) box.getSelectedItem());
	}
}
