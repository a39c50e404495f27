package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ThirdOptionEnableListener implements ItemListener {

    private PackingListBuilder owner;


	ThirdOptionEnableListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Enabling calls afterSave; disabling blanks totalMeasurementField without it. The field is
		// only recoloured, never setEnabled, and suppressUpdates is not set.
		if (owner.frame.flagCheckBox3.isSelected()) {
			owner.frame.totalMeasurementField.setBackground(Colors.COMPUTED_BACKGROUND);
			owner.frame.document.setShowTotalMeasurement(true);
			owner.frame.afterSave();
		} else {
			owner.frame.totalMeasurementField.setText("");
			owner.frame.totalMeasurementField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.document.setShowTotalMeasurement(false);
		}
	}
}
