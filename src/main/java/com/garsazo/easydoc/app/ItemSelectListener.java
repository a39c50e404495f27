package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Listener which updates the model's currency depending on the selected
 * currency from the currency dropdown.
 */
final class ItemSelectListener implements ItemListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components
	private final SizedComboBox currencyCombo;

	ItemSelectListener(ReportPanelBuilder2 builder, SizedComboBox currencyCombo)
	{
		this.builder       = builder; // Get report panel builder.
		this.currencyCombo = currencyCombo;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// The Currency2 object itself is stored. The cast throws if the dropdown holds any other
		// type.
		builder.frame.settings.setSection((Currency2) currencyCombo.getSelectedItem());
	}
}
