/*
 * Keeps the monthly statement's customer name in step with the frame's folderField; all three
 * document events go to one helper that rereads the whole field.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener of the statement's customer field: it stores the
 * customer name in the report settings whenever the field changes.
 */
final class ReportCustomerNameListener implements DocumentListener
{

	/**
	 * Builder whose frame holds both the folderField that is read and the settings that are
	 * written.
	 */
	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	ReportCustomerNameListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	/**
	 * Inserts, removals and attribute changes all resend the whole name.
	 */
	@Override
	public final void insertUpdate(DocumentEvent e)
	{
		updateCustomerName();
	}

	@Override
	public final void removeUpdate(DocumentEvent e)
	{
		// Deleting all text stores an empty name.
		updateCustomerName();
	}

	@Override
	public final void changedUpdate(DocumentEvent e)
	{
		updateCustomerName();
	}

	/**
	 * Stores the trimmed field text as the customer name.
	 */
	private void updateCustomerName()
	{
		// The text is trimmed, so a name of only spaces is stored as empty.
		builder.frame.settings.setCustomerName(builder.frame.folderField.getText().trim());
	}
}
