package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener that flags the invoice order field to be enabled
 * for the query.
 */
final class InvoiceOrderListener implements ItemListener
{

	private ReportPanelBuilder2 builder;

	InvoiceOrderListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}
	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		builder.frame.settings.setShowOrderNo(builder.frame.checkB.isSelected());
		// The invoice order label is stored on every toggle, checked or not. It is always taken
		// from "invOrderNumber".
		builder.frame.settings.setOrderNoName((String)builder.frame.cache.get("invOrderNumber"));		
	}
}
