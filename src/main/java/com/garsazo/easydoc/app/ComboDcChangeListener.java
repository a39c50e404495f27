/*
 * Item listener for the status combo box that copies the id of the selected Status into the report
 * form's model whenever the selection changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

// Listener for the status combo box
final class ComboDcChangeListener implements ItemListener {
	private ReportFormBuilder owner;

	private final SizedComboBox combo;

	 ComboDcChangeListener(ReportFormBuilder owner, final SizedComboBox combo) {
		super();
		this.owner = owner;
		this.combo = combo;
	}

	public final void itemStateChanged(ItemEvent e) {
		// A selection change fires one event for the deselected item and another for the selected
		// one. Each event reads the current selection, so the model ends up with the new status
		// id.
		owner.frame.model
				.setStatusId((((Status) combo.getSelectedItem()).getId()));
	}

}
