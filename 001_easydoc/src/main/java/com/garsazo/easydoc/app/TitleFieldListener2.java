package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that updates the report model's
 * title when the title is modified in a text field.
 */
final class TitleFieldListener2 implements DocumentListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	TitleFieldListener2(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	/**
	 * Inserts, removals and attribute changes all resend the whole title.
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
	 * Updates the title with the trimmed field text.
	 */
	private void updateTitle()
	{
		// The text is trimmed, so a title of only spaces is stored as empty.
		builder.frame.settings.setName(builder.frame.titleField.getText().trim());
	}
}
