/*
 * Registered as an item listener on one check box, it copies that box's state to the report on
 * every change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Keeps the report's show-details flag equal to the box's current state.
 */
final class FilterCheckBoxListener implements ItemListener {
	private ReportFrameInitializer2 owner;
	private final JCheckBox checkBox;

	FilterCheckBoxListener(ReportFrameInitializer2 owner, JCheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The box is read rather than the event, so select and deselect events both store the
		// current state.
		owner.frame.report.setShowDetails(checkBox.isSelected());
	}
}
