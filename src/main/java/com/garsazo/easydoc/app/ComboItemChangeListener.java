/*
 * Item listener for the currency combo box that passes the selected Currency2 object to the report
 * form model's setSection whenever the selection changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Listener for the currency combo box
 */
final class ComboItemChangeListener implements ItemListener {

	private ReportFormBuilder owner;

	private final SizedComboBox combo;
	
	 ComboItemChangeListener(ReportFormBuilder owner,
			final SizedComboBox combo) {
		this.owner = owner;
		this.combo = combo;
	}

	public final void itemStateChanged(ItemEvent e) {
		// The selected item is cast to Currency2, so the combo box must hold only Currency2
		// entries.
		owner.frame.model
				.setSection((Currency2) combo.getSelectedItem());
	}

}
