/*
 * Copies the age choice from a five-entry combo box into the report settings as a day threshold,
 * and ReportFrameBuilder7 maps the stored value back to an index when it preselects the box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class AgeListener implements ItemListener {

	private ReportFrameBuilder7 builder;
	private final JComboBox comboBox;

	AgeListener(ReportFrameBuilder7 builder, JComboBox comboBox) {
		this.builder = builder;
		this.comboBox = comboBox;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent) {
		// Index 0 to 4 maps to 0, 31, 61, 91 or 181, and any other index, such as -1 with nothing
		// selected, leaves the setting unchanged; each selection change fires this twice, but both
		// calls write the same value.
		if (comboBox.getSelectedIndex() == 0)
			builder.frame.settings.setCosRange(0);
		else if (comboBox.getSelectedIndex() == 1)
			builder.frame.settings.setCosRange(31);
		else if (comboBox.getSelectedIndex() == 2)
			builder.frame.settings.setCosRange(61);
		else if (comboBox.getSelectedIndex() == 3)
			builder.frame.settings.setCosRange(91);
		else if (comboBox.getSelectedIndex() == 4)
			builder.frame.settings.setCosRange(181);
	}
}
