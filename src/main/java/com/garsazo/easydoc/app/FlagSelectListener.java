package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener that flags the payment term value to be enabled
 * for the query.
 */
final class FlagSelectListener implements ItemListener
{

	private ReportPanelBuilder2 builder;

	FlagSelectListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// Reads the payment term box, not the event, so the flag matches the box after each
		// toggle.
		builder.frame.settings.setShowPaymentTerm(builder.frame.checkA.isSelected());
	}
}
