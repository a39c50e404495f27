package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * An item listener that updates the model period value depending
 * on the selected value.
 */
final class ValueSelectListener implements ItemListener
{

	private ReportPanelBuilder2 builder;
	private final SizedComboBox valueCombo;

	ValueSelectListener(ReportPanelBuilder2 builder, SizedComboBox valueCombo)
	{
		this.builder    = builder;
		this.valueCombo = valueCombo;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// The selected text must parse as an int, or parseInt throws NumberFormatException. A null
		// selection throws NullPointerException.
		builder.frame.settings.setYear(Integer.parseInt(valueCombo.getSelectedItem().toString()));
	}
}
