package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener that sets the model date field to SHIP_DATE when the ship
 * date option changes state.
 */
final class ShipDateListener implements ItemListener
{

	private ReportPanelBuilder2 builder;

	ShipDateListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// The event state is not read, so both select and deselect write SHIP_DATE.
		builder.frame.settings.setAgainstDate("SHIP_DATE");
	}
}
