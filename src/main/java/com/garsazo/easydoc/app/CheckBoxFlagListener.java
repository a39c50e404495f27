package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Action listener that updates the model's check box flag value
 * based on whether the check box is selected using an item listener.
 */
final class CheckBoxFlagListener implements ItemListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components
	private final JCheckBox box;

	CheckBoxFlagListener(ReportPanelBuilder2 builder, JCheckBox box)
	{
		this.builder = builder;
		this.box     = box;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// This runs on both select and deselect, and it reads the box itself, so the model holds
		// the box's state after each change.
		builder.frame.settings.setConsolidate(box.isSelected());
	}
}
