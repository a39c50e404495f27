package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener that passes the selected index to the model.
 */
final class IndexSelectListener implements ItemListener
{

	private ReportPanelBuilder2 builder;

	IndexSelectListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// Stores the zero-based position of the first index combo, not the item.
		builder.frame.settings.setBox1(builder.frame.lineFilter.getSelectedIndex());
	}
}
