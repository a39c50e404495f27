package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Action listener that updates the model's check box flag value
 * based on whether the check box is selected using an item listener.
 */
final class CheckBoxFlagListener3 implements ItemListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	CheckBoxFlagListener3(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// Reads the deposit box directly, so flag three follows it on both select and deselect.
		builder.frame.settings.setShowDeposit(builder.frame.checkC.isSelected());
	}
}
