package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FourthOptionEnableListener implements ItemListener {

    private PackingListBuilder owner;


	FourthOptionEnableListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Enabling calls afterSave; disabling blanks totalGrossWeightField without it. The field is only
		// recoloured, never setEnabled, and suppressUpdates is not set.
		if (owner.frame.flagCheckBox4.isSelected()) {
			owner.frame.totalGrossWeightField.setBackground(Colors.COMPUTED_BACKGROUND);
			owner.frame.document.setShowTotalGw(true);
			owner.frame.afterSave();
		} else {
			owner.frame.totalGrossWeightField.setText("");
			owner.frame.totalGrossWeightField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.document.setShowTotalGw(false);
		}
	}
}
