package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * An item listener that updates the model number value depending on the
 * number selected from the corresponding dropdown.
 */
final class NumberSelectListener implements ItemListener
{

	private ReportPanelBuilder2 builder;
	private final SizedComboBox numberCombo;

	NumberSelectListener(ReportPanelBuilder2 builder, SizedComboBox numberCombo)
	{
		this.builder     = builder;
		this.numberCombo = numberCombo;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// The items must be Strings for the cast, and the text must parse as an int. This listener
		// writes number one.
		builder.frame.settings.setMnsRangeYear1(Integer.parseInt((String) numberCombo.getSelectedItem()));
	}
}
