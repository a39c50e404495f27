package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener of the statement's customer field: it stores the
 * customer name in the report settings whenever the field changes.
 */
final class TitleFieldListener2 implements DocumentListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	TitleFieldListener2(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	/**
	 * Inserts, removals and attribute changes all resend the whole name.
	 */
	@Override
	public final void insertUpdate(DocumentEvent e)
	{
		updateTitle();
	}

	@Override
	public final void removeUpdate(DocumentEvent e)
	{
		updateTitle();
	}

	@Override
	public final void changedUpdate(DocumentEvent e)
	{
		updateTitle();
	}

	/**
	 * Stores the trimmed field text as the customer name.
	 */
	private void updateTitle()
	{
		// The text is trimmed, so a name of only spaces is stored as empty.
		builder.frame.settings.setCustomerName(builder.frame.folderField.getText().trim());
	}
}
