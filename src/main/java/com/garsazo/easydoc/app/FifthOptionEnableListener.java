package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FifthOptionEnableListener implements ItemListener {

    private PackingListBuilder owner;


	FifthOptionEnableListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Enabling calls afterSave; disabling blanks totalNetWeightField without it. The field is only
		// recoloured, never setEnabled, and suppressUpdates is not set.
		if (owner.frame.flagCheckBox5.isSelected()) {
			owner.frame.totalNetWeightField.setBackground(Colors.COMPUTED_BACKGROUND);
			owner.frame.document.setShowTotalNw(true);
			owner.frame.afterSave();
		} else {
			owner.frame.totalNetWeightField.setText("");
			owner.frame.totalNetWeightField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.document.setShowTotalNw(false);
		}
	}
}
