package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that updates the model's order number value when
 * the order number is modified in the corresponding field.
 */
final class OrderFieldListener implements DocumentListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	OrderFieldListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	/**
	 * Inserts, removals and changes all resend the whole field.
	 */
	@Override
	public final void changedUpdate(DocumentEvent event)
	{
		updateOrderNumber();
	}

	@Override
	public final void removeUpdate(DocumentEvent event)
	{
		updateOrderNumber();
	}

	@Override
	public final void insertUpdate(DocumentEvent event)
	{
		updateOrderNumber();
	}

	/**
	 * Updates the order number with a value.
	 */
	private void updateOrderNumber()
	{
		// The text is trimmed, so surrounding spaces never reach the model and a blank field
		// stores an empty order number.
		builder.frame.settings.setTxtBox2(builder.frame.outputField.getText().trim());
	}
}
