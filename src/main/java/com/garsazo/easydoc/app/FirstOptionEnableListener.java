package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FirstOptionEnableListener implements ItemListener {

    private PackingListBuilder owner;


	FirstOptionEnableListener(PackingListBuilder builder) {
		owner = builder;
	}
	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Enabling calls afterSave; disabling blanks totalCartonField without it. The field is
		// only recoloured, never setEnabled, and suppressUpdates is not set.
		if (owner.frame.flagCheckBox1.isSelected()) {
			owner.frame.totalCartonField.setBackground(Colors.COMPUTED_BACKGROUND);
			owner.frame.document.setShowTotalCarton(true);
			owner.frame.afterSave();
		} else {
			owner.frame.totalCartonField.setText("");
			owner.frame.totalCartonField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.document.setShowTotalCarton(false);
		}
	}
}
