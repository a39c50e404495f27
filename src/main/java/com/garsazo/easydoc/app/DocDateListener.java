package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener that sets the model date field to DOC_DATE when the
 * document date option changes state.
 */
final class DocDateListener implements ItemListener
{

	private ReportPanelBuilder2 builder;

	DocDateListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// The event state is not read, so both select and deselect write DOC_DATE.
		builder.frame.settings.setAgainstDate("DOC_DATE");
	}
}
