package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Action listener that updates the model's check box flag value
 * based on whether the check box is selected using an item listener.
 */
final class CheckBoxFlagListener2 implements ItemListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components
	private final JCheckBox box;

	CheckBoxFlagListener2(ReportPanelBuilder2 builder, JCheckBox box)
	{
		this.builder = builder;
		this.box     = box;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// Reads the given box, not the event, so flag two matches the box after every toggle.
		builder.frame.settings.setShowStatus(box.isSelected());
	}
}
