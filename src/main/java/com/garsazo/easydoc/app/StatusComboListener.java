/*
 * Stores the status chosen in a status combo in the frame's settings. It reads the combo's current
 * selection, not the event's item.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.report.Status;

/**
 * Action listener that uses an item listener to detect when a
 * status is selected from the status dropdown and updates
 * the model status id.
 */
final class StatusComboListener implements ItemListener
{

	private ReportPanelBuilder2 builder;          // Define a builder for report panel components
	private final SizedComboBox statusCombo;

	StatusComboListener(ReportPanelBuilder2 builder, SizedComboBox statusCombo)
	{
		this.builder     = builder;  // Get report panel builder
		this.statusCombo = statusCombo;
	}

	/**
	 * A selection change fires two item events, DESELECTED then SELECTED; both read
	 * getSelectedItem, so both store the id of the new status and the old status's id is never
	 * written.
	 */
	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// The items must be Status objects. Only the id of the new selection is stored, and a null
		// selection throws.
		builder.frame.settings.setStatusId(((Status) statusCombo.getSelectedItem()).getId());
	}
}
