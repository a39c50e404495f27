package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * An item listener that updates the model day offset depending
 * on the selected day value.
 */
final class DayOffsetListener implements ItemListener
{

	private ReportPanelBuilder2 builder;
	private final SizedComboBox dayCombo;

	DayOffsetListener(ReportPanelBuilder2 builder, SizedComboBox dayCombo)
	{
		this.builder  = builder;
		this.dayCombo = dayCombo;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// Months are shown from 1 but stored zero-based. Selecting "1" stores 0, and
		// "12" stores 11.
		builder.frame.settings.setMonth(Integer.parseInt(dayCombo.getSelectedItem().toString()) - 1);
	}
}
